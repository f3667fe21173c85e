package ru.pelraro.mrgservice;

/**
 * Version constants reported by MRGSSupportModule.
 */
public class MRGSSupportVersion {
    /** Текущая версия фреймворка. */
    public static final String FRAMEWORK_VERSION = "4.5.4";

    /** Текущий номер сборки фреймворка. */
    public static final String FRAMEWORK_BUILD = "11316";

    /** Текущая версия протокола. */
    public static final String PROTOCOL_VERSION = "5.0";
}
