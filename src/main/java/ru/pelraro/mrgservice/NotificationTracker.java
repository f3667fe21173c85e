package ru.pelraro.mrgservice;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reports shown and tapped pushes to the delegate of their type. A packed id holds the
 * notification type in its upper and the notification id in its lower 32 bits. A push shown or
 * tapped before the app started is recorded in SharedPreferences until the next start.
 */
class NotificationTracker {
    /** The type of local pushes. */
    static final int LOCAL_TYPE = 2;

    private static final String PREFERENCES = "MRGSNotificationTracker";
    private static final String PENDING_KEY = "pendingNotification";
    private static final String CLICKED_KEY = "clickedNotification";

    static long pack(int type, int notificationId) {
        // The mask keeps a negative id from filling the upper half with ones: type 2 and id -1
        // give 0x00000002FFFFFFFF.
        return ((long) type << 32) | (notificationId & 0xFFFFFFFFL);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    static boolean hasPendingNotification() {
        // These use the stored app context, so they work only after MRGService.service.
        return preferences(MRGService.getAppContext()).contains(PENDING_KEY);
    }

    static long getPendingNotification() {
        // Gives 0 when nothing is saved. Check hasPendingNotification first, since 0 is also the
        // packed form of type 0, id 0.
        return preferences(MRGService.getAppContext()).getLong(PENDING_KEY, 0);
    }

    static void setPendingNotification(Context context, long packedId) {
        // Only one id is kept per key, and a new one replaces the previous. The receiver's context
        // is taken because this can run before MRGService.service has stored one.
        preferences(context).edit().putLong(PENDING_KEY, packedId).apply();
    }

    static void removePendingNotification() {
        preferences(MRGService.getAppContext()).edit().remove(PENDING_KEY).apply();
    }

    static boolean hasClickedNotification() {
        return preferences(MRGService.getAppContext()).contains(CLICKED_KEY);
    }

    static long getClickedNotification() {
        return preferences(MRGService.getAppContext()).getLong(CLICKED_KEY, 0);
    }

    static void setClickedNotification(Context context, long packedId) {
        preferences(context).edit().putLong(CLICKED_KEY, packedId).apply();
    }

    static void removeClickedNotificationAction() {
        preferences(MRGService.getAppContext()).edit().remove(CLICKED_KEY).apply();
    }

    static void trackPending(long packedId) {
        // The int cast keeps the lower 32 bits, which gives back the id, negative ids included.
        delegate(packedId).receivedNotification((int) packedId);
    }

    static void trackClick(long packedId) {
        delegate(packedId).clickOnNotification((int) packedId);
    }

    private static MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate(long packedId) {
        // The unsigned shift yields the type. Any type other than LOCAL_TYPE goes to the remote
        // delegate.
        if ((int) (packedId >>> 32) == LOCAL_TYPE) {
            return MRGSNotificationCenterImpl.getInstance().getLocalDelegate();
        }
        return MRGSPushNotificationHandler.getDelegate();
    }
}
