// Stand-in for the share SDK: it keeps the registered callback and shares nothing.
package com.tencent.ysdk.module.share;

public class ShareApi {
    private static final ShareApi instance = new ShareApi();
    ShareCallBack callBack;

    public static ShareApi getInstance() {
        return instance;
    }

    public void regShareCallBack(ShareCallBack callBack) {
        this.callBack = callBack;
    }
}
