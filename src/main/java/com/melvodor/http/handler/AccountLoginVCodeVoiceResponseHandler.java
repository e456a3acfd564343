/*
 * Shows the server's result message from the page as a short toast and does nothing else.
 */
package com.melvodor.http.handler;

import com.melvodor.common.AppContext;
import com.melvodor.fragment.AccountLoginFragment;
import com.melvodor.http.bean.page.CommonPage;

public class AccountLoginVCodeVoiceResponseHandler extends MyBaseHttpResponseHandler  <AccountLoginFragment, CommonPage> {

    @Override
    public void deal() {
        AppContext.showToastShort(page.getResultMsg());
    }
}
