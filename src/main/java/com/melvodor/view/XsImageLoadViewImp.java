/*
 * Lets a view expose and replace its default bitmap.
 */
package com.melvodor.view;

import android.graphics.Bitmap;

public interface XsImageLoadViewImp {
	public Bitmap getDefaultBitmap();

	public void setDefaultBitmap(Bitmap defaultBitmap);
}
