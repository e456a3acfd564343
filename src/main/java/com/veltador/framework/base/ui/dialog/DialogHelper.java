package com.veltador.framework.base.ui.dialog;

import android.app.Activity;
import android.content.Context;

import com.gartavo.R;

/**
 * Builds the app's wait dialog and common dialogs.
 */
public class DialogHelper {

	public static WaitDialog getWaitDialog(Activity activity, String message) {
		WaitDialog dialog = new WaitDialog(activity, R.style.fw_dialog_wait);
		dialog.setMessage(message);
		return dialog;
	}

	/** A common dialog that back and an outside touch close. */
	public static CommonDialog getPinterestDialogCancelable(Context context) {
		CommonDialog dialog = new CommonDialog(context, R.style.fw_dialog_common);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
}
