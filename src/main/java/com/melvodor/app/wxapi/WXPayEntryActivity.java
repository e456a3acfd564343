/*
 * Receives the WeChat SDK's payment-result callback and sends the user to a success or failure
 * page. onCreate and onNewIntent both pass the incoming intent to an IWXAPI built from the app id
 * string, and the SDK calls back onResp on this activity. onResp reads the order id and pay type
 * held statically by PurchaseOrderPayWeichatResponseHandler, puts them in a Bundle, shows the
 * result page and finishes. Requests sent to onReq are ignored.
 */
package com.melvodor.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.http.handler.PurchaseOrderPayWeichatResponseHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weichat_pay_result);
		
		api = WXAPIFactory.createWXAPI(this, getString(R.string.weichat_app_id));
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The activity may be reused, so the new intent is stored here; afterwards getIntent
		// returns it and not the one from the first launch.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: WeChat pay response
		if(resp.getType() == 5){
			if (resp.getType() == 5) {
				
				// errCode 0 leads to the success page. -2 and every other code lead to the same
				// failure page with the same bundle, and each branch finishes the activity.
				switch (resp.errCode) {
				case 0:
					Bundle bundle = new Bundle();
					bundle.putString("order_id", PurchaseOrderPayWeichatResponseHandler.gainOrderId());
					bundle.putInt("pay_type", PurchaseOrderPayWeichatResponseHandler.gainPayType());
					MyPageHelper.purchasePaySuccess.showMyPage(WXPayEntryActivity.this, bundle);
					finish();
					break;

				case -2:
					bundle = new Bundle();
					bundle.putString("order_id", PurchaseOrderPayWeichatResponseHandler.gainOrderId());
					bundle.putInt("pay_type", PurchaseOrderPayWeichatResponseHandler.gainPayType());
					MyPageHelper.purchasePayFails.showMyPage(WXPayEntryActivity.this, bundle);
					finish();
					break;
				default:
					bundle = new Bundle();
					bundle.putString("order_id", PurchaseOrderPayWeichatResponseHandler.gainOrderId());
					bundle.putInt("pay_type", PurchaseOrderPayWeichatResponseHandler.gainPayType());
					MyPageHelper.purchasePayFails.showMyPage(WXPayEntryActivity.this, bundle);
					finish();
					break;

				}
			}
		}
	}

}
