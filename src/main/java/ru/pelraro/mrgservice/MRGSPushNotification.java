package ru.pelraro.mrgservice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.Iterator;

/**
 * One local push, kept as a JSON object; each getter reads the key named as the getter without
 * "get". Absent strings are null and absent numbers 0.
 */
public class MRGSPushNotification {
    /**
     * Getters read this object on every call; nothing is copied out when the push is built.
     */
    private final JSONObject json;

    private MRGSPushNotification(JSONObject json) {
        this.json = json;
    }

    /**
     * Returns null when the text is not a JSON object.
     */
    @Nullable
    public static MRGSPushNotification create(@NonNull String json) {
        try {
            // Any JSON object is accepted. No key is required, so missing keys read as null or 0.
            return new MRGSPushNotification(new JSONObject(json));
        }
        catch (JSONException e) {
            MRGSLog.error("MRGSPushNotification could not parse " + json);
            return null;
        }
    }

    public String getJson() {
        return json.toString();
    }

    @Override
    public String toString() {
        return getJson();
    }

    @Nullable
    private String string(String key) {
        // isNull is true for both an absent key and a JSON null. Both therefore give null, never
        // the text "null" that optString returns for JSON null.
        return json.isNull(key) ? null : json.optString(key);
    }

    /**
     * The map under the key; empty when the key is absent.
     */
    @NonNull
    private MRGSMap map(String key) {
        final MRGSMap map = new MRGSMap();
        // optJSONObject gives null for a missing key and for a value that is not an object, so
        // both give an empty map.
        final JSONObject object = json.optJSONObject(key);
        if (object != null) {
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                final String name = keys.next();
                // Nested values are kept as JSONObject or JSONArray, not converted.
                map.put(name, object.opt(name));
            }
        }
        return map;
    }

    /**
     * optInt also converts a numeric string; anything else gives 0.
     */
    public int getId() { return json.optInt("id"); }

    public String getTitle() { return string("title"); }

    public String getMessage() { return string("message"); }

    /**
     * The time to show the push, in epoch seconds: getTime() gives those seconds.
     */
    public Date getDate() { return new Date(json.optLong("date")); }

    /**
     * Falls back to the notification center's push icon.
     */
    public String getIcon() {
        final String icon = string("icon");
        // When the center has no icon either, the push has none.
        return icon != null ? icon : MRGSNotificationCenterImpl.getInstance().getPushIcon();
    }

    /**
     * Falls back to the notification center's large push icon.
     */
    public String getLargeIcon() {
        final String icon = string("largeIcon");
        return icon != null ? icon : MRGSNotificationCenterImpl.getInstance().getPushLargeIcon();
    }

    public String getSound() { return string("sound"); }

    public int getBadgeNumber() { return json.optInt("badgeNumber"); }

    public String getGroupId() { return string("groupId"); }

    public String getGroupTitle() { return string("groupTitle"); }

    public String getGroupMessage() { return string("groupMessage"); }

    public int getCustomViewId() { return json.optInt("customViewId"); }

    public int getCustomGroupCounterId() { return json.optInt("customGroupCounterId"); }

    public int getVisibility() { return json.optInt("visibility"); }

    @NonNull
    public MRGSMap getCustomImage() { return map("customImage"); }

    @NonNull
    public MRGSMap getCustomText() { return map("customText"); }

    @NonNull
    public MRGSMap getCutomTextStrings() { return map("customTextStrings"); }

    /**
     * Unlike the other maps this is null when the key is absent, so no payload can be told apart
     * from an empty one. A JSON null value gives an empty map.
     */
    @Nullable
    public MRGSMap getDeveloperPayload() { return json.has("developerPayload") ? map("developerPayload") : null; }

    public String getChannelId() { return string("channelId"); }

    public String getChannelName() { return string("channelName"); }

    public String getChannelGroupId() { return string("channelGroupId"); }

    public String getChannelGroupName() { return string("channelGroupName"); }

    /**
     * A plain holder filled field by field. Unset strings stay null, flags false and Importance 0.
     */
    public static class MRGSPushNotificationChannel {
        public String Id;
        public String Name;
        public String Description;
        public String Group;
        public String Sound;
        public boolean ShowLights;
        public boolean ShouldVibrate;
        public int Importance;
    }

    public static class MRGSPushNotificationChannelsGroup {
        public String Id;
        public String Name;
    }
}
