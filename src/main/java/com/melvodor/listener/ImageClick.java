package com.melvodor.listener;

import android.app.Activity;
import android.view.View;

import com.melvodor.activity.ImagePreviewActivity;

import java.util.List;

/**
 * A tap on one of a question's photos: opens the photo viewer on all of them at that index.
 */
public class ImageClick implements View.OnClickListener {

    private final Activity act;
    private final int index;
    private final List<String> urls;

    public ImageClick(Activity act, int index, List<String> urls) {
        this.act = act;
        this.index = index;
        this.urls = urls;
    }

    @Override
    public void onClick(View v) {
        ImagePreviewActivity.showImagePreview(act, index, urls.toArray(new String[urls.size()]));
    }
}
