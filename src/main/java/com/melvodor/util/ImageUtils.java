package com.melvodor.util;

import android.widget.ImageView;

import com.melvodor.control.R;
import com.squareup.picasso.Picasso;

/**
 * Loads pictures from their URL into image views, with a placeholder while loading and on
 * failure.
 */
public class ImageUtils {

    /** Loads url into view, showing icon_default meanwhile. */
    public static void load(ImageView view, String url) {
        load(R.drawable.icon_default, view, url);
    }

    /** Loads url into view, showing the placeholder meanwhile, on failure and for no url. */
    public static void load(int placeholder, ImageView view, String url) {
        if (url == null || url.trim().length() == 0) {
            view.setImageResource(placeholder);
            return;
        }
        Picasso.with(view.getContext()).load(url).placeholder(placeholder).error(placeholder)
                .into(view);
    }
}
