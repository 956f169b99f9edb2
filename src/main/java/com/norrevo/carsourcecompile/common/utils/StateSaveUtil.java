/*
 * Each (tag, type) list is stored as one JSON array string in the state_save preferences under the
 * key tag + "_" + type; for example ("brand", "1") is stored under brand_1. Reads parse that
 * string into UnitData holding key and value only. replaceUnit rewrites the whole string, and
 * clearTag drops it.
 */
package com.norrevo.carsourcecompile.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved choices of the filter popups: under each (tag, type) a list of units (key, value, desc),
 * kept in their own preferences file so they outlive the popup and the app.
 */
public class StateSaveUtil {

    public static class UnitData {
        private final String key;
        private final String value;

        /**
         * Package-private, so units are built only when reading the store.
         */
        UnitData(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    private static SharedPreferences store() {
        return CarSourceApplication.getApplication().getSharedPreferences("state_save", Context.MODE_PRIVATE);
    }

    private static JSONArray units(String tag, String type) {
        try {
            // A missing entry reads as an empty array, and unreadable text also yields an empty
            // array instead of an exception.
            return new JSONArray(store().getString(tag + "_" + type, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static List<UnitData> fetchUnitsForTagOrtype(String tag, String type) {
        List<UnitData> list = new ArrayList<UnitData>();
        JSONArray units = units(tag, type);
        for (int i = 0; i < units.length(); i++) {
            JSONObject unit = units.optJSONObject(i);
            // desc is stored but not read back; a missing key or value reads as an empty string.
            list.add(new UnitData(unit.optString("key"), unit.optString("value")));
        }
        return list;
    }

    public static void clearTag(String tag, String type) {
        // commit writes synchronously, so a following fetch sees the empty list.
        store().edit().remove(tag + "_" + type).commit();
    }

    /** Puts the unit under (tag, type) in place of the one with the same key. */
    public static void replaceUnit(String tag, String type, String key, String value, String desc) {
        JSONArray units = units(tag, type);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < units.length(); i++) {
            // Every unit with the same key is dropped and the new one is appended, so the replaced
            // unit moves to the end: [a, b] with a replaced gives [b, a'].
            if (!key.equals(units.optJSONObject(i).optString("key"))) {
                kept.put(units.optJSONObject(i));
            }
        }
        try {
            kept.put(new JSONObject().put("key", key).put("value", value).put("desc", desc));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        store().edit().putString(tag + "_" + type, kept.toString()).commit();
    }
}
