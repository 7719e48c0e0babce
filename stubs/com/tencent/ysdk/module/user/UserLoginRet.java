// Stand-in for the sign-in SDK's login record: ret is 0 while signed in.
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

public class UserLoginRet {
    public int ret = 1;
    public int flag = 1;
    public ePlatform platform;
}
