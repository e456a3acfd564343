package com.gartavo.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Finds the file path behind an image Uri.
 */
public class ImageUtils {

	/** The path of a file:// Uri; "" for any other Uri. */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) {
			return uri.getPath();
		}
		return "";
	}

	/** The path the media store holds for a content:// image Uri, or null. */
	public static String getAbsoluteImagePath(Activity context, Uri uri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		if (cursor == null) return null;
		try {
			return cursor.moveToFirst() ? cursor.getString(
					cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
		} finally {
			cursor.close();
		}
	}
}
