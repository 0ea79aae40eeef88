/*
 * Refetches the latest articles in NextFragment whenever a login-in or login-out broadcast
 * arrives.
 */
package com.ixratia.next.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginReceiver extends BroadcastReceiver {
    final NextFragment fragment;

    LoginReceiver(NextFragment nextFragment) {
        this.fragment = nextFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action falls through and is ignored. NextFragment's filter only registers
        // these two.
        switch (action) {
            case "com.ixratia.next.app.login.out":
            case "com.ixratia.next.app.login.in":
                fragment.loadLatest();
                break;
        }

    }
}
