/*
 * Reads a JSON value as a string, returning "" for a null object or name, a missing key or a
 * Boolean value.
 */
package com.norvivel.android.mdm.logout;

import org.json.JSONException;
import org.json.JSONObject;

public class JS {
    public static String s(JSONObject j,String name){
        if (j==null){
            return "";
        }
        if (name==null){
            return "";
        }
        try {
            // get throws for a missing key; that is ignored, and optString then returns the ""
            // default.
            if ( j.get(name) instanceof Boolean){
                return "";
            }
        } catch (JSONException ignored) {
        }
        return j.optString(name,"");
    }
}
