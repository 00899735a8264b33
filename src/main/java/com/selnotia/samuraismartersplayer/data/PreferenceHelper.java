/*
 * Reads the app's settings from one private SharedPreferences file through static getters that
 * each take a Context. Each getter supplies its own default for an absent key: "1" for the sort
 * order and an empty string for the others. Callers therefore get a non-null value even before
 * anything has been saved.
 */
package com.selnotia.samuraismartersplayer.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (shared preferences "settings"). The provider's address and the login are
 * written by the part of the program that signs in; the rest are the user's choices.
 */
public class PreferenceHelper {

    private static SharedPreferences settings(Context context) {
        // Opened by name on every call; within one process the framework returns the same instance
        // for the same name.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * "1" keeps the stored order, "2" sorts by sort key ascending and "3" descending.
     */
    public static String getSortOrder(Context context) {
        // With no saved choice, the stored order is kept.
        return settings(context).getString("sort_order", "1");
    }

    /**
     * The row animation of the series rows: "SlideInLeftAnimatorAdapter",
     * "SlideInRightAnimatorAdapter" or any other value for a scale-in.
     */
    public static String getAnimationType(Context context) {
        // The empty default matches neither named value, so it gives the scale-in.
        return settings(context).getString("animation_type", "");
    }

    /**
     * The provider's address, such as http://host:port.
     */
    public static String getServerUrl(Context context) {
        // An empty string means no address has been saved yet.
        return settings(context).getString("server_url", "");
    }

    public static String getUsername(Context context) {
        return settings(context).getString("username", "");
    }

    public static String getPassword(Context context) {
        return settings(context).getString("password", "");
    }
}
