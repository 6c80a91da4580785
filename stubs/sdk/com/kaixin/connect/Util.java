/*
 * Stand-in for the Kaixin open-platform SDK's reply helper (com.kaixin.connect.Util), which no
 * registry serves (README, "Stand-ins").
 */
package com.kaixin.connect;

import com.kaixin.connect.exception.KaixinError;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /** The error an API reply carries ({"error_code":n,"error":"text","request":"/path"}), or null for a normal reply. */
    public static KaixinError parseRequestError(String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            if (json.has("error") || json.has("error_code")) {
                return new KaixinError(json.optInt("error_code"), json.optString("error"), json.optString("request"));
            }
        } catch (JSONException e) {
            // not an error object
        }
        return null;
    }
}
