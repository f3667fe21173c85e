/*
 * Null-safe emptiness checks for strings, where both null and the zero-length string count as
 * empty.
 */
package ru.pelraro.mrgservice.utils;

import androidx.annotation.Nullable;

public class MRGSStringUtils {
    public static boolean isEmpty(@Nullable String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(@Nullable String value) {
        return !isEmpty(value);
    }
}
