// Stand-in for the Tencent push SDK's XGPushManager: a plain stand-in, not the real SDK.
// There is no push server: registering always succeeds at once.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    /**
     * Reports success through the callback, with the account (null for anonymous) as data.
     */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        // The real SDK answers later, passing a device token.
        callback.onSuccess(account, 0);
    }
}
