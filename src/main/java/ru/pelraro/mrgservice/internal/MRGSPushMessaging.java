package ru.pelraro.mrgservice.internal;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.pelraro.mrgservice.MRGSNotificationCenterImpl;
import ru.pelraro.mrgservice.MRGSPushNotification;

/**
 * Push messaging set up by the notification center with its options; owns the default channel on
 * which a push that names no channel is shown.
 */
public class MRGSPushMessaging {
    public static final String DEFAULT_CHANNEL_ID = "MRGSDefaultChannel";

    /**
     * Stays null until init runs, so getInstance returns null before that; each later init
     * replaces the instance and its options.
     */
    private static volatile MRGSPushMessaging instance = null;

    @Nullable private final Bundle options;

    private MRGSPushMessaging(@Nullable Bundle options) {
        this.options = options;
    }

    public static synchronized void init(@Nullable Bundle options) {
        instance = new MRGSPushMessaging(options);
    }

    public static MRGSPushMessaging getInstance() {
        return instance;
    }

    /**
     * Creates the default channel, named after the app's label.
     */
    public void initialize(Context context) {
        final MRGSPushNotification.MRGSPushNotificationChannel channel = new MRGSPushNotification.MRGSPushNotificationChannel();
        channel.Id = DEFAULT_CHANNEL_ID;
        // The app label names the channel in the system settings; loadLabel falls back to the
        // package name when the app has no label.
        channel.Name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        channel.Importance = NotificationManager.IMPORTANCE_DEFAULT;
        MRGSNotificationCenterImpl.getInstance().createNotificationChannel(context, channel);
    }
}
