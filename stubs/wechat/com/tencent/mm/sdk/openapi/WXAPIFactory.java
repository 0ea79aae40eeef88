// Stand-in for the WeChat sign-in SDK's WXAPIFactory: a plain stand-in, not the real SDK.
// There is no WeChat app on this device: the api says WeChat is not installed, sends nothing and
// reads no response out of an intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new AbsentWXAPI(appId);
    }

    private static class AbsentWXAPI implements IWXAPI {

        private String appId;

        AbsentWXAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public void unregisterApp() {
            appId = null;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // The real api hands the parsed response to handler.onResp; here the handler is never
            // called.
            return false;
        }
    }
}
