package com.gartavo.utils;

import android.app.Activity;
import android.content.Intent;

import com.gartavo.activity.PhotoPickerActivity;

/**
 * Framework helpers shared by pages.
 */
public class CommonUtils {

	/**
	 * Opens the photo picker for up to max images; the chosen paths come back to
	 * onActivityResult(requestCode) as the string list extra PhotoPickerActivity.EXTRA_SELECTED.
	 */
	public static void pickPhoto(Activity activity, int max, int requestCode) {
		Intent intent = new Intent(activity, PhotoPickerActivity.class);
		intent.putExtra(PhotoPickerActivity.EXTRA_MAX, max);
		activity.startActivityForResult(intent, requestCode);
	}
}
