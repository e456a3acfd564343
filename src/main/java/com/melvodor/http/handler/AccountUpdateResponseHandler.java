/*
 * Passes the parsed StringPage to AccountUpdateFragment's updateSuccess, with no processing here.
 */
package com.melvodor.http.handler;

import com.melvodor.fragment.AccountUpdateFragment;
import com.melvodor.http.bean.page.StringPage;

public class AccountUpdateResponseHandler extends MyBaseHttpResponseHandler<AccountUpdateFragment, StringPage> {

    @Override
    public void deal() {
        caller.updateSuccess(page);
    }

}
