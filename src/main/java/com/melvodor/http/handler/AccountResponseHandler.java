/*
 * Hands the parsed AccountPage straight to the caller fragment's onRequestResonse, with no
 * processing here.
 */
package com.melvodor.http.handler;

import com.melvodor.base.BaseProgressFragment;
import com.melvodor.http.bean.page.AccountPage;

public class AccountResponseHandler extends MyBaseHttpResponseHandler<BaseProgressFragment, AccountPage> {

    @Override
    public void deal() {
        caller.onRequestResonse(page);
    }

}
