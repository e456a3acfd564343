/*
 * Passes the parsed CancelReasonPage to CancelOrderFragment's setModel, with no processing here.
 */
package com.melvodor.http.handler;

import com.melvodor.fragment.CancelOrderFragment;
import com.melvodor.http.bean.page.CancelReasonPage;

public class CancelReasonListResponseHandler extends MyBaseHttpResponseHandler<CancelOrderFragment, CancelReasonPage> {

    @Override
    public void deal() {
        caller.setModel(page);
    }

}
