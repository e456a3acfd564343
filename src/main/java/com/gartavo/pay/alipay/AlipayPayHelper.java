/*
 * Runs an Alipay payment on a background task and reports the result to a listener stored on the
 * singleton. pay saves the listener, queues a task that calls PayTask.pay, and posts the returned
 * string to mHandler. The handler parses the result status. Status 9000 calls onPaySuccess, 8000
 * only shows a toast, and any other status calls onPayFails. Because one shared field holds the
 * listener, a second pay call before the first one finishes replaces the listener that receives
 * the result.
 */
package com.gartavo.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.gartavo.core.BaseApplication;
import com.gartavo.pay.PayResultListener;
import com.veltador.framework.base.task.EasyTask;

/**
 * 支付宝支付帮助类
 * 在后台任务中调用支付宝支付，支付结果通过Handler交给回调处理
 */
public class AlipayPayHelper {
	private static final AlipayPayHelper instance = new AlipayPayHelper();
	
	private AlipayPayHelper(){}
	
	public static AlipayPayHelper getInstance(){
		return instance;
	}
	
	private static final int SDK_PAY_FLAG = 1;
	
	private static final int SDK_CHECK_FLAG = 2;
	
	/**
	 * Written by every pay call and read later by the handler, so only the most recent caller is
	 * notified.
	 */
	private PayResultListener payReusltListener;
	
	private static final String PAY_STATUS_SUCCESS = "9000";
	private static final String PAY_STATUS_RESULT_WAIT = "8000";
	
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, PAY_STATUS_SUCCESS)) {
					if (payReusltListener != null) {
						payReusltListener.onPaySuccess();
					}
				} else if(TextUtils.equals(resultStatus, PAY_STATUS_RESULT_WAIT)){
                    BaseApplication.showToastShort("支付结果确认中");
                }else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					if (payReusltListener != null) {
						payReusltListener.onPayFails();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG:
				BaseApplication.showToastShort("检查结果为：" + msg.obj);
				break;
			default:
				break;
			}
		};
	};
	
	public void pay(final Activity act, final String orderInfo, PayResultListener payReusltListener){
		this.payReusltListener = payReusltListener;
		EasyTask.addTask(new Runnable() {
			public void run() {
				PayTask alipay = new PayTask(act);
				// Blocks until the Alipay flow returns its result string, which is why this runs
				// inside a background task.
				String result = alipay.pay(orderInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// Moves the raw result onto the handler's thread, where it is parsed and
				// dispatched.
				mHandler.sendMessage(msg);
			}
		});
	}
}
