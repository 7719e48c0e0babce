// Stand-in for the sign-in SDK sample's helper: it keeps the current activity.
package com.tencent.tmgp.yybtestsdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class AppUtils {
    static WeakReference<Activity> activity;

    public static void updateActivity(Activity current) {
        activity = new WeakReference<Activity>(current);
    }
}
