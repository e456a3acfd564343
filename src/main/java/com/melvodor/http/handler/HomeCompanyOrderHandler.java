/*
 * Handles a CommonPage reply for HomeCompanyOrderFragment by closing its activity; the page
 * contents are not read.
 */
package com.melvodor.http.handler;

import com.melvodor.fragment.HomeCompanyOrderFragment;
import com.melvodor.http.bean.page.CommonPage;

public class HomeCompanyOrderHandler extends MyBaseHttpResponseHandler< HomeCompanyOrderFragment, CommonPage> {

    @Override
    public void deal() {
        //提交成功，直接关闭当前页面
        caller.getActivity().finish();
    }

}
