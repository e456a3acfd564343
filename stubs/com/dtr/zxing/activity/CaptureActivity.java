/*
 * Stand-in for the zxing camera scanner screen (com.dtr.zxing.activity.CaptureActivity). There is
 * no camera here: it only shows that it is scanning, and back closes it. Its callers read no result.
 */
package com.dtr.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The scanner screen.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView scanning = new TextView(this);
		scanning.setGravity(Gravity.CENTER);
		scanning.setText("正在扫描二维码…");
		setContentView(scanning);
	}
}
