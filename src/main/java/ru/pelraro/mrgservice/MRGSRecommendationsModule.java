/*
 * Plugs the recommendations feature into the framework's module list. It reports its version from
 * MRGSRecommendationsVersion, and on init it marks the feature in MRGSIntegrationCheck and creates
 * the MRGSRecommendations instance.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

public class MRGSRecommendationsModule implements MRGSModule {
    @Override
    public String getBuild() {
        return MRGSRecommendationsVersion.FRAMEWORK_BUILD;
    }

    @Override
    public String getVersion() {
        return MRGSRecommendationsVersion.FRAMEWORK_VERSION;
    }

    @Override
    public String getVersionString() {
        // Joins version and build with a colon, as in "4.5.4:11316".
        return getVersion()+":"+getBuild();
    }

    @Override
    public String getName() {
        return "MRGSRecommendationsModule";
    }

    @Override
    public boolean init(MRGService mrgService, Bundle params, Bundle externalParams) {
        MRGSIntegrationCheck.getInstance().recSysEnabled();
        MRGSRecommendations.createInstance();
        return true;
    }

    @Override
    public void onAppStart(Activity activity) {
    }

    @Override
    public void onAppStop(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }
}
