// Stand-in for the QQ/WeChat sign-in SDK (the real one cannot be had here): login records the
// platform and tells the user listener; logout clears the record and tells it too. The record
// and the listener live in this process only and start empty at each launch (onCreate).
// Everything else is kept and does nothing.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    private static ePlatform loggedIn;
    private static UserListener userListener;
    /**
     * Drawn anew at each process start, so unlike the real SDK's device QIMEI it changes every
     * launch; getQImei returns its first 16 hex characters.
     */
    private static final String qImei = UUID.randomUUID().toString().replace("-", "");

    public static void onCreate(Activity activity) {
        loggedIn = null;
        userListener = null;
    }

    /**
     * Reports success at once; the real SDK hands off to the QQ or WeChat client first.
     */
    public static void login(ePlatform platform) {
        loggedIn = platform;
        notifyListener();
    }

    public static void logout() {
        loggedIn = null;
        notifyListener();
    }

    public static void getLoginRecord(UserLoginRet ret) {
        ret.platform = loggedIn;
        ret.ret = loggedIn == null ? 1 : 0;
        ret.flag = ret.ret;
    }

    private static void notifyListener() {
        if (userListener != null) {
            UserLoginRet ret = new UserLoginRet();
            getLoginRecord(ret);
            userListener.OnLoginNotify(ret);
        }
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static String getQImei() {
        return qImei.substring(0, 16);
    }

    public static String getQImei36() {
        return qImei;
    }

    public static void init(boolean debug) {
    }

    public static void setBuglyListener(Object listener) {
    }

    public static void setAntiAddictListener(Object listener) {
    }

    public static void setAntiRegisterWindowCloseListener(Object listener) {
    }

    public static void setNotchSupport(boolean support) {
    }

    public static void setAntiAddictLogEnable(boolean enable) {
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
