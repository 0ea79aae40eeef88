package com.ixratia.next.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A confirmation: the message with OK and Cancel, answered through the Callback.
 */
public class MessageDialog {

    public interface Callback {
        void onPositiveClick();

        void onNegativeClick();
    }

    private final AlertDialog dialog;

    public MessageDialog(Context context, String message, final Callback callback) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onPositiveClick();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onNegativeClick();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
