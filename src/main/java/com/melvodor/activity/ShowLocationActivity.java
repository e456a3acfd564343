/*
 * Read-only display of a place passed as a serializable LocationBean under the "location" extra,
 * showing its name and its latitude and longitude formatted into a string resource.
 */
package com.melvodor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import baidumapsdk.demo.LocationBean;

import com.melvodor.control.R;

/**
 * Shows the place passed under "location" (a LocationBean): its name and coordinates.
 */
public class ShowLocationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_location);
        LocationBean bean = (LocationBean) getIntent().getSerializableExtra("location");
        // Without the extra the activity closes at once. The return keeps the code below from
        // reading fields of a null bean.
        if (bean == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_location_name)).setText(bean.locName);
        ((TextView) findViewById(R.id.tv_location_coordinates)).setText(getString(R.string.str_location_coordinates,
                bean.latitude.doubleValue(), bean.longitude.doubleValue()));
    }
}
