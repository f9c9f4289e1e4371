/*
 * Indents JSON text for logs.
 */
package com.theone.libs.netlib.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * A JSON object or array indented by 4 spaces; any other text comes back unchanged.
     */
    public static String formatJson(String json) {
        try {
            String text = json.trim();
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(4);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(4);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
