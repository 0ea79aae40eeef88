// Stand-in for the WeChat sign-in SDK's BaseReq: a plain stand-in, not the real SDK.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
