/*
 * Robolectric tests of the notification center on its own, without starting the service. They
 * cover how icons are resolved and how local pushes are scheduled as alarms and saved to a file.
 * They also check that reinitializing restores pushes and per-type enable state, and they manage
 * channels and channel groups. `setUp` resets static state and gives each test options naming
 * "push_icon".
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {
    private final Context context = Fixtures.context();
    private MRGSNotificationCenter center;
    private ShadowAlarmManager alarms;
    private Bundle options;

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
        center = MRGSNotificationCenterImpl.getInstance();
        alarms = shadowOf(context.getSystemService(AlarmManager.class));
        options = new Bundle();
        options.putString("pushIcon", "push_icon");
    }

    /**
     * Saved pushes live in "localPush.buf" under the writable app path, read back with
     * `MRGSList.open` as a list of JSON strings.
     */
    private String savePath() {
        return MRGSFileManager.getWritableAppPath(context) + "localPush.buf";
    }

    @Test
    public void iconsComeFromMetaDataThenOptionsThenStateThenAppIcon() {
        // With the app icon set to the push_icon drawable and no options, both small and large
        // icons fall back to that resource's name.
        context.getApplicationInfo().icon = Fixtures.id("push_icon", "drawable");
        assertTrue(MRGSNotificationCenterImpl.initialize(null));
        assertEquals("push_icon", center.getPushIcon());
        assertEquals("push_icon", center.getPushLargeIcon());

        options.putString("pushIcon", "option_icon");
        options.putString("pushLargeIcon", "option_large");
        MRGSNotificationCenterImpl.initialize(options);
        assertEquals("option_large", center.getPushLargeIcon());

        // An empty bundle keeps the values already held, so the earlier options still apply.
        MRGSNotificationCenterImpl.initialize(new Bundle());
        assertEquals("option_icon", center.getPushIcon());
        assertEquals("option_large", center.getPushLargeIcon());

        final Bundle metaData = new Bundle();
        metaData.putString("ru.pelraro.mrgservice.notifications.small_notification_icon", "meta_icon");
        // A meta-data small icon beats the option "option_icon", while the large icon still comes
        // from options.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
        MRGSNotificationCenterImpl.initialize(options);
        assertEquals("meta_icon", center.getPushIcon());
        assertEquals("option_large", center.getPushLargeIcon());
    }

    @Test
    public void addLocalPushSchedulesAndSaves() {
        MRGSNotificationCenterImpl.initialize(options);
        final MRGSPushNotification push = Fixtures.due("\"id\":7,\"title\":\"Hi\",\"developerPayload\":{\"offer\":\"gold\"}");
        center.addLocalPush(push);

        final ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(push.getDate().getTime() * 1000, alarm.triggerAtTime);
        // The alarm's intent carries the push fields as extras; the icon is resolved to a drawable
        // id, and the developer payload is re-serialized as a JSON string.
        final Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(7, intent.getIntExtra("MRGSNotificationId", 0));
        assertEquals("Hi", intent.getStringExtra("MRGSNotificationTitle"));
        assertEquals(Fixtures.id("push_icon", "drawable"), intent.getIntExtra("MRGSNotificationIcon", 0));
        assertEquals("{\"offer\":\"gold\"}", intent.getStringExtra("MRGSNotificationDeveloperPayload"));
        assertEquals(List.of(push.getJson()), MRGSList.open(savePath()));

        // A date of 1000 seconds is long past, so the push is saved (two entries) but no second
        // alarm appears.
        center.addLocalPush(MRGSPushNotification.create("{\"id\":8,\"date\":1000}"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(2, MRGSList.open(savePath()).size());

        // With local pushes disabled, push 9 is neither scheduled nor saved, so counts stay at one
        // alarm and two pushes.
        center.disableNotifications(NotificationTracker.LOCAL_TYPE);
        center.addLocalPush(Fixtures.due("\"id\":9"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(2, center.getAllLocalPushes().size());
    }

    @Test
    public void removeLocalPushDropsEveryEntryWithTheId() {
        MRGSNotificationCenterImpl.initialize(options);
        center.addLocalPush(Fixtures.due("\"id\":5,\"title\":\"A\""));
        center.addLocalPush(Fixtures.due("\"id\":5,\"title\":\"B\""));
        center.addLocalPush(Fixtures.due("\"id\":6"));
        // When two pushes share an id, lookup returns the one added later.
        assertEquals("B", center.getLocalPush(5).getTitle());
        assertNull(center.getLocalPush(99));

        // Removal drops both id-5 entries from the list, the file and the alarms, leaving only
        // push 6.
        center.removeLocalPush(5);

        assertNull(center.getLocalPush(5));
        assertEquals(6, ((MRGSPushNotification) center.getAllLocalPushes().get(0)).getId());
        assertEquals(1, MRGSList.open(savePath()).size());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void initializeAgainRestoresPushesAndState() throws Exception {
        MRGSNotificationCenterImpl.initialize(options);
        center.addLocalPush(Fixtures.due("\"id\":3"));
        // Type 5 ends disabled and type 4 ends enabled after toggling, and both states must
        // survive the restart below.
        center.disableNotifications(5);
        center.disableNotifications(4);
        center.enableNotifications(4);
        // Clears alarms so any alarm seen later must come from the restore.
        ShadowAlarmManager.reset();
        final MRGSList saved = MRGSList.open(savePath());
        // An unparsable entry is put first to show that loading skips it.
        saved.add(0, "not a push");
        saved.save(savePath());

        Fixtures.reset();
        center = MRGSNotificationCenterImpl.getInstance();
        MRGSNotificationCenterImpl.initialize(options);

        assertEquals(3, center.getLocalPush(3).getId());
        // The file is rewritten holding only the valid push.
        assertEquals(1, MRGSList.open(savePath()).size());
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertFalse(center.isNotificationsEnabled(5));
        assertTrue(center.isNotificationsEnabled(4));
    }

    @Test
    public void channelsAndGroups() {
        final MRGSPushNotification.MRGSPushNotificationChannelsGroup group = new MRGSPushNotification.MRGSPushNotificationChannelsGroup();
        group.Id = "events";
        group.Name = "Events";
        center.createNotificationChannelGroup(context, group);
        final MRGSPushNotification.MRGSPushNotificationChannel channel = new MRGSPushNotification.MRGSPushNotificationChannel();
        channel.Id = "offers";
        channel.Name = "Offers";
        channel.Group = "events";
        channel.Sound = "chime";
        channel.Importance = NotificationManager.IMPORTANCE_HIGH;
        center.createNotificationChannel(context, channel);

        assertTrue(center.isNotificationGroupExists(context, "events"));
        assertEquals("Events", center.getNotificationChannelGroups(context).get(0).Name);
        final MRGSPushNotification.MRGSPushNotificationChannel listed = center.getNotificationChannels(context).get(0);
        assertEquals("Offers", listed.Name);
        assertEquals("events", listed.Group);
        assertEquals("android.resource://ru.pelraro.mrgservice/raw/chime", listed.Sound);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, listed.Importance);

        center.deleteNotificationChannel(context, "offers");
        center.deleteNotificationChannelGroup(context, "events");
        assertFalse(center.isNotificationChannelExists(context, "offers"));
        assertFalse(center.isNotificationGroupExists(context, "events"));

        assertTrue(center.areNotificationsEnabled(context));
        // The shadow's switch is what `areNotificationsEnabled` reflects.
        shadowOf(context.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertFalse(center.areNotificationsEnabled(context));
    }
}
