/*
 * Shows the outcome of a custom booking request as a face icon, a message and up to two buttons.
 * After construction, the caller configures the dialog by calling setFailed or setSuccess. Each of
 * these sets the icon, the text, which buttons are visible and the click handlers. Every click
 * dismisses the dialog first and then goes to the PrivateCustomClick callback. The handlers read
 * the callback field when clicked, so it may be set before or after either setter.
 */
package com.melvodor.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltador.framework.base.ui.dialog.CommonDialog;
import com.melvodor.control.R;

public class PrivateCustomResultDialog extends CommonDialog {


	private TextView tvLeft,tvRight,tvResult;
	private ImageView ivFace;
	private Activity context;
	private PrivateCustomClick callback;
	/**
	 * The inflated buttons get no listeners here; they do nothing until setFailed or setSuccess
	 * attaches handlers.
	 */
	@SuppressLint("InflateParams")
	private PrivateCustomResultDialog(Activity context,int defStyle) {
		super(context, defStyle);
		this.context=context;
		View contentView=this.getLayoutInflater().inflate(R.layout.dialog_private_custom_result, null);
		ivFace=(ImageView)contentView.findViewById(R.id.iv_face);
		tvResult=(TextView)contentView.findViewById(R.id.tv_result);
		tvLeft=(TextView)contentView.findViewById(R.id.tv_left);
		tvRight=(TextView)contentView.findViewById(R.id.tv_right);
		this.barDivider.setVisibility(View.INVISIBLE);
		this.setContent(contentView, 0);
		this.setCancelable(true);
	}
	//如果定制失败走这个方法
	public void setFailed(){
		tvRight.setVisibility(View.VISIBLE);
		tvLeft.setVisibility(View.VISIBLE);
		tvRight.setText("重新发起");
		ivFace.setImageResource(R.drawable.ic_face_failed);
		tvResult.setText("您的订单还没有护士接单，是否重新发起");
		// After a failure the user must answer with a button: back presses and outside taps no
		// longer close the dialog.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PrivateCustomResultDialog.this.dismiss();
				if(callback!=null){
					callback.noStartCallBack();
				}else{
					// When no callback is set, either failure button closes the hosting Activity
					// as well.
					context.finish();
				}
			}
		});
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PrivateCustomResultDialog.this.dismiss();
				if(callback!=null){
					callback.restartCallBack();
				}else{
					context.finish();
				}
			}
		});
	}
	//定制成功走这个方法
	public void setSuccess(){
		// Only setFailed changes the cancelable settings. The left button is hidden here, but any
		// listener attached earlier by setFailed stays on it.
		tvRight.setVisibility(View.VISIBLE);
		tvLeft.setVisibility(View.GONE);
		tvRight.setText("去支付");
		ivFace.setImageResource(R.drawable.ic_face_success);
		tvResult.setText("您的订单已有护士接单，接单护士将准时跟您联系");
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss first, then hand over to the payment callback if one is set.
				PrivateCustomResultDialog.this.dismiss();
				// When no callback is set, paying only dismisses the dialog, and the Activity
				// stays open, unlike in the failure path.
				if(callback!=null){
					callback.pay();
				}
			}
		});
	}
	
	
	public PrivateCustomResultDialog(Activity context) {
		this(context,R.style.dialog_common_none_bg);
	}
	public void setPrivateCustomClick(PrivateCustomClick back){
		this.callback=back;
	}
	/**
	 * The three methods map to the buttons: the right button restarts after a failure, the left
	 * button gives up after a failure, and the right button pays after a success.
	 */
	public interface PrivateCustomClick{
		public void restartCallBack();
		public void noStartCallBack();
		public void pay();
	}
}
