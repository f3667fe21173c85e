/*
 * Turns a fired alarm into a shown local push, and turns a tap broadcast into a report plus an app
 * launch. onReceive routes by action: ACTION_CLICK goes to onClick, and any other action goes to
 * show. show reads the push from intent extras, resolves or creates its channel, and posts the
 * push and, for a grouped push, a group summary. Their click PendingIntents target this same
 * receiver with ACTION_CLICK. Both paths report through NotificationTracker. Once
 * MRGSPushNotificationHandler's running flag is set they report directly; before that they record
 * the packed id in SharedPreferences for the next start.
 */
package ru.pelraro.mrgservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.json.JSONObject;

import java.util.Iterator;

import ru.pelraro.mrgservice.internal.MRGSPushMessaging;
import ru.pelraro.mrgservice.utils.MRGSStringUtils;

/**
 * Shows a local push when its alarm fires, from the extras that addLocalPush put on the intent,
 * and reports it. A tap comes back as ACTION_CLICK, is reported and opens the app.
 */
public class MRGSLocalPushBroadcastReceiver extends BroadcastReceiver {
    /**
     * Action of the click broadcasts that clickIntent builds for this receiver; a broadcast
     * without it is treated as a push to show.
     */
    static final String ACTION_CLICK = "ru.pelraro.mrgservice.LOCAL_PUSH_CLICK";

    /**
     * Both the alarm intent and a push's click intent carry the notification id under this key; a
     * missing id reads as 0.
     */
    private static final String EXTRA_ID = "MRGSNotificationId";
    /**
     * Among click intents only the group summary's carries this key, so its presence marks a group
     * tap; on an alarm intent it names the push's group.
     */
    private static final String EXTRA_GROUP_ID = "MRGSNotificationGroupId";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_CLICK.equals(intent.getAction())) {
            onClick(context, intent);
        }
        else {
            show(context, intent);
        }
    }

    /**
     * A tap on a group summary carries only the group id, a tap on a push only its id. Before the
     * app has started, a tap on a push is recorded for the next start.
     */
    private void onClick(Context context, Intent intent) {
        final String groupId = intent.getStringExtra(EXTRA_GROUP_ID);
        // The id is masked to 32 bits before packing, so id 7 packs to (2 << 32) | 7 = 8589934599,
        // and a negative id cannot spill into the type bits.
        final long packedId = NotificationTracker.pack(NotificationTracker.LOCAL_TYPE, intent.getIntExtra(EXTRA_ID, 0));
        // Before the start only a push tap is kept, in a single slot that a later tap overwrites;
        // a group tap is not recorded at all.
        if (!MRGSPushNotificationHandler.isServiceRunning()) {
            if (groupId == null) {
                NotificationTracker.setClickedNotification(context, packedId);
            }
        }
        else if (groupId != null) {
            MRGSNotificationCenterImpl.getInstance().getLocalGroupDelegate().clickOnNotificationGroup(groupId);
        }
        else {
            NotificationTracker.trackClick(packedId);
        }

        // The launch intent is null when the package has no launcher activity, and then nothing
        // opens; NEW_TASK is needed because a receiver's context has no task of its own.
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void show(Context context, Intent intent) {
        // A missing id becomes 0, so pushes without one share notification id 0 and replace each
        // other.
        final int id = intent.getIntExtra(EXTRA_ID, 0);
        final String groupId = intent.getStringExtra(EXTRA_GROUP_ID);
        final String channelId = channelId(context, intent);
        // 0 means no icon extra was given, so the app's launcher icon serves as the small icon,
        // which every notification needs.
        int icon = intent.getIntExtra("MRGSNotificationIcon", 0);
        if (icon == 0) {
            icon = context.getApplicationInfo().icon;
        }

        // Visibility falls back to 0, NotificationCompat's private visibility. The click intent
        // uses the push id as request code so each push keeps its own PendingIntent, since extras
        // alone do not tell PendingIntents apart.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(intent.getStringExtra("MRGSNotificationTitle"))
                .setContentText(intent.getStringExtra("MRGSNotificationMessage"))
                .setNumber(intent.getIntExtra("MRGSNotificationBadgeNumber", 0))
                .setVisibility(intent.getIntExtra("MRGSLargeNotificationChannelVisibility", 0))
                .setGroup(groupId)
                .setAutoCancel(true)
                .setContentIntent(clickIntent(context, id, new Intent().putExtra(EXTRA_ID, id)));

        final int largeIcon = intent.getIntExtra("MRGSLargeNotificationIcon", 0);
        if (largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
        }
        final String sound = intent.getStringExtra("MRGSNotificationSound");
        if (MRGSStringUtils.isNotEmpty(sound)) {
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + sound));
        }
        final int customViewId = intent.getIntExtra("MRGSNotificationCustomViewId", 0);
        if (customViewId != 0) {
            // The custom view is built before notify, so its group counter does not yet see this
            // push among the active ones.
            builder.setCustomContentView(customView(context, intent, customViewId, id, groupId));
        }

        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Posting under an id that is already shown replaces that notification.
        notificationManager.notify(id, builder.build());
        if (groupId != null) {
            // The summary is posted after its child under the group id's hash, so each later push
            // of the group replaces the same summary rather than adding another; its click carries
            // only the group id.
            notificationManager.notify(groupId.hashCode(), new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(icon)
                    .setContentTitle(intent.getStringExtra("MRGSNotificationGroupTitle"))
                    .setContentText(intent.getStringExtra("MRGSNotificationGroupMessage"))
                    .setGroup(groupId)
                    .setGroupSummary(true)
                    .setAutoCancel(true)
                    .setContentIntent(clickIntent(context, groupId.hashCode(), new Intent().putExtra(EXTRA_GROUP_ID, groupId)))
                    .build());
        }

        final long packedId = NotificationTracker.pack(NotificationTracker.LOCAL_TYPE, id);
        // Showing follows the same rule as tapping: report at once when running, otherwise keep
        // one pending slot that a later push overwrites.
        if (MRGSPushNotificationHandler.isServiceRunning()) {
            NotificationTracker.trackPending(packedId);
        }
        else {
            NotificationTracker.setPendingNotification(context, packedId);
        }
    }

    private static PendingIntent clickIntent(Context context, int requestCode, Intent extras) {
        final Intent intent = new Intent(context, MRGSLocalPushBroadcastReceiver.class).setAction(ACTION_CLICK).putExtras(extras);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code and action, so a re-posted push clicks with its current extras.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The named channel, created with its group when it does not exist yet, or the default one.
     */
    private static String channelId(Context context, Intent intent) {
        // Without a channel extra the default channel is used and nothing is created.
        final String channelId = intent.getStringExtra("MRGSLargeNotificationChannelId");
        if (channelId == null) {
            return MRGSPushMessaging.DEFAULT_CHANNEL_ID;
        }
        final MRGSNotificationCenter center = MRGSNotificationCenterImpl.getInstance();
        // A channel is created only when it is missing, so an existing channel keeps its first
        // name, group and sound even if later pushes carry different ones.
        if (!center.isNotificationChannelExists(context, channelId)) {
            final String groupId = intent.getStringExtra("MRGSLargeNotificationChannelGroupId");
            if (groupId != null && !center.isNotificationGroupExists(context, groupId)) {
                final MRGSPushNotification.MRGSPushNotificationChannelsGroup group = new MRGSPushNotification.MRGSPushNotificationChannelsGroup();
                group.Id = groupId;
                // hasExtra picks the fallback: an absent name becomes the id, while an extra that
                // is present but null stays null.
                group.Name = intent.hasExtra("MRGSLargeNotificationChannelGroupName") ? intent.getStringExtra("MRGSLargeNotificationChannelGroupName") : groupId;
                center.createNotificationChannelGroup(context, group);
            }

            final MRGSPushNotification.MRGSPushNotificationChannel channel = new MRGSPushNotification.MRGSPushNotificationChannel();
            channel.Id = channelId;
            channel.Name = intent.hasExtra("MRGSLargeNotificationChannelName") ? intent.getStringExtra("MRGSLargeNotificationChannelName") : channelId;
            channel.Group = groupId;
            channel.Sound = intent.getStringExtra("MRGSNotificationSound");
            channel.Importance = NotificationManager.IMPORTANCE_DEFAULT;
            center.createNotificationChannel(context, channel);
        }
        // The id is returned whether the channel already existed or was just created.
        return channelId;
    }

    /**
     * The custom layout with the texts, string resources and drawables set on the views they name
     * and the group counter showing how many of the group's pushes are shown, this one included.
     */
    private static RemoteViews customView(Context context, Intent intent, int layoutId, int id, String groupId) {
        final Resources resources = context.getResources();
        final String packageName = context.getPackageName();
        final RemoteViews views = new RemoteViews(packageName, layoutId);

        // Each extra holds a JSON object mapping view resource names to values, and the suffix
        // picks the handling; "TextStrings" does not end with "Text", so it reaches the second
        // branch. For {"title":"Hi"} under MRGSNotificationCustomText, the view whose id name is
        // title shows Hi.
        for (String extra : new String[]{"MRGSNotificationCustomText", "MRGSNotificationCustomTextStrings", "MRGSNotificationCustomImage"}) {
            final JSONObject values = extraJson(intent, extra);
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                final String view = keys.next();
                final int viewId = resources.getIdentifier(view, "id", packageName);
                final String value = values.optString(view);
                if (extra.endsWith("Text")) {
                    views.setTextViewText(viewId, value);
                }
                else if (extra.endsWith("Strings")) {
                    // Here the value names a string resource whose text is set; in the image
                    // branch it names a drawable.
                    views.setTextViewText(viewId, resources.getString(resources.getIdentifier(value, "string", packageName)));
                }
                else {
                    views.setImageViewResource(viewId, resources.getIdentifier(value, "drawable", packageName));
                }
            }
        }

        final int counterId = intent.getIntExtra("MRGSNotificationCustomGroupCounterId", 0);
        if (counterId != 0 && groupId != null) {
            // Counting starts at 1 for this push, which is not posted yet. Other active
            // notifications count when they share the group, are not summaries and have a
            // different id, so a push replacing itself is not counted twice. With two other pushes
            // and a summary of the group shown, the counter reads 3.
            int shown = 1;
            for (StatusBarNotification active : context.getSystemService(NotificationManager.class).getActiveNotifications()) {
                final Notification notification = active.getNotification();
                if (active.getId() != id && groupId.equals(notification.getGroup()) && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0) {
                    shown++;
                }
            }
            views.setTextViewText(counterId, String.valueOf(shown));
        }
        return views;
    }

    private static JSONObject extraJson(Intent intent, String name) {
        try {
            // An absent extra or text that is not a JSON object both give an empty object, so that
            // extra sets no views.
            return new JSONObject(intent.getStringExtra(name));
        }
        catch (Exception e) {
            return new JSONObject();
        }
    }
}
