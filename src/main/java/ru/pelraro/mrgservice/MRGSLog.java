package ru.pelraro.mrgservice;

import android.util.Log;

/**
 * The library's log, written under one tag.
 */
public class MRGSLog {
    public static final String LOG_TAG = "MRGService";

    public static void v(String message) {
        Log.v(LOG_TAG, message);
    }

    /**
     * Logs exactly as v does.
     */
    public static void vp(String message) {
        v(message);
    }

    public static void d(String message) {
        Log.d(LOG_TAG, message);
    }

    public static void error(String message) {
        Log.e(LOG_TAG, message);
    }

    /**
     * Logs the name of the method that called it.
     */
    public static void function() {
        // Index 0 is this method, so index 1 is its caller.
        v(new Throwable().getStackTrace()[1].getMethodName());
    }
}
