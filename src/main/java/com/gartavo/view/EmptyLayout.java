/*
 * Shows an overlay while a page loads, fails or has no data. setErrorType switches between the
 * progress bar and the message text, and it hides the whole overlay for HIDE_LAYOUT. A click on
 * the overlay reaches the listener only while it shows the network error.
 */
package com.gartavo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartavo.R;

/**
 * Covers a page while it loads, fails or has no data. Error types: 1 network error (a tap calls
 * the layout click listener), 2 loading, 3 no data, 4 hidden.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

	public static final int NETWORK_ERROR = 1;
	public static final int NETWORK_LOADING = 2;
	public static final int NODATA = 3;
	public static final int HIDE_LAYOUT = 4;

	private ProgressBar progress;
	private TextView text;
	private View.OnClickListener listener;
	/**
	 * Starts as loading, so clicks are ignored until setErrorType(NETWORK_ERROR). The constructor
	 * never calls setErrorType, so the views show what the inflated layout sets.
	 */
	private int errorType = NETWORK_LOADING;

	public EmptyLayout(Context context) {
		this(context, null);
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.color.fw_page_bg);
		// Attaching to this layout puts the inflated children straight into this LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.fw_view_empty_layout, this, true);
		progress = (ProgressBar) findViewById(R.id.fw_empty_progress);
		text = (TextView) findViewById(R.id.fw_empty_text);
		// The whole overlay is the click target.
		setOnClickListener(this);
	}

	public void setOnLayoutClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setErrorType(int type) {
		errorType = type;
		// HIDE_LAYOUT makes the overlay GONE, so it takes no space; every other value shows it.
		setVisibility(type == HIDE_LAYOUT ? View.GONE : View.VISIBLE);
		progress.setVisibility(type == NETWORK_LOADING ? View.VISIBLE : View.GONE);
		if (type == NETWORK_ERROR) {
			text.setText(R.string.fw_network_error);
		} else if (type == NODATA) {
			text.setText(R.string.fw_no_data);
		} else {
			text.setText(R.string.fw_loading);
		}
	}

	@Override
	public void onClick(View v) {
		// In any other state, or with no listener set, the click is swallowed.
		if (errorType == NETWORK_ERROR && listener != null) {
			listener.onClick(v);
		}
	}
}
