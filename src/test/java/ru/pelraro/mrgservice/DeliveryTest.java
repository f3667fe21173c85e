/*
 * Robolectric tests that schedule local pushes through the notification center and fire their
 * alarms through the real PendingIntent. They then check what the shadow notification manager
 * shows and what the local delegates hear. Each test starts from `Fixtures.reset`, which clears
 * the static center, service flag and remote delegate. The delegates are registered with `listen`
 * before `Fixtures.start` runs the service. The last test depends on that order, because a start
 * delivers reports held from while the service was down.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mrgservice.internal.MRGSPushMessaging;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {
    private final Context context = Fixtures.context();
    /**
     * Ordered log of every delegate callback; assertions compare whole lists, so the count and
     * order of callbacks both matter.
     */
    private final List<String> heard = new ArrayList<>();
    private ShadowNotificationManager notifications;
    private MRGSNotificationCenter center;

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
        notifications = shadowOf(context.getSystemService(NotificationManager.class));
        // Delegates must be set on the fresh center from `reset` before `start`, or reports made
        // during start would have no listener.
        listen();
        Fixtures.start();
    }

    private void listen() {
        // Fetched after each reset, because `reset` nulls the static instance and the old center
        // would no longer be the one in use.
        center = MRGSNotificationCenterImpl.getInstance();
        center.setLocalDelegate(new MRGSPushNotificationHandler.MRGSPushNotificationExDelegate() {
            @Override
            public void receivedNotification(int notificationId) {
                heard.add("received " + notificationId);
            }

            @Override
            public void clickOnNotification(int notificationId) {
                heard.add("click " + notificationId);
            }
        });
        center.setLocalGroupDelegate(groupId -> heard.add("group " + groupId));
    }

    /**
     * A missing extra throws here, which fails the test rather than comparing with null.
     */
    private static String text(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void scheduledPushIsShownAndReported() throws Exception {
        final ComponentName launcher = new ComponentName(context, "ru.pelraro.mrgservice.Game");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // `due` appends a date 60 seconds ahead, in epoch seconds, so each push gets a scheduled
        // alarm rather than being shown at once.
        center.addLocalPush(Fixtures.due("\"id\":11,\"title\":\"Hello\",\"message\":\"Your reward\""));
        center.addLocalPush(Fixtures.due("\"id\":12"));
        // Each call sends one scheduled alarm and idles the main looper, so two pushes need two
        // fires.
        Fixtures.fireNextAlarm();
        Fixtures.fireNextAlarm();

        final Notification shown = notifications.getNotification(11);
        assertEquals("Hello", text(shown, Notification.EXTRA_TITLE));
        assertEquals("Your reward", text(shown, Notification.EXTRA_TEXT));
        assertEquals(Fixtures.id("push_icon", "drawable"), shown.getSmallIcon().getResId());
        // A push naming no channel lands on the default channel, and that channel must exist
        // afterwards.
        assertEquals(MRGSPushMessaging.DEFAULT_CHANNEL_ID, shown.getChannelId());
        assertTrue(center.isNotificationChannelExists(context, MRGSPushMessaging.DEFAULT_CHANNEL_ID));
        assertEquals(context.getPackageName(), text(notifications.getNotification(12), Notification.EXTRA_TITLE));

        Fixtures.tap(shown);
        // Receipts come in firing order, and the click comes last because the tap happens after
        // both fires.
        assertEquals(List.of("received 11", "received 12", "click 11"), heard);
        assertEquals(launcher, shadowOf((Application) context).getNextStartedActivity().getComponent());
    }

    @Test
    public void groupedPushGetsSummaryOnItsChannel() throws Exception {
        center.addLocalPush(Fixtures.due("\"id\":21,\"groupId\":\"daily\",\"groupTitle\":\"Daily\",\"groupMessage\":\"Rewards\","
                + "\"channelId\":\"news\",\"channelName\":\"News\",\"channelGroupId\":\"game\",\"channelGroupName\":\"Game\""));
        Fixtures.fireNextAlarm();

        final Notification shown = notifications.getNotification(21);
        assertEquals("daily", shown.getGroup());
        assertEquals("news", shown.getChannelId());
        assertEquals("game", context.getSystemService(NotificationManager.class).getNotificationChannel("news").getGroup());
        // The summary is expected under the id `"daily".hashCode()`, so it cannot clash with the
        // pushes' own numeric ids in this test.
        final Notification summary = notifications.getNotification("daily".hashCode());
        assertEquals("Daily", text(summary, Notification.EXTRA_TITLE));
        assertEquals("Rewards", text(summary, Notification.EXTRA_TEXT));
        assertTrue((summary.flags & Notification.FLAG_GROUP_SUMMARY) != 0);

        Fixtures.tap(summary);
        // Tapping the summary reaches the group delegate with the group id, not
        // `clickOnNotification`.
        assertEquals(List.of("received 21", "group daily"), heard);
    }

    @Test
    public void customViewShowsTextsImagesAndGroupCounter() throws Exception {
        // Layout and counter ids go in as numbers; `customText` maps view id names to literal
        // text, `customTextStrings` to string resource names, and `customImage` to drawable names.
        final String fields = "\"groupId\":\"daily\",\"customViewId\":" + Fixtures.id("push_custom", "layout")
                + ",\"customGroupCounterId\":" + Fixtures.id("push_counter", "id")
                + ",\"customText\":{\"push_text\":\"Ready\"},\"customTextStrings\":{\"push_string\":\"push_offer\"}"
                + ",\"customImage\":{\"push_image\":\"push_icon\"}";
        center.addLocalPush(Fixtures.due("\"id\":31," + fields));
        center.addLocalPush(Fixtures.due("\"id\":32," + fields));
        Fixtures.fireNextAlarm();
        Fixtures.fireNextAlarm();

        // Inflates the second push's RemoteViews so the texts can be read from real views.
        final View view = notifications.getNotification(32).contentView.apply(context, new FrameLayout(context));
        assertEquals("Ready", ((TextView) view.findViewById(Fixtures.id("push_text", "id"))).getText().toString());
        assertEquals("Daily offer", ((TextView) view.findViewById(Fixtures.id("push_string", "id"))).getText().toString());
        // Two pushes share group "daily", so the counter on the second reads 2.
        assertEquals("2", ((TextView) view.findViewById(Fixtures.id("push_counter", "id"))).getText().toString());
    }

    @Test
    public void pushShownBeforeStartIsReportedOnceOnNextStart() throws Exception {
        center.addLocalPush(Fixtures.due("\"id\":41"));
        // A second reset plus a null app context make the alarm and tap below happen as if the
        // service were not running.
        Fixtures.reset();
        Fixtures.set(MRGService.class, "appContext", null);
        Fixtures.fireNextAlarm();
        Fixtures.tap(notifications.getNotification(41));
        // Nothing is heard while the service is down.
        assertEquals(List.of(), heard);

        listen();
        Fixtures.start();
        // Starting twice must not repeat the held receipt and click: each is delivered once, in
        // order.
        Fixtures.start();
        assertEquals(List.of("received 41", "click 41"), heard);
    }
}
