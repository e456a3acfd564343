/*
 * Hands the introduction text of a service item page to the instructions fragment.
 */
package com.melvodor.http.handler;

import com.melvodor.fragment.PurchaseInstructionsFragment;
import com.melvodor.http.bean.page.HomeRoomServiceItemPage;

public class PurchaseInstructionsResponseHandler extends
		MyBaseHttpResponseHandler<PurchaseInstructionsFragment, HomeRoomServiceItemPage> {

	@Override
	public void deal() {
		caller.setIntroduce(page.getIntroduction());
	}

}
