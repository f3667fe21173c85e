package ru.pelraro.mrgservice;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * A map of objects that can be written as JSON object text.
 */
public class MRGSMap extends HashMap<Object, Object> {
    public String asJsonString() {
        // JSONObject requires every key to be a non-null string.
        return new JSONObject(this).toString();
    }
}
