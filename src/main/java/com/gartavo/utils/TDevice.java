/*
 * Reduces NetUtil's network state to a small integer, and shows or hides the soft keyboard for a
 * view.
 */
package com.gartavo.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Device helpers: network type and the soft keyboard.
 */
public class TDevice {

	/** 0 no network, 1 Wi-Fi (or another non-mobile network), 2 mobile. */
	public static int getNetworkType() {
		NetState state = NetUtil.checkNet();
		// Every mobile grade (2G, 3G or 4G) becomes 2.
		return state == NetState.TYPE_NONE ? 0 : state == NetState.TYPE_WIFI ? 1 : 2;
	}

	public static void showSoftKeyboard(View view) {
		// The view takes focus first so the input method opens for it.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftKeyboard(View view) {
		// A null view does nothing; the view's window token tells the input method which window's
		// keyboard to hide.
		if (view == null) return;
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
