/*
 * Receives the result of a push registration call and only logs it; neither outcome touches
 * MainActivity.
 */
package com.ixratia.next.app.activity;

import com.ixratia.next.app.utils.Logger;
import com.tencent.android.tpush.XGIOperateCallback;

class MainPushCallback implements XGIOperateCallback {

    final MainActivity activity;

    MainPushCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, int flag) {
        Logger.i("registerPush", "onSuccess");
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        // msg is appended with no separator.
        Logger.i("registerPush", "onFail" + msg);
    }

}
