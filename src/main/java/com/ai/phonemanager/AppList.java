/*
 * Value holder built in AddReminder.chooseApp from package manager data; its fields are set once
 * in the constructor and afterwards only read, through the getters.
 */
package com.ai.phonemanager;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the lists show it: label, icon and package name.
 */
public class AppList {
    private String name;
    private Drawable icon;
    private String packageName;

    public AppList(String name, Drawable icon, String packageName) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
