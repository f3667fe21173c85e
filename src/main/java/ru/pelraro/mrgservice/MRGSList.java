package ru.pelraro.mrgservice;

import androidx.annotation.Nullable;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * A list of objects, saved to a file as JSON array text.
 */
public class MRGSList extends ArrayList<Object> {
    /**
     * Returns the list saved at the path, or null when there is none or it can't be read.
     */
    @Nullable
    public static MRGSList open(String path) {
        try {
            // The whole file is read as UTF-8. A missing file, bad JSON or text that is not an
            // array all reach the catch and give null.
            final JSONArray array = new JSONArray(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            final MRGSList list = new MRGSList();
            for (int i = 0; i < array.length(); i++) {
                // Elements stay as the parser gives them, so nested objects and arrays remain
                // JSONObject and JSONArray.
                list.add(array.get(i));
            }
            return list;
        }
        catch (Exception e) {
            MRGSLog.d("MRGSList could not open " + path + ": " + e);
            return null;
        }
    }

    public boolean save(String path) {
        // FileOutputStream truncates an existing file, so a save replaces the earlier content.
        try (FileOutputStream stream = new FileOutputStream(path)) {
            stream.write(new JSONArray(this).toString().getBytes(StandardCharsets.UTF_8));
            return true;
        }
        catch (Exception e) {
            MRGSLog.error("MRGSList could not save " + path + ": " + e);
            return false;
        }
    }
}
