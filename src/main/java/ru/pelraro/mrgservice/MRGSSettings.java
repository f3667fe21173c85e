package ru.pelraro.mrgservice;

import android.content.Context;
import android.os.Bundle;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings file, assets/MRGService.properties, of key=value lines.
 */
class MRGSSettings {
    private static final String SETTINGS_FILE = "MRGService.properties";

    private final Bundle options = new Bundle();

    /**
     * Leaves the options empty when the app has no settings file.
     */
    void readSettingFile(Context context) {
        // try-with-resources closes the asset even when loading fails.
        try (InputStream stream = context.getAssets().open(SETTINGS_FILE)) {
            final Properties properties = new Properties();
            properties.load(stream);
            // Every value is stored as a string, numbers and booleans included.
            for (String key : properties.stringPropertyNames()) {
                options.putString(key, properties.getProperty(key));
            }
        }
        catch (Exception e) {
            MRGSLog.d("MRGSSettings could not read " + SETTINGS_FILE + ": " + e);
        }
    }

    Bundle getOptions() {
        return options;
    }
}
