// Stand-in for the sign-in SDK sample's callback: a login is reported as a tip, a logout takes
// the view back to its start (IShowView.hideModule).
package com.tencent.tmgp.yybtestsdk;

import com.tencent.tmgp.yybtestsdk.api.YSDKDemoApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKCallback implements UserListener {
    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        if (YSDKDemoApi.sShowView == null) {
            return;
        }
        YSDKDemoApi.sShowView.hideProgressBar();
        if (ret.ret == 0) {
            YSDKDemoApi.sShowView.showToastTips("登录成功");
        } else {
            YSDKDemoApi.sShowView.hideModule();
        }
    }
}
