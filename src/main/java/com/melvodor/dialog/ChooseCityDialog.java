/*
 * Shows a cancelable dialog that tells the user the city their service booking is set to and asks
 * them to switch it. Both the cancel and confirm labels close the dialog, and confirm then runs
 * the registered CallBack. Callers build it with an Activity, set the city and the callback, and
 * then show it.
 */
package com.melvodor.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veltador.framework.base.ui.dialog.CommonDialog;
import com.melvodor.control.R;

public class ChooseCityDialog extends CommonDialog implements View.OnClickListener {

	private TextView tvCancel,tvConfrim,tvTitle;
	private Activity context;
	private CallBack callback;
	/**
	 * The layout is inflated with a null parent because setContent places the view. The base
	 * class's barDivider is hidden, and both buttons send their clicks to this class's onClick.
	 */
	@SuppressLint("InflateParams")
	private ChooseCityDialog(Activity context,int defStyle) {
		super(context, defStyle);
		this.context=context;
		View contentView=this.getLayoutInflater().inflate(R.layout.dialog_choose_city, null);
		tvCancel=(TextView)contentView.findViewById(R.id.tv_cancel);
		tvConfrim=(TextView)contentView.findViewById(R.id.tv_confirm);
		tvTitle=(TextView)contentView.findViewById(R.id.tv_title);
		tvCancel.setOnClickListener(this);
		tvConfrim.setOnClickListener(this);
		this.barDivider.setVisibility(View.INVISIBLE);
		this.setContent(contentView, 0);
		this.setCancelable(true);
	}
	
	public ChooseCityDialog(Activity context) {
		this(context,R.style.dialog_common_none_bg);
	}
	public void setCallBackClick(CallBack back){
		this.callback=back;
	}
	/**
	 * Each call replaces the whole title, so a second call overwrites the earlier city instead of
	 * adding to it.
	 */
	public void setCurrentCity(String city){
		tvTitle.setText("您当前预约服务地点的城市为"+city+",请切换当前选择城市");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_cancel) {
			this.dismiss();
		} else if (id == R.id.tv_confirm) {
			this.dismiss();
			// The callback is optional; without one, confirm only dismisses the dialog.
			if(callback!=null){
				callback.callback();
			}
		}
	}
	public interface CallBack{
		public void callback();
	}
}
