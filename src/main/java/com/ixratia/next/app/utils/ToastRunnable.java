/*
 * Runs on the main thread after MessageUtils posts it, replacing the toast held in
 * MessageUtils.toast with a new one for this message.
 */
package com.ixratia.next.app.utils;

import android.content.Context;

final class ToastRunnable implements Runnable {

    final Context context;
    final String message;
    final int duration;

    ToastRunnable(Context context, String message, int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        // The previous toast is cancelled even when context is null; if createToast throws, the
        // field keeps that cancelled toast.
        if (MessageUtils.toast != null) {
            MessageUtils.toast.cancel();
        }
        if (context != null) {
            try {
                MessageUtils.toast = MessageUtils.createToast(context, message, duration);
                MessageUtils.toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
