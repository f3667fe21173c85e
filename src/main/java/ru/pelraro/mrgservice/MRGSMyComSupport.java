package ru.pelraro.mrgservice;

import java.util.HashMap;
import java.util.Map;

/**
 * The support helper; keeps the options given to it under the key its SDK name gives.
 */
public class MRGSMyComSupport {
    /**
     * A later value for a key replaces the earlier one. Options are kept in memory only.
     */
    private final Map<String, String> params = new HashMap<>();

    /**
     * The key under which the external parameters hold the helper's options.
     */
    public String getSdkName() {
        return "MyGamesSupport";
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }
}
