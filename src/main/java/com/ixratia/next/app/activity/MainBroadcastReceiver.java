/*
 * Reacts to app-wide broadcasts for MainActivity by action string. Login reloads user info, logout
 * refreshes the shown user info and registers push under "*", and both rebuild the options menu. A
 * profile update reloads user info with false, and two actions show or hide the unread red dot.
 */
package com.ixratia.next.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class MainBroadcastReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Switching on a null action throws NullPointerException; an unknown action matches no
        // case and does nothing.
        switch (intent.getAction()) {
            case "com.ixratia.next.app.login.in":
                activity.loadUserInfo(true);
                // 登录状态更改，更新菜单
                activity.invalidateOptionsMenu();
                break;
            case "com.ixratia.next.app.login.out":
                activity.refreshUserInfo();
                // 登录状态更改，更新菜单
                activity.invalidateOptionsMenu();
                activity.registerPush("*");
                break;
            case "com.ixratia.next.app.update.profile":
                activity.loadUserInfo(false);
                break;
            case "com.ixratia.next.app.red.hint.show":
                activity.redHintView.setVisibility(View.VISIBLE);
                break;
            case "com.ixratia.next.app.red.hint.hide":
                // The hide is skipped when the hint is already hidden.
                if (activity.redHintView.getVisibility() == View.VISIBLE) {
                    activity.redHintView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
