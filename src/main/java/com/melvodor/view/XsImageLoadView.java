package com.melvodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melvodor.control.R;
import com.melvodor.util.ImageUtils;

/**
 * An ImageView that loads its picture from a URL (a slide of AutoSlippingViewPager).
 */
public class XsImageLoadView extends ImageView {

    public XsImageLoadView(Context context) {
        super(context);
    }

    public XsImageLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows icon_default until the picture at url has loaded. */
    public void loadImage(String url) {
        ImageUtils.load(R.drawable.icon_default, this, url);
    }
}
