/*
 * Lets the user pick a service address. On creation it starts a Baidu location lookup whose
 * callbacks update a status line and prefill the city field. The confirm button checks the three
 * text fields and returns them to the caller. A successful lookup is kept in located, so onClick
 * adds coordinates only when a fix arrived; confirming before or without a fix still returns the
 * typed text.
 */
package com.melvodor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import baidumapsdk.demo.BaiduMapUtilByRacer;
import baidumapsdk.demo.LocationBean;

import com.melvodor.control.R;

/**
 * 选择服务地址: starts from the located position; the user types the place's name, address and
 * city and confirms. The result (RESULT_OK) carries selected_local_name, selected_address,
 * selected_city and, when locating worked, selected_latitude / selected_longitude.
 */
public class LocationActivity extends Activity implements View.OnClickListener {
    private TextView tvPosition;
    private EditText etName;
    private EditText etAddress;
    private EditText etCity;
    /** The located position; null until locating succeeds. */
    private LocationBean located;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_location);
        tvPosition = (TextView) findViewById(R.id.tv_location_position);
        etName = (EditText) findViewById(R.id.et_location_name);
        etAddress = (EditText) findViewById(R.id.et_location_address);
        etCity = (EditText) findViewById(R.id.et_location_city);
        findViewById(R.id.btn_location_confirm).setOnClickListener(this);

        // Locating starts immediately, and its callbacks write to the views bound above, so those
        // lookups have to stay before this call.
        BaiduMapUtilByRacer.locate(this, new BaiduMapUtilByRacer.LocateListener() {
            @Override
            public void onLocating() {
                tvPosition.setText(R.string.str_location_locating);
            }

            @Override
            public void onLocateSucceed(LocationBean locationBean) {
                // Kept for onClick, and a later successful fix replaces it.
                located = locationBean;
                // Prefills the city, replacing anything typed there before the fix arrived.
                etCity.setText(locationBean.city);
                // The format string gets the city followed by latitude and longitude as doubles,
                // for example the city, then 31.2 and 121.5.
                tvPosition.setText(getString(R.string.str_location_position, locationBean.city,
                        locationBean.latitude.doubleValue(), locationBean.longitude.doubleValue()));
            }

            @Override
            public void onLocateFiled() {
                // On failure located stays null, so the returned result carries no coordinates.
                tvPosition.setText(R.string.str_location_failed);
            }
        });
    }

    @Override
    public void onClick(View v) {
        String name = etName.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String city = etCity.getText().toString().trim();
        // All three fields are required after trimming. If any one is blank, a toast appears and
        // the page stays open.
        if (name.length() == 0 || address.length() == 0 || city.length() == 0) {
            Toast.makeText(this, R.string.tip_location_incomplete, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("selected_local_name", name);
        data.putExtra("selected_address", address);
        data.putExtra("selected_city", city);
        // The coordinates are those of the device's located position, not of the typed address.
        // When locating never succeeded, both extras are absent and readers must supply their own
        // defaults.
        if (located != null) {
            data.putExtra("selected_latitude", located.latitude.doubleValue());
            data.putExtra("selected_longitude", located.longitude.doubleValue());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
