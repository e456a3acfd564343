/*
 * After a successful login, stores the user's credentials, registers the uid as a push alias, and
 * returns RESULT_OK to the activity that started this one.
 */
package com.melvodor.http.handler;

import android.app.Activity;
import android.content.Intent;

import com.gartavo.utils.LogUtils;
import com.gartavo.utils.StringUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.fragment.AccountLoginFragment;
import com.melvodor.http.bean.page.AccountLoginPage;

public class AccountLoginResponseHandler extends MyBaseHttpResponseHandler<AccountLoginFragment, AccountLoginPage> {
    private PushAgent mPushAgent;

    @Override
    public void deal() {
        // 1.保存信息
        String token = page.getUser().getUid();
        String uid = page.getUser().getUid();
        // The constructor receives the string form of Long.MAX_VALUE, and the setter below then
        // overwrites the value.
        String expiresTime = String.valueOf(Long.MAX_VALUE);
        String username = page.getUser().getUserName();
        AccessTokenKeeper accessTokenKeeper = new AccessTokenKeeper(token, expiresTime, uid, username);
        // Set as the absolute time: as seconds from now in the constructor, Long.MAX_VALUE overflows.
        accessTokenKeeper.setmExpiresTime(Long.MAX_VALUE);
        AccessTokenKeeper.keepAccessToken(caller.getActivity(), accessTokenKeeper);

        // 2.友盟推送
        mPushAgent = PushAgent.getInstance(caller.getContext());
        // Push is enabled only if it is off, so repeated logins do not re-enable it.
        if (!mPushAgent.isEnabled()){
            mPushAgent.enable();
        }
        String device_token = UmengRegistrar.getRegistrationId(caller.getActivity());
        // An alias is added only when a non-blank registration id exists, so a device not yet
        // registered skips this step.
        if (StringUtils.isNotBlank(device_token)){
            PushAgent mPushAgent = PushAgent.getInstance(caller.getActivity());
            // Any Throwable from addAlias is caught and logged, so a push failure never blocks the
            // login result.
            try {
                mPushAgent.addAlias(uid, "VHULI");
            } catch (Throwable e) {
                LogUtils.error(e.getMessage(), e);
            }
        }

        // 3.返回结果
        setResultAndFinish();
    }
    
    /**
     * Sends RESULT_OK with an empty Intent to the starting activity, then closes the login screen.
     */
    private void setResultAndFinish() {
        Intent intent = new Intent();
        caller.getActivity().setResult(Activity.RESULT_OK, intent);
        caller.getActivity().finish();
    }

}
