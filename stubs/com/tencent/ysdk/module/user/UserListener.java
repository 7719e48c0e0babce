// Stand-in for the sign-in SDK's user listener: told of every login and logout.
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);
}
