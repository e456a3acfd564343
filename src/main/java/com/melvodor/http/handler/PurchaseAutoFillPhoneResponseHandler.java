/*
 * Fills the order form's phone field with the telephone of the user in the returned account page.
 */
package com.melvodor.http.handler;

import android.widget.EditText;

import com.melvodor.fragment.PurchaseOrderFillFragment;
import com.melvodor.http.bean.page.AccountPage;

public class PurchaseAutoFillPhoneResponseHandler extends
		MyBaseHttpResponseHandler<PurchaseOrderFillFragment, AccountPage> {

	@Override
	public void deal() {
		EditText phoneText = caller.getOrderPhone();
		phoneText.setText(page.getUser().getTel());
	}

}
