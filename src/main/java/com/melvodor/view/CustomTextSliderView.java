/*
 * Supplies a text-only slide for the slider library. Each getView call inflates a fresh view and
 * fills it with the inherited description. Clicks go to the slider click listener only if one is
 * set, and no image is loaded.
 */
package com.melvodor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.melvodor.control.R;

public class CustomTextSliderView extends BaseSliderView{
	
	public CustomTextSliderView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		
		   View v = LayoutInflater.from(getContext()).inflate(R.layout.view_custom_text_slider,null);

		    TextView description = (TextView)v.findViewById(R.id.description);
		    description.setText(getDescription());

		    v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					if (mOnSliderClickListener != null) {
	                    mOnSliderClickListener.onSliderClick(CustomTextSliderView.this);
	                }
				}
			});
		    return v;
	}
}
