package com.melvodor.http.handler;

import com.melvodor.base.BaseProgressFragment;
import com.melvodor.http.bean.page.ZhinanHomePage;

/**
 * Passes the guide home (course, categories, slides, due date) back to the calling fragment.
 */
public class ZhinanHomeTabsResponseHandler extends MyBaseHttpResponseHandler<BaseProgressFragment, ZhinanHomePage> {

    @Override
    public void deal() {
        caller.onRequestResonse(page);
    }

}
