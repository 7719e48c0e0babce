// Stand-in for the sign-in SDK's platform enum (the real SDK cannot be had here).
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ, WX
}
