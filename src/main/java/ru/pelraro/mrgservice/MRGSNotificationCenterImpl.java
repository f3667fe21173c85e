/*
 * Runs the app's notifications as one lazily created singleton. It picks the small and large push
 * icon names, starts push messaging, and wraps the platform channel and channel-group APIs, which
 * act only from Android O. It also schedules, stores and cancels local notifications as
 * AlarmManager broadcasts to MRGSLocalPushBroadcastReceiver. initialize must run first: it
 * resolves the icons, sets up push messaging, restores saved state, hands leftover pending and
 * clicked ids to NotificationTracker, then reloads the saved local notifications. Each local
 * notification is kept as JSON in an in-memory list, which is written to localPush.buf after every
 * add or removal.
 */
package ru.pelraro.mrgservice;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mrgservice.internal.MRGSPushMessaging;
import ru.pelraro.mrgservice.utils.MRGSStringUtils;

public class MRGSNotificationCenterImpl implements MRGSNotificationCenter
{
    /**
     * Tag under which icon problems are reported to MRGSIntegrationCheck.
     */
    private static final String TAG = "MRGSNotification";

    /**
     * Keys in the options bundle that give icon names; they are used only when the manifest
     * meta-data has none.
     */
    private static final String OPTION_PUSH_ICON_KEY = "pushIcon";
    private static final String OPTION_PUSH_LARGE_ICON_KEY = "pushLargeIcon";

    /**
     * Manifest meta-data keys; an icon name found here wins over the options bundle and over saved
     * state.
     */
    private static final String EXTRA_META_DATA_SMALL_ICON = "ru.pelraro.mrgservice.notifications.small_notification_icon";
    private static final String EXTRA_META_DATA_LARGE_ICON = "ru.pelraro.mrgservice.notifications.large_notification_icon";

    /**
     * volatile so that the double-checked locking in getInstance never hands out a half-built
     * object to another thread.
     */
    private static volatile MRGSNotificationCenter instance = null;
    /**
     * Appended straight to the writable app path in initPath.
     */
    private static final String localPushFileName = "localPush.buf";

    /**
     * getLocalDelegate and getLocalGroupDelegate return these wrappers. The setters change what
     * they point to, so references taken earlier still see the new delegate.
     */
    private final MRGSPushNotificationHandler.MRGSPushNotificationDelegateWrappter singleDelegate = new MRGSPushNotificationHandler.MRGSPushNotificationDelegateWrappter("Local");
    private final MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegateWrapper groupDelegate = new MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegateWrapper("Local");

    /**
     * Holds the JSON of each stored local notification in the order it was added. Entries with the
     * same id may repeat. Add and remove lock on this list and save it to savePath after each
     * change.
     */
    private final MRGSList localNotifications;
    /**
     * Null until initPath first runs; after that it is never recomputed.
     */
    private String savePath = null;

    /**
     * Keeps the per-type enable flags and the icon names saved from earlier options.
     */
    private final NotificationCenterState state;

    /**
     * Both stay null until updateOptions runs; isInitialized reads them as the initialized flag.
     */
    @Nullable private String pushIcon;
    @Nullable private String pushLargeIcon;

    /**
     * Private so that the only instance comes from getInstance.
     */
    private MRGSNotificationCenterImpl()
    {
        localNotifications = new MRGSList();
        state = new NotificationCenterState();
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two racing
     * threads from both creating one.
     */
    public static MRGSNotificationCenter getInstance()
    {
        if(instance == null) {
            synchronized(MRGSNotificationCenterImpl.class) {
                if(instance == null) {
                    instance = new MRGSNotificationCenterImpl();
                }
            }
        }

        return instance;
    }

    /**
     * When updateOptions finds no small icon, this returns false and skips the rest. The icons
     * must be set before loadLocalPush, because addLocalPush returns early unless both icon fields
     * are set.
     */
    public static boolean initialize(@Nullable Bundle options)
    {
        MRGSNotificationCenterImpl notificationCenter = (MRGSNotificationCenterImpl)getInstance();

        if(notificationCenter.updateOptions(options)) {
            MRGSPushMessaging.init(options);
            MRGSPushMessaging.getInstance().initialize(MRGService.getAppContext());
            // Restored before loadLocalPush so that the local-type enable flag checked in
            // addLocalPush is already loaded.
            notificationCenter.state.restoreState();
            notificationCenter.initPush();
            notificationCenter.loadLocalPush(MRGService.getAppContext());

            MRGSIntegrationCheck.getInstance().pushNotificationsInitialized();

            return true;
        }

        return false;
    }

    /**
     * Takes its options from the settings file read through MRGSSettings; returns false when there
     * is no app context.
     */
    static boolean initialize()
    {
        final Context context = MRGService.getAppContext();
        if (context != null) {
            MRGSSettings settings = new MRGSSettings();
            settings.readSettingFile(context);

            return initialize(settings.getOptions());
        }

        return false;
    }

    /**
     * updateOptions sets both icons, and the large one falls back to the small one, so this holds
     * after any initialize that returned true.
     */
    static boolean isInitialized()
    {
        MRGSNotificationCenter notificationCenter = getInstance();
        return notificationCenter.getPushIcon() != null && notificationCenter.getPushLargeIcon() != null;
    }

    /**
     * Each stored entry goes back through addLocalPush, which sets alarms again for future times
     * and rewrites the file. An entry that fails to parse, or that arrives while local
     * notifications are disabled, is left out of the in-memory list.
     */
    private void loadLocalPush(Context appContext)
    {
        MRGSLog.v("MRGSNotification loadLocalPush");
        initPath(appContext);
        MRGSList storage = MRGSList.open(savePath);
        // Cleared first so that running initialize again does not double every entry.
        localNotifications.clear();
        if(storage != null) {
            // Loops over the list read from disk rather than localNotifications, which
            // addLocalPush appends to during the loop.
            for(Object entry:storage) {
                if(entry == null) continue;
                MRGSPushNotification push = MRGSPushNotification.create(entry.toString());
                if(push != null) addLocalPush(push);
            }
        }
        MRGSLog.v("MRGSNotification loadLocalPush = "+localNotifications);
    }

    /**
     * Computed once. The file name is joined to the path with no separator added.
     */
    private void initPath(Context appContext)
    {
        if(savePath == null) {
            savePath = MRGSFileManager.getWritableAppPath(appContext)+localPushFileName;
        }
    }

    private void initPush()
    {
        // Each stored id is removed before it is tracked, so a later initialize does not report it
        // again.
        if(NotificationTracker.hasPendingNotification()){
            final long packedId = NotificationTracker.getPendingNotification();
            NotificationTracker.removePendingNotification();
            NotificationTracker.trackPending(packedId);
        }

        if(NotificationTracker.hasClickedNotification()){
            final long packedId = NotificationTracker.getClickedNotification();
            NotificationTracker.removeClickedNotificationAction();
            NotificationTracker.trackClick(packedId);
        }

        MRGSPushNotificationHandler.runService();
    }

    /**
     * Returns true only when a small icon name was found. For example, a small icon "ic_push" with
     * no large icon set anywhere makes "ic_push" the large icon too.
     */
    private boolean updateOptions(@Nullable Bundle options)
    {
        pushIcon = obtainSmallIcon(options);
        pushLargeIcon = obtainLargeIcon(options);

        if(MRGSStringUtils.isEmpty(pushLargeIcon)){
            pushLargeIcon = pushIcon;
        }

        if(pushIcon == null){
            MRGSIntegrationCheck.getInstance().addProblems(TAG, "could not create push notification icon");
            MRGSLog.error("MRGSNotification could not create push notification icon");
        }

        return pushIcon != null;
    }

    /**
     * Lookup order: manifest meta-data, then the options key (saved into state when non-empty),
     * then the name state kept from an earlier run, then the entry name of the app's own icon.
     */
    @NonNull
    private String obtainSmallIcon(@Nullable Bundle options){
        final Context context = MRGService.getAppContext();

        String icon = null;

        try {
            // The Throwable catch also covers a manifest with no meta-data, where info.metaData is
            // null and getString fails.
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            final Bundle metaData = info.metaData;
            icon = metaData.getString(EXTRA_META_DATA_SMALL_ICON);
        }
        catch (Throwable throwable){
            MRGSLog.d("MRGSNotification could not take small icon from manifest");
        }

        if(MRGSStringUtils.isEmpty(icon) && options != null) {
            icon = options.getString(OPTION_PUSH_ICON_KEY, null);
            if(MRGSStringUtils.isNotEmpty(icon)){
                // Saving the name lets a later initialize whose options lack this key still find
                // the icon.
                state.setSmallIcon(icon);
            }
        }

        if(MRGSStringUtils.isEmpty(icon)){
            icon = state.getSmallIcon();
        }

        if(MRGSStringUtils.isEmpty(icon)) {
            // Last fallback: the launcher icon's resource entry name, for example "ic_launcher"
            // for a drawable of that name.
            final int iconId = context.getApplicationInfo().icon;
            icon = context.getResources().getResourceEntryName(iconId);
        }

        return icon;
    }

    @Nullable
    private String obtainLargeIcon(@Nullable Bundle options){
        final Context context = MRGService.getAppContext();

        String icon = null;

        try {
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            final Bundle metaData = info.metaData;
            icon = metaData.getString(EXTRA_META_DATA_LARGE_ICON);
        }
        catch (Throwable throwable){
            MRGSLog.d("MRGSNotification could not take large icon from manifest");
        }

        if(MRGSStringUtils.isEmpty(icon) && options != null) {
            icon = options.getString(OPTION_PUSH_LARGE_ICON_KEY, null);
            if(MRGSStringUtils.isNotEmpty(icon)){
                state.setLargeIcon(icon);
            }
        }

        if(MRGSStringUtils.isEmpty(icon)) {
            icon = state.getLargeIcon();
        }

        return icon;
    }

    @Nullable
    public String getPushIcon() {
        return pushIcon;
    }

    @Nullable
    public String getPushLargeIcon() {
        return pushLargeIcon;
    }

    @NonNull
    public MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getLocalDelegate()
    {
        return singleDelegate;
    }

    public void setLocalDelegate(@Nullable MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate)
    {
        singleDelegate.setDelegate(delegate);
    }

    @NonNull
    public MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate getLocalGroupDelegate()
    {
        return groupDelegate;
    }

    public void setLocalGroupDelegate(@Nullable MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate delegate)
    {
        groupDelegate.setDelegate(delegate);
    }

    @NonNull
    public MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getRemoteDelegate()
    {
        return MRGSPushNotificationHandler.getDelegate();
    }

    /**
     * A null delegate is ignored, so this method cannot clear the remote delegate.
     */
    public void setRemoteDelegate(@Nullable MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate)
    {
        if(delegate != null) {
            MRGSLog.v("MRGSNotification.setRemoteDelegate");
            MRGSPushNotificationHandler.setDelegate(delegate);
        }
    }

    /**
     * Does nothing before initialization or while the local type is disabled. Otherwise the notification
     * is always stored and saved, but an alarm is set only for a future time.
     */
    public void addLocalPush(@NonNull MRGSPushNotification localPush)
    {
        if(!isInitialized()){
            MRGSLog.v("MRGSNotification is disabled. So addLocalPush does nothing.");
            return;
        }

        if(!isNotificationsEnabled(NotificationTracker.LOCAL_TYPE)){
            MRGSLog.v("MRGSNotification local notifications are disabled.");
            return;
        }

        MRGSLog.v("MRGSNotification addLocalPush");
        Context context = MRGService.getAppContext();

        // The id also serves as the PendingIntent request code, so removeLocalPush can rebuild a
        // matching PendingIntent to cancel.
        final int id = localPush.getId();
        initPath(context);

        final Resources resources = context.getResources();
        final String packageName = context.getPackageName();
        // The title falls back to the app label, or to the package name when the label lookup
        // fails.
        String defaultTitle = packageName;
        try {
            final PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                defaultTitle = packageManager.getApplicationLabel(applicationInfo).toString();
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
        }

        // The name is looked up as a drawable, then as a mipmap; 0 means neither was found, and 0
        // is still put in the extras.
        int icon = resources.getIdentifier(localPush.getIcon(), "drawable", packageName);
        if(icon == 0) {
            icon = resources.getIdentifier(localPush.getIcon(), "mipmap", packageName);
        }

        String title = localPush.getTitle();
        if(title == null) title = defaultTitle;

        // Scaled by 1000 so it can be compared with currentTimeMillis and used as the RTC_WAKEUP
        // trigger time.
        long timeStamp = localPush.getDate().getTime()*1000;

        final AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent(context, MRGSLocalPushBroadcastReceiver.class);
        intent.putExtra("MRGSNotificationId", id);
        intent.putExtra("MRGSNotificationTitle", title);
        intent.putExtra("MRGSNotificationMessage", localPush.getMessage());
        intent.putExtra("MRGSNotificationIcon", icon);
        intent.putExtra("MRGSNotificationSound", localPush.getSound());
        intent.putExtra("MRGSNotificationBadgeNumber", localPush.getBadgeNumber());
        intent.putExtra("MRGSNotificationGroupId", localPush.getGroupId());
        intent.putExtra("MRGSNotificationGroupMessage", localPush.getGroupMessage());
        intent.putExtra("MRGSNotificationGroupTitle", localPush.getGroupTitle());
        intent.putExtra("MRGSNotificationCustomViewId", localPush.getCustomViewId());
        intent.putExtra("MRGSNotificationCustomGroupCounterId", localPush.getCustomGroupCounterId());
        intent.putExtra("MRGSLargeNotificationChannelVisibility", localPush.getVisibility());

        final MRGSMap image = localPush.getCustomImage();
        final MRGSMap texts = localPush.getCustomText();
		final MRGSMap strings = localPush.getCutomTextStrings();
		
        MRGSMap payload = localPush.getDeveloperPayload();

        // Map extras are sent as JSON strings, and only when the map is non-empty, so an empty map
        // adds no extra at all.
        if(payload != null && payload.size() > 0) {
            intent.putExtra("MRGSNotificationDeveloperPayload", payload.asJsonString());
        }

        if(image.size() > 0) {
            intent.putExtra("MRGSNotificationCustomImage", image.asJsonString());
        }
        if(texts.size() > 0){
            intent.putExtra("MRGSNotificationCustomText", texts.asJsonString());
        }
		if(strings.size() > 0){
            intent.putExtra("MRGSNotificationCustomTextStrings", strings.asJsonString());
        }

        // Added only when a large icon name is given; it uses the same drawable-then-mipmap lookup
        // as the small icon.
        if(localPush.getLargeIcon() != null) {
            int largeIcon = resources.getIdentifier(localPush.getLargeIcon(), "drawable", packageName);
            if(largeIcon == 0) {
                largeIcon = resources.getIdentifier(localPush.getLargeIcon(), "mipmap", packageName);
            }

            intent.putExtra("MRGSLargeNotificationIcon", largeIcon);
        }

        if(localPush.getChannelId() != null){
            intent.putExtra("MRGSLargeNotificationChannelId", localPush.getChannelId());
        }

        if(localPush.getChannelName() != null) {
            intent.putExtra("MRGSLargeNotificationChannelName", localPush.getChannelName());
        }
        if(localPush.getChannelGroupId() != null) {
            intent.putExtra("MRGSLargeNotificationChannelGroupId", localPush.getChannelGroupId());
        }
        if(localPush.getChannelGroupName() != null) {
            intent.putExtra("MRGSLargeNotificationChannelGroupName", localPush.getChannelGroupName());
        }

        // Because the request code is the id and FLAG_UPDATE_CURRENT is set, adding the same id
        // again updates the existing PendingIntent's extras, and AlarmManager.set on that same
        // PendingIntent replaces the earlier alarm.
        if(timeStamp > System.currentTimeMillis()) {
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeStamp, pendingIntent);
        }

        // Appended even when the id is already stored. Both entries are kept, and removeLocalPush
        // later deletes both.
        synchronized (localNotifications){
            localNotifications.add(localPush.getJson());
            localNotifications.save(savePath);
        }
    }

    /**
     * Cancels the alarm and deletes every stored entry with this id, saving after each deletion.
     * An id that is not stored changes nothing.
     */
    public void removeLocalPush(int id)
    {
        synchronized (localNotifications){
            Context context = MRGService.getAppContext();
            initPath(context);

            for(int i=0;i<localNotifications.size();){
                try {
                    MRGSPushNotification current = MRGSPushNotification.create(localNotifications.get(i).toString());
                    if (current != null && current.getId() == id) {
                        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // No extras are needed here: PendingIntent matching ignores extras, so the
                        // same receiver and request code find the alarm set in addLocalPush.
                        final Intent intent = new Intent(context, MRGSLocalPushBroadcastReceiver.class);
                        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        alarmManager.cancel(pendingIntent);

                        localNotifications.remove(i);
                        localNotifications.save(savePath);

                        MRGSLog.v("MRGSNotification Local Notification Manager removed notification by id "+ id);
                        // i is not incremented because the next entry has shifted into slot i.
                        // Example: ids [5,5,7] with id 5 removes slot 0 twice, then keeps 7 at
                        // slot 0.
                        continue;
                    }
                }
                catch(Throwable e){
                    // An entry that fails to parse is logged, kept, and skipped by the i++ below.
                    Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
                }
                i++;
            }
        }
    }

    /**
     * Scans the whole list, so when several entries share the id, the last one is returned.
     */
    @Nullable
    public MRGSPushNotification getLocalPush(final int notificationId)
    {
        MRGSPushNotification result = null;

        for(int i=0;i<localNotifications.size();i++){
            final MRGSPushNotification temp = MRGSPushNotification.create(localNotifications.get(i).toString());
            if(temp.getId() == notificationId) {
                result = temp;
            }
        }
        return result;
    }

    /**
     * Skips null entries; every other entry is parsed again from its stored JSON.
     */
    @NonNull
    public MRGSList getAllLocalPushes()
    {
        MRGSList list = new MRGSList();
        for(int i = 0; i< localNotifications.size(); i++){
            Object notification = localNotifications.get(i);
            if(notification != null) {
                list.add(MRGSPushNotification.create(notification.toString()));
            }
        }

        return list;
    }

    /**
     * addLocalPush checks the local type on every call, so a change here affects later adds.
     */
    public void enableNotifications(int type){
        MRGSLog.v("MRGSNotification enableNotifications with type: " + type);

        state.enableNotifications(type);
    }

    public void disableNotifications(int type){
        MRGSLog.v("MRGSNotification disableNotifications with type: " + type);

        state.disableNotifications(type);
    }

    public boolean isNotificationsEnabled(int type) {
        return state.isNotificationsEnabled(type);
    }

    /**
     * Reports the system-wide setting for this app, separate from the per-type flags kept in
     * state.
     */
    @Override
    public boolean areNotificationsEnabled(@NonNull Context context){
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @Override
    public void createNotificationChannel(@NonNull Context context, @NonNull MRGSPushNotification.MRGSPushNotificationChannel channelDescr) {

        MRGSLog.function();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel(channelDescr.Id, channelDescr.Name, channelDescr.Importance);
            if (!MRGSStringUtils.isEmpty(channelDescr.Description)) {
                channel.setDescription(channelDescr.Description);
            }
            channel.enableLights(channelDescr.ShowLights);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(channelDescr.ShouldVibrate);
            channel.setGroup(channelDescr.Group);

            if (!MRGSStringUtils.isEmpty(channelDescr.Sound)) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + channelDescr.Sound), audioAttributes);
            }

            MRGSLog.vp("MRGSNotification createNotificationChannel: " + channelDescr.toString());

            final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Does nothing below Android O.
     */
    @Override
    public void createNotificationChannelGroup(@NonNull Context context, @NonNull MRGSPushNotification.MRGSPushNotificationChannelsGroup groupDescription) {

        MRGSLog.function();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannelGroup channelGroup = new NotificationChannelGroup(groupDescription.Id, groupDescription.Name);
            MRGSLog.vp("MRGSNotification createNotificationChannelsGroup: " + groupDescription.toString());
            final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.createNotificationChannelGroup(channelGroup);
        }
    }

    /**
     * A linear scan of getNotificationChannels. Below Android O that list is empty, so the result
     * is false.
     */
    @Override
    public boolean isNotificationChannelExists(@NonNull Context context, @NonNull String channelId) {
        for (MRGSPushNotification.MRGSPushNotificationChannel channel : getNotificationChannels(context)) {
            if (channel.Id.equals(channelId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isNotificationGroupExists(@NonNull Context context, @NonNull String groupId) {
        // Same linear scan over channel groups; false below Android O.
        for (MRGSPushNotification.MRGSPushNotificationChannelsGroup group : getNotificationChannelGroups(context)) {
            if (group.Id.equals(groupId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sound comes back as the full URI string, or "" for a silent channel, not as the raw name
     * given to createNotificationChannel.
     */
    @NonNull
    @Override
    public List<MRGSPushNotification.MRGSPushNotificationChannel> getNotificationChannels(@NonNull Context context) {

        MRGSLog.function();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            List<NotificationChannel> platformChannels = notificationManager.getNotificationChannels();
            List<MRGSPushNotification.MRGSPushNotificationChannel> channels = new ArrayList<>(platformChannels.size());
            for (NotificationChannel item : platformChannels) {
                MRGSPushNotification.MRGSPushNotificationChannel channelDescr = new MRGSPushNotification.MRGSPushNotificationChannel();
                channelDescr.Id = item.getId();
                channelDescr.Description = item.getDescription();
                channelDescr.Group = item.getGroup();
                channelDescr.Name = item.getName().toString();
                channelDescr.ShouldVibrate = item.shouldVibrate();
                channelDescr.ShowLights = item.shouldShowLights();
                channelDescr.Importance = item.getImportance();
                if (item.getSound() != null) {
                    channelDescr.Sound = item.getSound().toString();
                }
                else {
                    channelDescr.Sound = "";
                }
                channels.add(channelDescr);
            }
            return channels;
        }
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public List<MRGSPushNotification.MRGSPushNotificationChannelsGroup> getNotificationChannelGroups(@NonNull Context context) {

        MRGSLog.function();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            List<NotificationChannelGroup> platformGroups = notificationManager.getNotificationChannelGroups();
            List<MRGSPushNotification.MRGSPushNotificationChannelsGroup> groups = new ArrayList<>(platformGroups.size());
            for (NotificationChannelGroup item : platformGroups) {
                MRGSPushNotification.MRGSPushNotificationChannelsGroup groupDescr = new MRGSPushNotification.MRGSPushNotificationChannelsGroup();
                groupDescr.Id = item.getId();
                groupDescr.Name = item.getName().toString();
                groups.add(groupDescr);
            }
            return groups;
        }

        return new ArrayList<>();
    }

    /**
     * No version check here; below Android O, NotificationManagerCompat does nothing for this
     * call.
     */
    @Override
    public void deleteNotificationChannel(@NonNull Context context, @NonNull String id) {

        MRGSLog.function();

        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.deleteNotificationChannel(id);
    }

    /**
     * Likewise no version check; NotificationManagerCompat ignores this call below Android O.
     */
    @Override
    public void deleteNotificationChannelGroup(@NonNull Context context, @NonNull String id) {

        MRGSLog.function();

        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.deleteNotificationChannelGroup(id);
    }
}
