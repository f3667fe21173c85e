/*
 * Plugs the support feature into the framework. init creates the shared MRGSMyComSupport and
 * copies its settings from the external SDK options; the static accessors then give that object to
 * other code in the package.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

class MRGSSupportModule implements MRGSModule
{
    private static final String TAG = "MRGSMyGamesSupport";

    /**
     * Set only by init, before the options are applied; the static accessors read it under the
     * class lock.
     */
    private static volatile MRGSMyComSupport myComSupport = null;

    @Override
    public String getBuild() {
        return MRGSSupportVersion.FRAMEWORK_BUILD;
    }

    @Override
    public String getVersion() {
        return MRGSSupportVersion.FRAMEWORK_VERSION;
    }

    @Override
    public String getVersionString() {
        return getVersion()+":"+getBuild();
    }

    @Override
    public String getName() {
        return "MRGSSupportModule";
    }

    @Override
    public boolean init(MRGService mrgService, Bundle params, Bundle externalParams) {

        MRGSIntegrationCheck.getInstance().supportEnabled();

        // Created before the options are checked, so isInitialized is true even when init returns
        // false.
        myComSupport = new MRGSMyComSupport();
        return updateSdkOptions(externalParams);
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

    /**
     * Expects a nested bundle keyed by the support SDK's name and passes each key's string value
     * to setParam. For example, {sdkName: {k: "v"}} calls setParam("k","v") and returns true.
     * Returns false when either bundle is null or empty.
     */
    private boolean updateSdkOptions(@Nullable Bundle sdkParams)
    {
        if(sdkParams != null && !sdkParams.isEmpty()) {
            Bundle sdkOptions = sdkParams.getBundle(myComSupport.getSdkName());
            if(sdkOptions != null && !sdkOptions.isEmpty()) {
                for (String key : sdkOptions.keySet()) {
                    // getString yields null for a key whose value is not a string.
                    myComSupport.setParam(key, sdkOptions.getString(key));
                }

                return true;
            }
            else {
                MRGSIntegrationCheck.getInstance().addProblems(TAG, "externalSdkParams does not contain settings of MyGamesSupport");

                MRGSLog.error("MRGSSupportModule updateSdkOptions MyComSupport params is null or empty");
                return false;
            }
        }

        MRGSIntegrationCheck.getInstance().addProblems(TAG, "externalSdkParams is null or empty");

        MRGSLog.error("MRGSSupportModule updateSdkOptions sdkParams is null or empty");
        return false;
    }

    static synchronized boolean isInitialized(){
        return myComSupport != null;
    }

    @Nullable
    static synchronized MRGSMyComSupport getMyComSupport()
    {
        if(myComSupport == null) {
            MRGSLog.error("MRGSMyComSupport getMyComSupport() called before init!!!");
        }

        return myComSupport;
    }
}
