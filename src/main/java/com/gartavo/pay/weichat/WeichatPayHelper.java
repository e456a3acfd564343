/*
 * Turns a WXPayOrder into a WeChat PayReq and sends it through an IWXAPI created on each call for
 * the order's app id. A null order returns without any feedback.
 */
package com.gartavo.pay.weichat;

import android.app.Activity;

import com.gartavo.R;
import com.gartavo.core.BaseApplication;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付帮助类
 */
public class WeichatPayHelper {
	public static final WeichatPayHelper instance = new WeichatPayHelper();
	
	private WeichatPayHelper(){}
	
	public static WeichatPayHelper getInstance(){
		return instance;
	}
	
	public void pay(Activity act, WXPayOrder orderInfo){
		if(orderInfo == null){return;}
		PayReq payReq = payOrder(orderInfo);
		IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(act, orderInfo.getAppid(), false);
		// A missing WeChat app only shows a toast; the request is still registered and sent
		// afterwards.
		if(!mWeixinAPI.isWXAppInstalled()){
			BaseApplication.showToastShort(R.string.tip_wechat_install);
		}
		mWeixinAPI.registerApp(orderInfo.getAppid());
		mWeixinAPI.sendReq(payReq);
	}
	
	
	/**组装支付订单*/
	private PayReq payOrder(WXPayOrder payorder) {
		// Copies each field unchanged from the order with no checks, so a missing value reaches
		// WeChat as it is.
		PayReq payReq = new PayReq();
		payReq.appId = payorder.getAppid();
		payReq.partnerId = payorder.getPartnerid();
		payReq.prepayId = payorder.getPrepayid();
		payReq.packageValue = payorder.getPackageStr();
		payReq.nonceStr = payorder.getNoncestr();
		payReq.timeStamp = payorder.getTimestamp();
		payReq.sign = payorder.getSign();

		return payReq;
	}
}
