/*
 * Hands the parsed AccountSharePage straight to AccountShareFragment's onRequestResonse, with no
 * processing here.
 */
package com.melvodor.http.handler;

import com.melvodor.fragment.AccountShareFragment;
import com.melvodor.http.bean.page.AccountSharePage;

public class AccountShareResponseHandler extends MyBaseHttpResponseHandler<AccountShareFragment, AccountSharePage> {

    @Override
    public void deal() {
        caller.onRequestResonse(page);
    }

}
