// Stand-in for the sign-in SDK sample's module type; only named in IShowView.
package com.tencent.tmgp.yybtestsdk.module;

public class BaseModule {
}
