package ru.pelraro.mrgservice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds the delegate of remote pushes and the flag, set once the notification center is started,
 * from which on the receiver reports shown and tapped pushes at once.
 */
public class MRGSPushNotificationHandler {
    public interface MRGSPushNotificationExDelegate {
        void receivedNotification(int notificationId);

        void clickOnNotification(int notificationId);
    }

    public interface MRGSPushNotificationExGroupDelegate {
        void clickOnNotificationGroup(String groupId);
    }

    /**
     * One wrapper lives for the whole process. getDelegate therefore always returns the same
     * non-null object, and a delegate set later still gets calls through it.
     */
    private static final MRGSPushNotificationDelegateWrappter remoteDelegate = new MRGSPushNotificationDelegateWrappter("Remote");

    /**
     * Read in the receiver and written by runService, possibly on other threads. Only runService
     * writes it, and only true, so it never goes back to false.
     */
    private static volatile boolean serviceRunning = false;

    @NonNull
    public static MRGSPushNotificationExDelegate getDelegate() {
        return remoteDelegate;
    }

    /**
     * Passing null removes the delegate; calls are then only logged.
     */
    public static void setDelegate(@Nullable MRGSPushNotificationExDelegate delegate) {
        remoteDelegate.setDelegate(delegate);
    }

    static void runService() {
        serviceRunning = true;
    }

    static boolean isServiceRunning() {
        return serviceRunning;
    }

    /**
     * Logs each call with its name and passes it to the delegate set on it, if one is.
     */
    public static class MRGSPushNotificationDelegateWrappter implements MRGSPushNotificationExDelegate {
        private final String name;
        /**
         * volatile so that a delegate set on one thread is seen by calls on another.
         */
        @Nullable private volatile MRGSPushNotificationExDelegate delegate = null;

        public MRGSPushNotificationDelegateWrappter(String name) {
            this.name = name;
        }

        public void setDelegate(@Nullable MRGSPushNotificationExDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void receivedNotification(int notificationId) {
            MRGSLog.v("MRGSPushNotificationHandler " + name + " receivedNotification " + notificationId);
            // The field is read once into a local, so a setDelegate(null) between the check and
            // the call cannot lead to a call on null.
            final MRGSPushNotificationExDelegate current = delegate;
            if (current != null) {
                current.receivedNotification(notificationId);
            }
        }

        @Override
        public void clickOnNotification(int notificationId) {
            MRGSLog.v("MRGSPushNotificationHandler " + name + " clickOnNotification " + notificationId);
            final MRGSPushNotificationExDelegate current = delegate;
            if (current != null) {
                current.clickOnNotification(notificationId);
            }
        }
    }

    /**
     * Logs each call with its name and passes it to the delegate set on it, if one is.
     */
    public static class MRGSPushNotificationGroupDelegateWrapper implements MRGSPushNotificationExGroupDelegate {
        private final String name;
        @Nullable private volatile MRGSPushNotificationExGroupDelegate delegate = null;

        public MRGSPushNotificationGroupDelegateWrapper(String name) {
            this.name = name;
        }

        public void setDelegate(@Nullable MRGSPushNotificationExGroupDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void clickOnNotificationGroup(String groupId) {
            MRGSLog.v("MRGSPushNotificationHandler " + name + " clickOnNotificationGroup " + groupId);
            // The field is read once into a local for the same reason as in the wrapper above.
            final MRGSPushNotificationExGroupDelegate current = delegate;
            if (current != null) {
                current.clickOnNotificationGroup(groupId);
            }
        }
    }
}
