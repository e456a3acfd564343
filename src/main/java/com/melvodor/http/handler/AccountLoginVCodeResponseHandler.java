/*
 * After a successful code request, locks the caller's code button into a 60-second countdown shown
 * in whole seconds, then restores its normal look and text.
 */
package com.melvodor.http.handler;

import android.os.CountDownTimer;

import com.melvodor.control.R;
import com.melvodor.fragment.AccountLoginFragment;
import com.melvodor.http.bean.page.CommonPage;

public class AccountLoginVCodeResponseHandler extends MyBaseHttpResponseHandler  <AccountLoginFragment, CommonPage> {

    @Override
    public void deal() {
        // The timer runs 60000 ms with a tick every 1000 ms. onTick shows millisUntilFinished /
        // 1000 using integer division, so 59400 shows "59".
        long millisInFuture = 60000;
        long countDownInterval = 1000;
        CountDownTimer timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The isAdded checks keep the timer from touching the button once the fragment has
                // left its activity; in that case setCountDown(false) is not called.
                if (caller.isAdded()){
                    caller.getVcodeBtn().setBackgroundResource(R.drawable.bg_common_btn_blue_pressed);
                    caller.getVcodeBtn().setText(String.valueOf(millisUntilFinished / 1000));
                }
            }
            
            @Override
            public void onFinish() {
                if (caller.isAdded()){
                   
                    caller.getVcodeBtn().setBackgroundResource(R.drawable.bg_common_btn_blue);
                    caller.getVcodeBtn().setText(caller.getString(R.string.str_account_login_vcode_btn));
                    caller.setCountDown(false);
                }
            }
        };
        caller.setCountDown(true);
        timer.start();
    }

}
