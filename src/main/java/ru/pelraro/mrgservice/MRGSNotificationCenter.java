/*
 * Declares the notification center contract used across the library: the local push store, the
 * local, group and remote delegates, per-type enabling, and channels and channel groups keyed by
 * string ids. The receiver uses the channel methods to create a missing channel before posting,
 * and the group delegate to report group taps. NotificationTracker reports local pushes through
 * getLocalDelegate.
 */
package ru.pelraro.mrgservice;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * What an app holds of the notification center: local pushes, delegates, the enabled state per
 * notification type and notification channels.
 */
public interface MRGSNotificationCenter {
    /**
     * MRGSPushNotification.getIcon falls back to this value when a push names no icon, and
     * getLargeIcon falls back to getPushLargeIcon the same way.
     */
    @Nullable
    String getPushIcon();

    @Nullable
    String getPushLargeIcon();

    /**
     * The getter is declared non-null while the setter accepts null, so callers report through the
     * returned delegate without a null check.
     */
    @NonNull
    MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getLocalDelegate();

    void setLocalDelegate(@Nullable MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate);

    @NonNull
    MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate getLocalGroupDelegate();

    void setLocalGroupDelegate(@Nullable MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate delegate);

    @NonNull
    MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getRemoteDelegate();

    void setRemoteDelegate(@Nullable MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate);

    void addLocalPush(@NonNull MRGSPushNotification localPush);

    void removeLocalPush(int id);

    @Nullable
    MRGSPushNotification getLocalPush(int notificationId);

    @NonNull
    MRGSList getAllLocalPushes();

    void enableNotifications(int type);

    void disableNotifications(int type);

    boolean isNotificationsEnabled(int type);

    boolean areNotificationsEnabled(@NonNull Context context);

    void createNotificationChannel(@NonNull Context context, @NonNull MRGSPushNotification.MRGSPushNotificationChannel channelDescr);

    void createNotificationChannelGroup(@NonNull Context context, @NonNull MRGSPushNotification.MRGSPushNotificationChannelsGroup groupDescription);

    boolean isNotificationChannelExists(@NonNull Context context, @NonNull String channelId);

    boolean isNotificationGroupExists(@NonNull Context context, @NonNull String groupId);

    @NonNull
    List<MRGSPushNotification.MRGSPushNotificationChannel> getNotificationChannels(@NonNull Context context);

    @NonNull
    List<MRGSPushNotification.MRGSPushNotificationChannelsGroup> getNotificationChannelGroups(@NonNull Context context);

    void deleteNotificationChannel(@NonNull Context context, @NonNull String id);

    void deleteNotificationChannelGroup(@NonNull Context context, @NonNull String id);
}
