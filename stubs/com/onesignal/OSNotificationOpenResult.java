package com.onesignal;

/**
 * Stand-in for OneSignal 3.x: what the handler gets when a notification is opened.
 */
public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
