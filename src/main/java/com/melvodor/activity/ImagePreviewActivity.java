/*
 * Full-screen image viewer. showImagePreview packs a start index and a URL array into an Intent.
 * onCreate feeds those URLs to a ViewPager whose inline PagerAdapter creates one ImageView per
 * page and loads it with Picasso. Pages are built on demand in instantiateItem and dropped in
 * destroyItem, and each page's ImageView also serves as its key object.
 */
package com.melvodor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvodor.control.R;
import com.squareup.picasso.Picasso;

/**
 * 查看大图: pages through images by URL, starting at a given one.
 */
public class ImagePreviewActivity extends Activity {
    private static final String EXTRA_INDEX = "image_index";
    private static final String EXTRA_URLS = "image_urls";

    /** Opens the preview of the images, showing the one at index first. */
    public static void showImagePreview(Activity act, int index, String[] urls) {
        Intent intent = new Intent(act, ImagePreviewActivity.class);
        // The index is not checked against the array here; onCreate hands it directly to
        // setCurrentItem.
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_URLS, urls);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_preview);
        final String[] urls = getIntent().getStringArrayExtra(EXTRA_URLS);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_image_preview);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing URL extra gives a pager with zero pages instead of a crash.
                return urls == null ? 0 : urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // This holds only because instantiateItem returns the very view it added to the
                // container.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                // an empty URL shows nothing rather than failing
                String url = TextUtils.isEmpty(urls[position]) ? null : urls[position];
                // Picasso loads asynchronously, so the view is added below before its image
                // arrives.
                Picasso.with(container.getContext()).load(url).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Defaults to 0 when no index was passed. It is set after the adapter so the pager knows
        // how many pages it can position within.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
    }
}
