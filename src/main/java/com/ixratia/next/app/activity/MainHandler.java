/*
 * Dismisses MainActivity's progress dialog on any message, whatever its what value, and skips this
 * when the activity is finishing or the dialog is not showing.
 */
package com.ixratia.next.app.activity;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!activity.isFinishing() && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

}
