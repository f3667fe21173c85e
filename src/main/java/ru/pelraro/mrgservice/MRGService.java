package ru.pelraro.mrgservice;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Entry point of the library: keeps the application context, starts the modules and the
 * notification center.
 */
public class MRGService {
    @Nullable private static volatile Context appContext = null;

    private MRGService() {
    }

    @Nullable
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Starts the support and recommendations modules with the given parameters, then the
     * notification center with the options of the app's settings file.
     */
    public static void service(Context context, @Nullable Bundle params, @Nullable Bundle externalParams) {
        // The application context is kept rather than the given one, so a passed activity is not
        // held.
        appContext = context.getApplicationContext();
        final MRGService service = new MRGService();

        // Modules start in this order. Each starts even when an earlier one failed; results are
        // only logged.
        for (MRGSModule module : new MRGSModule[]{new MRGSSupportModule(), new MRGSRecommendationsModule()}) {
            final boolean result = module.init(service, params, externalParams);
            MRGSLog.v(module.getName() + " " + module.getVersionString() + " init: " + result);
        }

        // Runs after the modules, whatever their results.
        MRGSNotificationCenterImpl.initialize();
    }
}
