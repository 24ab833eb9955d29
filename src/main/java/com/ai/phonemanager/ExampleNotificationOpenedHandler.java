/*
 * Handles a tap on a OneSignal push notification by reading the "customkey" string from the
 * notification's additional data and starting the screen it names. Each known value, matched
 * without regard to case, maps to one activity, which is started from the stored context with
 * NEW_TASK and REORDER_TO_FRONT flags; an unknown value starts nothing. The full payload and the
 * key are logged, and so is the id of a pressed action button.
 */
package com.ai.phonemanager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ai.phonemanager.Activities.BetterySaverActivity;
import com.ai.phonemanager.Activities.CPUCoolerActivity;
import com.ai.phonemanager.Activities.JunkFileActivity;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.pawan.whats_AppCleaner.WhatsappActivity;

import org.json.JSONObject;

class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    Context context;
    /**
     * FLAG_ACTIVITY_NEW_TASK on every intent lets these starts work even when this context is not
     * an Activity, such as an application context.
     */
    public ExampleNotificationOpenedHandler(Context context) {
        this.context = context;
    }
    // This fires when a notification is opened by tapping on it.
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        Log.i("OSNotificationPayload", "result.notification.payload.toJSONObject().toString(): " + result.notification.payload.toJSONObject().toString());
        String customKey;
        if (data != null) {
            // With a null fallback, an absent key gives null, and no screen opens.
            customKey = data.optString("customkey", null);
            if (customKey != null) {
                // Case is ignored, so "WhatsApp" and "whatsapp" both open WhatsappActivity; the
                // branches are exclusive, so at most one activity starts.
                if (customKey.equalsIgnoreCase("whatsapp")) {
                    Intent i = new Intent(context, WhatsappActivity.class);
                    // REORDER_TO_FRONT brings an instance of the screen that is already running to
                    // the front instead of stacking a second copy.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(i);
                } else if (customKey.equalsIgnoreCase("appmanager")) {
                    Intent i = new Intent(context, applicationList.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(i);
                } else if (customKey.equalsIgnoreCase("junkcleaner")) {
                    Intent i = new Intent(context, JunkFileActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(i);
                } else if (customKey.equalsIgnoreCase("powersaver")) {
                    Intent i = new Intent(context, BetterySaverActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(i);
                } else if (customKey.equalsIgnoreCase("duplicatefile")) {
                    // This screen and the "bigfile" one are both named MainActivity in other
                    // packages, so they are written fully qualified.
                    Intent i = new Intent(context, com.galvolia.activity.MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(i);
                } else if (customKey.equalsIgnoreCase("bigfile")) {
                    Intent i = new Intent(context, com.ai.phonemanager.bigfile.MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(i);
                } else if (customKey.equalsIgnoreCase("cpucool")) {
                    Intent i = new Intent(context, CPUCoolerActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(i);
                }else if (customKey.equalsIgnoreCase("reminder")) {
                    Intent i = new Intent(context, ReminderActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(i);
                }else if (customKey.equalsIgnoreCase("unusedapp")) {
                    Intent i = new Intent(context, UnusageappActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(i);
                }else if (customKey.equalsIgnoreCase("openapp")) {
                    Intent i = new Intent(context, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(i);
                }
            }
            // Logged for any non-null data, printing null when customkey is absent.
            Log.i("OneSignalExample", "customkey set with value: " + customKey);
        }
        // The button id is logged only for the ActionTaken type.
        if (actionType == OSNotificationAction.ActionType.ActionTaken)
            Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
    }
}
