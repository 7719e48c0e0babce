// Stand-in for the sign-in SDK sample's function type; only named in IShowView.
package com.tencent.tmgp.yybtestsdk.module;

public class YSDKDemoFunction {
}
