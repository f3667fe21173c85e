package ru.pelraro.mrgservice;

import android.content.Context;

import java.io.File;

public class MRGSFileManager {
    /**
     * The app's files directory, ending with a separator.
     */
    public static String getWritableAppPath(Context context) {
        // The trailing separator lets callers append a file name directly.
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }
}
