package com.onesignal;

/**
 * Stand-in for OneSignal 3.x: how a notification was opened (its body, or one of its buttons).
 */
public class OSNotificationAction {
    public ActionType type;
    public String actionID;

    public enum ActionType {
        Opened, ActionTaken
    }
}
