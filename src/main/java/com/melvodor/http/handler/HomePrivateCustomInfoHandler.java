/*
 * Writes the tel from the returned AccountPage into the caller's phone field, replacing whatever
 * text it held.
 */
package com.melvodor.http.handler;

import android.widget.EditText;

import com.melvodor.fragment.HomePrivateCustomFragment;
import com.melvodor.http.bean.page.AccountPage;

public class HomePrivateCustomInfoHandler extends MyBaseHttpResponseHandler< HomePrivateCustomFragment, AccountPage> {

    @Override
    public void deal() {
        //填充电话号码
        EditText phone =caller.getPhoneText();
        phone.setText(page.getUser().getTel());
    }

}
