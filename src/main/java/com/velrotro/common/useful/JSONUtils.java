/*
 * Reads one top-level key of a JSON object text as a string. It returns null when either argument
 * is empty, when the key is absent, or when parsing fails, in which case the exception's stack
 * trace is printed.
 */
package com.velrotro.common.useful;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    public static String ParseJSON(String result, String keyName) {

        String key = null;
        if (!result.isEmpty() && !keyName.isEmpty()){
            try {
                JSONObject myJSobj = new JSONObject(result);
                if (myJSobj.has(keyName)) {
                    key = myJSobj.getString(keyName);
                } else {
                    key = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return key;
    }


}
