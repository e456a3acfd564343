/*
 * Hands the parsed CommonPage straight to the caller fragment's onRequestResonse, with no
 * processing here.
 */
package com.melvodor.http.handler;

import com.melvodor.base.BaseProgressFragment;
import com.melvodor.http.bean.page.CommonPage;

public class CommonMsgResponseHandler extends MyBaseHttpResponseHandler<BaseProgressFragment, CommonPage> {

    @Override
    public void deal() {
        caller.onRequestResonse(page);
    }

}
