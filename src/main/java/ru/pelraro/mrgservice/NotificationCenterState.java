/*
 * Keeps the notification center's saved state in the app's private preferences. The disabled
 * notification types are mirrored in memory under one lock. The small and large push icon names
 * are read and written straight through, without caching. restoreState must run before
 * enableNotifications or disableNotifications, because each of those writes the whole in-memory
 * set back. Without it, disabling type 3 would save just {"3"} and drop the types disabled
 * earlier.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

/**
 * The notification center's saved state in the app's SharedPreferences: the disabled notification
 * types, loaded by restoreState, and the push icon names, read and written directly.
 */
class NotificationCenterState {
    private static final String PREFERENCES = "MRGSNotificationCenterState";
    private static final String DISABLED_TYPES_KEY = "disabledTypes";
    private static final String SMALL_ICON_KEY = "smallIcon";
    private static final String LARGE_ICON_KEY = "largeIcon";

    /**
     * Types are held as decimal strings because SharedPreferences stores string sets, so type 3 is
     * "3".
     */
    private final Set<String> disabledTypes = new HashSet<>();

    private static SharedPreferences preferences() {
        // MRGService.service must have set the application context first; while it is null, this
        // call throws.
        return MRGService.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    synchronized void restoreState() {
        disabledTypes.clear();
        disabledTypes.addAll(preferences().getStringSet(DISABLED_TYPES_KEY, new HashSet<>()));
    }

    synchronized void enableNotifications(int type) {
        disabledTypes.remove(String.valueOf(type));
        saveDisabledTypes();
    }

    synchronized void disableNotifications(int type) {
        disabledTypes.add(String.valueOf(type));
        saveDisabledTypes();
    }

    private void saveDisabledTypes() {
        // A copy is written rather than the live field, and apply saves in the background.
        preferences().edit().putStringSet(DISABLED_TYPES_KEY, new HashSet<>(disabledTypes)).apply();
    }

    /**
     * Every type counts as enabled until it is disabled.
     */
    synchronized boolean isNotificationsEnabled(int type) {
        return !disabledTypes.contains(String.valueOf(type));
    }

    @Nullable
    String getSmallIcon() {
        return preferences().getString(SMALL_ICON_KEY, null);
    }

    void setSmallIcon(String icon) {
        preferences().edit().putString(SMALL_ICON_KEY, icon).apply();
    }

    @Nullable
    String getLargeIcon() {
        return preferences().getString(LARGE_ICON_KEY, null);
    }

    void setLargeIcon(String icon) {
        preferences().edit().putString(LARGE_ICON_KEY, icon).apply();
    }
}
