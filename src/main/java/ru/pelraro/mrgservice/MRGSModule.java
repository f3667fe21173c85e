package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

/**
 * A part of the service that MRGService starts with the parameters it was given.
 */
public interface MRGSModule {
    String getBuild();

    String getVersion();

    String getVersionString();

    String getName();

    /**
     * Both bundles may be null. MRGService only logs the result.
     */
    boolean init(MRGService mrgService, Bundle params, Bundle externalParams);

    void onAppStart(Activity activity);

    void onAppStop(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);
}
