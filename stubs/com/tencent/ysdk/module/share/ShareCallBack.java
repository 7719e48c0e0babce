// Stand-in for the share SDK's callback; the stand-in never shares, so it is never called.
package com.tencent.ysdk.module.share;

import com.tencent.ysdk.module.share.impl.ShareRet;

public interface ShareCallBack {
    void onSuccess(ShareRet shareRet);

    void onCancel(ShareRet shareRet);

    void onError(ShareRet shareRet);
}
