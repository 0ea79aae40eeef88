/*
 * Lazily created single holder of the WeChat SDK handle. initialize must run before sendAuth,
 * isInstallWeixin or getApi, because api is null until then and those calls would throw.
 * WXEntryActivity uses getApi to route incoming WeChat intents back to itself.
 */
package com.ixratia.next.app.wxapi;

import com.ixratia.next.app.KrApplication;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXApiManager {

    public final static String APP_ID = "YOUR_WECHAT_APP_ID";
    public final static String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static WXApiManager instance;

    private IWXAPI api;

    private WXApiManager() {
    }

    public static WXApiManager newInstance() {
        if (instance == null) {
            instance = new WXApiManager();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void initialize() {
        api = WXAPIFactory.createWXAPI(KrApplication.getKrApplication(), WXApiManager.APP_ID);
        api.registerApp(WXApiManager.APP_ID);
    }

    /**
     * 请求登录微信
     */
    public boolean sendAuth() {
        SendAuth.Req req = new SendAuth.Req();
        // Asks for user-info scope. The state string is sent as it is, and the reply handler only
        // logs it and never compares it.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        return api.sendReq(req);
    }

    /**
     * 是否安装微信应用
     */
    public boolean isInstallWeixin() {
        return api.isWXAppInstalled();
    }

    /**
     * 获取微信api
     */
    public IWXAPI getApi() {
        return api;
    }
}
