/*
 * Forwards the confirm button of a MessageDialog to ProfileEditActivity.onDialogConfirmed; the
 * cancel button does nothing.
 */
package com.ixratia.next.app.activity;

import com.ixratia.next.app.dialog.MessageDialog;

/**
 * 对话框确认回调
 */
class ProfileEditDialogListener implements MessageDialog.Callback {

	final ProfileEditActivity activity;

	ProfileEditDialogListener(ProfileEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositiveClick() {
		activity.onDialogConfirmed();
	}

	@Override
	public void onNegativeClick() {
	}

}
