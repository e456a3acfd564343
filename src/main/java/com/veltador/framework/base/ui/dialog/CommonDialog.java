/*
 * Fills one fixed dialog layout whose title, divider, content frame, button bar and buttons are
 * looked up once in the constructor and then set by the setters. Setting the title also makes the
 * title and divider visible, and setting a button makes that button and the button bar visible.
 * Each content setter clears the frame first, so the last call among setContent, setMessage and
 * setItems decides what is shown. Button clicks go to the caller's listener with the matching
 * DialogInterface constant, or dismiss the dialog when no listener is given.
 */
package com.veltador.framework.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartavo.R;

/**
 * A dialog with an optional title, a content area (a view, a message or a list) and optional
 * negative and positive buttons.
 */
public class CommonDialog extends Dialog {

	private TextView titleText;
	/** The line under the title. */
	protected View barDivider;
	private FrameLayout content;
	private View buttonBar;
	private Button positiveButton, negativeButton;

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		// Android requires this before setContentView; the title is drawn by the layout's own text
		// view instead of the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fw_dialog_common);
		titleText = (TextView) findViewById(R.id.fw_dialog_title);
		barDivider = findViewById(R.id.fw_dialog_divider);
		content = (FrameLayout) findViewById(R.id.fw_dialog_content);
		buttonBar = findViewById(R.id.fw_dialog_buttons);
		positiveButton = (Button) findViewById(R.id.fw_dialog_positive);
		negativeButton = (Button) findViewById(R.id.fw_dialog_negative);
	}

	@Override
	public void setTitle(int titleId) {
		// Resolves the string and goes through the CharSequence overload, so both overloads also
		// show the title and divider.
		setTitle(getContext().getString(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);
		barDivider.setVisibility(View.VISIBLE);
	}

	/** Puts the view into the content area with the given padding on each side. */
	public void setContent(View view, int padding) {
		// Clearing first makes each call replace the content rather than add to it; the padding is
		// set on the frame itself and is reset to 0 by the one-argument overload.
		content.removeAllViews();
		content.setPadding(padding, padding, padding, padding);
		content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setContent(View view) {
		setContent(view, 0);
	}

	public void setMessage(String message) {
		TextView text = new TextView(getContext());
		text.setText(message);
		text.setTextSize(16);
		// 16 dp converted to pixels, e.g. 32 px at density 2.0; the text size 16 is in sp, the
		// unit setTextSize(float) uses.
		int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		setContent(text);
	}

	public void setItems(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
		ListView list = new ListView(getContext());
		list.setAdapter(adapter);
		list.setOnItemClickListener(listener);
		// The dialog stays open after an item click unless the listener dismisses it.
		setContent(list);
	}

	public void setItemsWithoutChk(String[] items, AdapterView.OnItemClickListener listener) {
		// Plain one-line rows without a check mark, unlike the single choice rows of
		// DialogAdapter.
		setItems(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items),
				listener);
	}

	/** A null listener makes the button just close the dialog. */
	public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		setButton(positiveButton, textId, listener, DialogInterface.BUTTON_POSITIVE);
	}

	/** A null listener makes the button just close the dialog. */
	public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		setButton(negativeButton, textId, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	private void setButton(Button button, int textId, final DialogInterface.OnClickListener listener,
			final int which) {
		button.setText(textId);
		button.setVisibility(View.VISIBLE);
		buttonBar.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener the dialog stays open unless that listener dismisses it.
				if (listener != null) {
					listener.onClick(CommonDialog.this, which);
				} else {
					dismiss();
				}
			}
		});
	}
}
