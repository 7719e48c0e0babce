// Stand-in for the sign-in SDK sample's view interface, which MainUI implements.
package com.tencent.tmgp.yybtestsdk;

import com.tencent.tmgp.yybtestsdk.module.BaseModule;
import com.tencent.tmgp.yybtestsdk.module.YSDKDemoFunction;

public interface IShowView {
    void hideModule();

    void renderLogout();

    void showResult(String result, YSDKDemoFunction function);

    void hideResult();

    void showModule(BaseModule module);

    void resetMainView();

    void showProgressBar();

    void hideProgressBar();

    void showToastTips(String tips);
}
