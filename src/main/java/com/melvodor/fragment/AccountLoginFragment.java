/*
 * Runs the phone-number sign-in screen: the user enters a phone number, requests a verification
 * code (or a voice version of it), then submits phone and code, with a WeChat sign-in offered as
 * well. onClick routes each tapped view to a method that checks the fields, shows a toast on blank
 * input, or builds RequestParams and passes them to an ApiRequest with this fragment as receiver.
 * Both text fields share one watcher, so every edit re-runs resetButtonView. The isCountDown flag
 * is set only from outside through setCountDown; it dims the code button and blocks new text-code
 * requests.
 */
package com.melvodor.fragment;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.gartavo.core.AppConfig;
import com.gartavo.share.wxapi.OpenLoginListener;
import com.gartavo.share.wxapi.ShareUtils;
import com.gartavo.utils.StringUtils;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AppContext;
import com.melvodor.common.AppContextData;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;

/**
 * 登录
 */
public class AccountLoginFragment extends BaseProgressFragment implements TextWatcher {

    protected EditText phoneText;

    protected TextView vcodeBtn;

    protected EditText vcodeText;

    protected TextView loginBtn;

    protected TextView loginAgreementBtn;

    protected FrameLayout flWechat;

    // 是否在倒计时
    private boolean isCountDown = false;

    @Override
    protected int obtainContentRes() {
        return R.layout.frag_account_login;
    }

    @Override
    protected void initParams() {

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        phoneText = (EditText) view.findViewById(R.id.id_account_login_phone_text);
        vcodeBtn = (TextView) view.findViewById(R.id.id_account_login_vcode_btn);
        vcodeText = (EditText) view.findViewById(R.id.id_account_login_vcode_text);
        loginBtn = (TextView) view.findViewById(R.id.id_account_login_btn);
        loginAgreementBtn = (TextView) view.findViewById(R.id.id_account_login_agreement);
        flWechat = (FrameLayout) view.findViewById(R.id.fl_account_wechat_login);

        // The WeChat entry is hidden when the app's label equals this fixed name, so the same
        // fragment serves builds with and without that sign-in option.
        if(getApplicationName().equals("V护到家")){
            flWechat.setVisibility(View.GONE);
        }

        vcodeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        loginAgreementBtn.setOnClickListener(this);
        view.findViewById(R.id.id_account_login_vcode_voice).setOnClickListener(this);

        phoneText.addTextChangedListener(this);
        vcodeText.addTextChangedListener(this);
        flWechat.setOnClickListener(this);

        // Runs once before any typing so the buttons start with the dimmed background that matches
        // the empty fields.
        resetButtonView();
    }

    /**
     * The blank-phone check comes before the countdown check, so an empty field always gets the
     * phone prompt. This method never sets isCountDown itself; a countdown only blocks requests
     * once setCountDown(true) has been called.
     */
    public void getVCode() {
        String phone = phoneText.getText().toString();
        if (StringUtils.isBlank(phone)) {
            Toast.makeText(getActivity(), getString(R.string.tip_input_phone_number), Toast.LENGTH_SHORT).show();
        } else if (isCountDown) {
            Toast.makeText(getActivity(), getString(R.string.tip_input_count_down), Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("phone_number", phone);
            params.put("app_id", AppConfig.APP_ID);

            ApiRequest.accountLoginVcode.request(this, params);
        }
    }

    /**
     * Only blankness is checked here; any phone format or code length rules are left to the
     * server.
     */
    public void login() {
        String phone = phoneText.getText().toString();
        String vCode = vcodeText.getText().toString();
        if (StringUtils.isBlank(phone)) {
            Toast.makeText(getActivity(), getString(R.string.tip_input_phone_number), Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isBlank(vCode)) {
            Toast.makeText(getActivity(), getString(R.string.tip_input_vcode), Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("phone_number", phone);
            params.put("v_code", vCode);

            ApiRequest.accountLogin.request(this, params);
        }
    }

    /**
     * The pressed drawable serves as the disabled look. Only the background changes and the click
     * listeners stay attached, which is why getVCode and login repeat their own checks. Example:
     * phone filled, code empty, no countdown gives a normal code button and a dimmed login button.
     */
    private void resetButtonView() {
        if (StringUtils.isBlank(phoneText.getText().toString()) || isCountDown) {
            vcodeBtn.setBackgroundResource(R.drawable.bg_common_btn_blue_pressed);
        } else {
            vcodeBtn.setBackgroundResource(R.drawable.bg_common_btn_blue);
        }

        if (StringUtils.isBlank(phoneText.getText().toString()) || StringUtils.isBlank(vcodeText.getText().toString())) {
            loginBtn.setBackgroundResource(R.drawable.bg_common_btn_blue_pressed);
        } else {
            loginBtn.setBackgroundResource(R.drawable.bg_common_btn_blue);
        }
    }

    public void goToAgreement() {
        ApiRequest.accountUserAgreement.request(getActivity());
    }

    /**
     * Unlike getVCode, this ignores isCountDown and sends only the phone number, without app_id.
     */
    public void vCodeVoice() {
        if(StringUtils.isBlank(phoneText.getText().toString())){
            AppContext.showToastShort(R.string.tip_input_phone_number);
        }else {
            RequestParams params = new RequestParams();
            params.put("phone_number", phoneText.getText().toString());
            ApiRequest.accountLoginVcodeVoice.request(this, params);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        resetButtonView();
    }

    public TextView getPhoneText() {
        return phoneText;
    }

    public TextView getVcodeBtn() {
        return vcodeBtn;
    }

    public TextView getVcodeText() {
        return vcodeText;
    }

    public TextView getLoginTtn() {
        return loginBtn;
    }

    public TextView getLoginAgreementBtn() {
        return loginAgreementBtn;
    }

    /**
     * This only stores the flag; the code button's background changes on the next text edit or
     * resetButtonView call.
     */
    public void setCountDown(boolean isCountDown) {
        this.isCountDown = isCountDown;
    }

    public static void go(Activity act) {
        MyPageHelper.accountLogin.showMyPage(act);
    }

    /**
     * This overload passes requestCode so the opening activity gets a result back when the sign-in
     * page closes.
     */
    public static void go(Activity act, int requestCode) {
        MyPageHelper.accountLogin.showMyPage(act, requestCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_account_login_vcode_btn) {
            getVCode();
        } else if (id == R.id.id_account_login_btn) {
            login();
        } else if (id == R.id.id_account_login_agreement) {
            goToAgreement();
        } else if (id == R.id.id_account_login_vcode_voice) {
            vCodeVoice();
        } else if (id == R.id.fl_account_wechat_login) {
            wechatLogin();
        }
    }

    // 微信登录
    public void wechatLogin() {
        // loginType is set to 1 before the sign-in starts and reset to 0 only in onFailure; a
        // success keeps it at 1.
        AppContextData.loginType = 1;
        String appId = caller.getResources().getString(R.string.zhinan_weichat_app_id);
        // The app secret is kept on the server, not in the app: sign-in needs only the app id.
        String appSecret = null;

        ShareUtils.loginWechat(getActivity(), appId, appSecret, new OpenLoginListener() {

            @Override
            public void onSuccess(String accessToken, String openId) {
                // A success callback with a blank token or openId sends nothing, and loginType
                // stays 1.
                if (StringUtils.isNotBlank(accessToken) && StringUtils.isNotBlank(openId)) {
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("openid", openId);
                    requestParams.put("access_token", accessToken);
                    requestParams.put("login_type", 1);// 登录类型1微信
                    ApiRequest.accountWechatLogin.request(AccountLoginFragment.this, requestParams);
                }
            }

            @Override
            public void onFailure() {
                AppContextData.loginType = 0;
            }
        });

    }

    /**
     * Reads the label of the package that hosts the caller activity from the PackageManager.
     */
    public String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = caller.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(caller.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

}
