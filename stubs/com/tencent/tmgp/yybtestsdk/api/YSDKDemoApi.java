// Stand-in for the sign-in SDK sample's shared listeners and its logout.
package com.tencent.tmgp.yybtestsdk.api;

import android.app.Activity;

import com.tencent.tmgp.yybtestsdk.IShowView;
import com.tencent.tmgp.yybtestsdk.YSDKCallback;
import com.tencent.ysdk.api.YSDKApi;

import java.lang.ref.WeakReference;

public class YSDKDemoApi {
    public static IShowView sShowView;
    public static WeakReference<Activity> sActivityRef;
    public static YSDKCallback sUserListener;
    public static YSDKCallback sBugylyListener;
    public static YSDKCallback sPayListener;
    public static YSDKCallback sAntiAddictListener;
    public static YSDKCallback sRegisterWindowCloseListener;

    public static void userLogout() {
        YSDKApi.logout();
    }
}
