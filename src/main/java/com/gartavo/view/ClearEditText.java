/*
 * Keeps a clear icon in the end drawable slot only while the field has focus and text. The icon is
 * refreshed on focus changes and after every edit. A touch released over that slot empties the
 * field, and the resulting edit then removes the icon.
 */
package com.gartavo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its end while it has focus and text; a tap on the icon empties
 * it.
 */
public class ClearEditText extends EditText implements TextWatcher {

	private Drawable clearIcon;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	@SuppressWarnings("deprecation")
	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The icon is a square 1.2 times the text size, e.g. 20 px text gives 24 px.
		int size = (int) (getTextSize() * 1.2f);
		clearIcon.setBounds(0, 0, size, size);
		addTextChangedListener(this);
		updateIcon();
	}

	private void updateIcon() {
		Drawable[] d = getCompoundDrawables();
		// The other three drawable slots are passed back unchanged, so only the end icon changes.
		setCompoundDrawables(d[0], d[1], isFocused() && length() > 0 ? clearIcon : null, d[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previous) {
		super.onFocusChanged(focused, direction, previous);
		updateIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area runs from the right edge back over the right padding and drawable;
		// returning true stops the normal EditText handling of that release.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after each edit, including the clearing by setText, so the icon appears or
		// disappears with the text.
		updateIcon();
	}
}
