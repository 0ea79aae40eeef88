package com.ixratia.next.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.ixratia.next.app.R;

/**
 * Asks the user to confirm their email before voting.
 */
public class VerifyEmailDialog extends DialogFragment {

    public static VerifyEmailDialog newInstance() {
        return new VerifyEmailDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.verify_email_title)
                .setMessage(R.string.verify_email_message)
                .setPositiveButton(R.string.verify_email_ok, null)
                .create();
    }
}
