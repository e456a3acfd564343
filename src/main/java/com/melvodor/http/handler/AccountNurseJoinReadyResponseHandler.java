/*
 * Checks the user in the returned AccountPage before opening the accountNurseJoin page.
 */
package com.melvodor.http.handler;

import android.os.Bundle;

import com.melvodor.common.AppContext;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.fragment.AccountNurseJoinReadyFragment;
import com.melvodor.http.bean.page.AccountPage;
import com.melvodor.http.bean.part.AccountUser;

/**
 * 申请会员加入，预处理
 *
 */
public class AccountNurseJoinReadyResponseHandler extends MyBaseHttpResponseHandler<AccountNurseJoinReadyFragment, AccountPage> {

    @Override
    public void deal() {
        AccountUser user = page.getUser();
        // A null user only gets a toast, and the current screen stays open.
        if (user == null) {
            AppContext.showToastShort(R.string.tip_user_info_empty);
        }else{
            int status = user.getStatus();
            // Only status 1 passes. Any other value shows a fixed toast and stays here. On status
            // 1 the user's tel goes into the bundle under the key phone, and the current activity
            // finishes after the new page starts.
            if (status != 1) {
                AppContext.showToastShort("您已申请加入，请等待审核");
            }else{
                Bundle bundle = new Bundle();
                if (user != null) {
                    bundle.putString("phone", user.getTel());
                }
                MyPageHelper.accountNurseJoin.showMyPage(caller.getActivity(), bundle);
                caller.getActivity().finish();
            }
        }
    }

}
