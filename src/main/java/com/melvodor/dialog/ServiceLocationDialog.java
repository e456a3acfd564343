/*
 * Shows a cancelable notice that the city where the system located the user is outside the service
 * area, and warns the user to order with care. setMsg puts the city into the message, and the
 * single acknowledge button only dismisses the dialog.
 */
package com.melvodor.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veltador.framework.base.ui.dialog.CommonDialog;
import com.melvodor.control.R;

public class ServiceLocationDialog extends CommonDialog {

	private TextView tvKnow,tvResult;
	private GrabClick callback;

	@SuppressLint("InflateParams")
	private ServiceLocationDialog(final Activity context,int defStyle) {
		super(context, defStyle);
		View contentView=this.getLayoutInflater().inflate(R.layout.dialog_service_location, null);
		tvResult=(TextView)contentView.findViewById(R.id.tv_result);
		tvKnow=(TextView)contentView.findViewById(R.id.tv_know);
		tvKnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ServiceLocationDialog.this.dismiss();
			}
		});
		this.barDivider.setVisibility(View.INVISIBLE);
		this.setContent(contentView, 0);
		this.setCancelable(true);
	}
	/**
	 * Each call overwrites the message. The city is joined in as given, so a null shows up as the
	 * text "null".
	 */
	public void setMsg(String city){
		tvResult.setText("系统定位您现在"+city+"，不在V护到家服务范围内，请您谨慎下单，避免影响您的使用。");
	}
	
	public ServiceLocationDialog(Activity context) {
		this(context,R.style.dialog_common_none_bg);
	}
	public void setGrabClick(GrabClick back){
		this.callback=back;
	}
	public interface GrabClick{
		public void callback();
	}
}
