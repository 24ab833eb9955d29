package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for OneSignal 3.x: a notification's content; here only the sender's additional data.
 */
public class OSNotificationPayload {
    public JSONObject additionalData;

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            // OneSignal 3.x also puts title, body and more.
            json.put("additionalData", additionalData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
