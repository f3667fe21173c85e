package ru.pelraro.mrgservice;

/**
 * Reports to the log which parts were set up and the problems found while setting them up.
 */
public class MRGSIntegrationCheck {
    /**
     * Created when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final MRGSIntegrationCheck instance = new MRGSIntegrationCheck();

    public static MRGSIntegrationCheck getInstance() {
        return instance;
    }

    public void recSysEnabled() {
        MRGSLog.v("MRGSIntegrationCheck recommendations enabled");
    }

    public void supportEnabled() {
        MRGSLog.v("MRGSIntegrationCheck support enabled");
    }

    public void pushNotificationsInitialized() {
        MRGSLog.v("MRGSIntegrationCheck push notifications initialized");
    }

    /**
     * Problems go to the error log; the other reports are verbose only.
     */
    public void addProblems(String tag, String problem) {
        MRGSLog.error("MRGSIntegrationCheck " + tag + ": " + problem);
    }
}
