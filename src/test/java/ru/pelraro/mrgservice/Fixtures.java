package ru.pelraro.mrgservice;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields between tests but gives each a new app: a fresh center,
 * service flag and remote delegate for each test.
 */
final class Fixtures {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void reset() throws Exception {
        set(MRGService.class, "appContext", context());
        set(MRGSNotificationCenterImpl.class, "instance", null);
        set(MRGSPushNotificationHandler.class, "serviceRunning", false);
        MRGSPushNotificationHandler.setDelegate(null);
    }

    static void set(Class<?> owner, String name, Object value) throws Exception {
        final Field field = owner.getDeclaredField(name);
        // Lets reflection write the field whatever its access modifier.
        field.setAccessible(true);
        // A null target works only because every field set here is static.
        field.set(null, value);
    }

    static int id(String name, String type) {
        // Returns 0 when no such resource exists.
        return context().getResources().getIdentifier(name, type, context().getPackageName());
    }

    /** A push due in a minute. */
    static MRGSPushNotification due(String fields) {
        // The date is in epoch seconds; fields must be a nonempty JSON member list without a
        // trailing comma.
        return MRGSPushNotification.create("{" + fields + ",\"date\":" + (System.currentTimeMillis() / 1000 + 60) + "}");
    }

    /** Fires the next alarm as Android does, through its PendingIntent. */
    static void fireNextAlarm() throws Exception {
        // getNextScheduledAlarm removes the alarm, so repeated calls fire successive alarms.
        Shadows.shadowOf(context().getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        // Runs the work the broadcast posted to the main looper before returning.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a shown notification. */
    static void tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app as it does, with the support helper's options. */
    static void start() {
        final Bundle support = new Bundle();
        support.putString("appId", "42");
        final Bundle external = new Bundle();
        external.putBundle("MyGamesSupport", support);
        MRGService.service(context(), new Bundle(), external);
    }
}
