/*
 * Inflates a fixed wait layout without a window title and lets callers change the text of its
 * message view, which is looked up once in the constructor.
 */
package com.veltador.framework.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.gartavo.R;

/**
 * A progress spinner with a message.
 */
public class WaitDialog extends Dialog {

	private TextView messageText;

	public WaitDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fw_dialog_wait);
		messageText = (TextView) findViewById(R.id.fw_wait_message);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}
}
