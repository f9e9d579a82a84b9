/*
 * Copies a JSON string's top-level keys into a new minimal-json JsonObject. It parses the string
 * with org.json, then re-types each value by trying string, boolean, long and double conversions
 * in that order, with each later success overwriting the earlier one. Malformed input leaves the
 * result empty.
 */
package com.mirolia.utils;

import android.util.Log;

import com.eclipsesource.json.JsonObject;

import java.util.Iterator;

import org.json.JSONObject;

public class FormatJson {
    /**
     * 将所有 key-val 重新存储一份
     * 针对 string、boolean、long、double 四种类型
     */
    public static JsonObject format(String jsonStr) {
        Log.d("FormatJson","first "+jsonStr);
        JsonObject resultJsonObj = new JsonObject();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> iterator = jsonObject.keys();
            String key = null;
            // Each key runs through all four tries. For example, true ends as a boolean, 5 passes
            // the string and long steps and stays long 5, and 2.5 goes from "2.5" to 2 and then to
            // double 2.5.
            while (iterator.hasNext()) {
                key = iterator.next();
                try {
                    // getString also turns non-string values into text, so nested objects and
                    // arrays stay as their JSON text.
                    String value = jsonObject.getString(key);
                    resultJsonObj.set(key, value);
                } catch (Exception e) {
                }

                try {
                    boolean value = (Boolean) jsonObject.get(key);
                    resultJsonObj.set(key, value);
                } catch (Exception e) {
                }

                try {
                    // This truncates fractional numbers; the double step below restores them when
                    // the parsed value is a Double.
                    long value = ((Number) jsonObject.get(key)).longValue();
                    resultJsonObj.set(key, value);
                } catch (Exception e) {
                }

                try {
                    double value = (Double) jsonObject.get(key);
                    resultJsonObj.set(key, value);
                } catch (Exception e) {
                }
            }
        }catch (Exception e) {
        }
        Log.d("FormatJson","second "+resultJsonObj.toString());
        return resultJsonObj;
    }
}
