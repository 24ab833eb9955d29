package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the OneSignal 3.x push SDK. The push service can't be reached here, so it only keeps
 * the handler that init() registers; handleNotificationOpen delivers an opened notification to it
 * as the service would.
 */
public class OneSignal {
    private static NotificationOpenedHandler notificationOpenedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    /**
     * The context is ignored in this stub; OneSignal 3.x uses it to start the SDK.
     */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Delivers a tap on a notification carrying the given additional data to the registered handler.
     */
    public static void handleNotificationOpen(JSONObject additionalData) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = additionalData;
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        notificationOpenedHandler.notificationOpened(result);
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * Only stores the handler; the real init() also starts the SDK.
         */
        public void init() {
            notificationOpenedHandler = handler;
        }
    }
}
