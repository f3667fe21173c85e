/*
 * Walks through host-app use of the library and prints each step. It starts the service with the
 * support module's options and registers a local delegate. It then creates a high-importance
 * channel, saves one future and one past push, removes the past one, and fires the remaining alarm
 * to show the notification.
 */
package ru.pelraro.mrgservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What a host app does with the library; run with `mvn -q test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // The support options go nested under "MyGamesSupport" in the external bundle, the same
        // shape as `Fixtures.start`.
        final Bundle support = new Bundle();
        support.putString("appId", "42");
        final Bundle external = new Bundle();
        external.putBundle("MyGamesSupport", support);
        MRGService.service(app, new Bundle(), external);

        final MRGSNotificationCenter center = MRGSNotificationCenterImpl.getInstance();
        center.setLocalDelegate(new MRGSPushNotificationHandler.MRGSPushNotificationExDelegate() {
            @Override
            public void receivedNotification(int notificationId) {
                System.out.println("delegate: received " + notificationId);
            }

            @Override
            public void clickOnNotification(int notificationId) {
                System.out.println("delegate: clicked " + notificationId);
            }
        });
        final MRGSPushNotification.MRGSPushNotificationChannel channel = new MRGSPushNotification.MRGSPushNotificationChannel();
        channel.Id = "rewards";
        channel.Name = "Rewards";
        channel.Importance = NotificationManager.IMPORTANCE_HIGH;
        center.createNotificationChannel(app, channel);

        // Push dates are in epoch seconds, so milliseconds are divided down.
        final long now = System.currentTimeMillis() / 1000;
        center.addLocalPush(MRGSPushNotification.create("{\"id\":1,\"title\":\"Daily reward\",\"message\":\"Your chest is ready\",\"channelId\":\"rewards\",\"date\":" + (now + 60) + "}"));
        // A past date is saved but gets no alarm, as NotificationCenterTest shows, so only push 1
        // can fire below.
        center.addLocalPush(MRGSPushNotification.create("{\"id\":2,\"title\":\"Event ended\",\"date\":" + (now - 60) + "}"));
        System.out.println("saved: " + center.getAllLocalPushes());
        center.removeLocalPush(2);
        System.out.println("after removeLocalPush(2): " + center.getAllLocalPushes());

        // After push 2 is removed, push 1's alarm is the next scheduled one and shows on the
        // "rewards" channel.
        Fixtures.fireNextAlarm();
        final Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        System.out.println("shown: " + shown.extras.get(Notification.EXTRA_TITLE) + " / "
                + shown.extras.get(Notification.EXTRA_TEXT) + " on channel " + shown.getChannelId());
    }
}
