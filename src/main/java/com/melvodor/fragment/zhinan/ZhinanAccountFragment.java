package com.melvodor.fragment.zhinan;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.exceptions.HyphenateException;
import com.loopj.android.http.RequestParams;
import com.gartavo.utils.ResUtil;
import com.gartavo.utils.StringUtils;
import com.melvodor.activity.ChatActivity;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.Constants;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.fragment.AccountLoginFragment;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.page.AccountPage;
import com.melvodor.http.bean.part.AccountUser;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;
import com.melvodor.util.CommonUtils;
import com.melvodor.util.ImageUtils;
import com.melvodor.util.UpgradeUtil;

public class ZhinanAccountFragment extends BaseProgressFragment {

    private AccountUser user;
    protected TextView tvUnReadMsg;
    protected ImageView ivPortrait;
    protected LinearLayout rlTel;
    protected TextView userNameText;
    protected LinearLayout llUserName;
    protected LinearLayout llQuestion;
    protected LinearLayout llFavourite;
    protected LinearLayout llDangan;
    protected LinearLayout llFeedback;
    protected LinearLayout llAboutMe;

    protected LinearLayout llCheckPackage;
    private ProgressDialog progressDialog;
    private boolean progressShow;
    @Override
    protected int obtainContentRes() {
        return R.layout.frag_zhinan_account;
    }

    @Override
    public void initView(View view) {
        caller.setTitle(getString(R.string.str_main_tab_name_my));
        ivPortrait = (ImageView) view.findViewById(R.id.iv_portrait);
        userNameText = (TextView) view.findViewById(R.id.id_account_user_name);
        llQuestion = (LinearLayout) view.findViewById(R.id.ll_my_question);
        llUserName = (LinearLayout) view.findViewById(R.id.ll_user_name);
        llFavourite = (LinearLayout) view.findViewById(R.id.ll_favourite);
        llDangan = (LinearLayout) view.findViewById(R.id.ll_dangan);
        llFeedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
        llAboutMe = (LinearLayout) view.findViewById(R.id.ll_about_me);
        llCheckPackage = (LinearLayout) view.findViewById(R.id.ll_check_package);
        rlTel = (LinearLayout) view.findViewById(R.id.rl_tel);
        tvUnReadMsg = (TextView) view.findViewById(R.id.tv_unread_msg);

        llUserName.setOnClickListener(this);
        llQuestion.setOnClickListener(this);
        llFavourite.setOnClickListener(this);
        llDangan.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        llAboutMe.setOnClickListener(this);
        llCheckPackage.setOnClickListener(this);
        rlTel.setOnClickListener(this);

    }

    @Override
    protected boolean needRefreshData() {
        return true;
    }

    @Override
    public void initData() {
        if(getUnreadMsgCountTotal() > 0){
            tvUnReadMsg.setVisibility(View.VISIBLE);
            tvUnReadMsg.setText(getUnreadMsgCountTotal()+"");
        }else{
            tvUnReadMsg.setVisibility(View.GONE);
        }
        initRequest(MyBaseHttpResponseHandler.HandlerType.loading);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void initRequest(MyBaseHttpResponseHandler.HandlerType type) {
        super.initRequest(type);
        AccessTokenKeeper accessTokenKeeper = AccessTokenKeeper.readAccessToken(getActivity());

        if (!accessTokenKeeper.isLogin()) {
            userNameText.setText(getString(R.string.str_account_bind_phone));
            ivPortrait.setImageResource(R.drawable.ic_default_portrait);
            executeOnLoadFinish();
        } else {
            RequestParams params = new RequestParams();
            params.put("uid", accessTokenKeeper.getOpenId());
            ApiRequest.account.request(this, params, type);
        }
    }

    @Override
    public void onRequestResonse(PageBaseBean resultBean) {
        user = ((AccountPage) resultBean).getUser();
        if (user != null) {
            userNameText.setText(user.getUserName());
            if (!StringUtils.isBlank(user.getPortrait())) {
                ImageUtils.load(
                        R.drawable.ic_default_portrait,
                        ivPortrait,
                        user.getPortrait()
                );
            }
        } else {
            userNameText.setText(caller.getString(R.string.str_account_bind_phone));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_feedback) {
            MyPageHelper.accountFeedback.showMyPage(caller);
            return;
        } else if (id == R.id.ll_about_me) {
            MyPageHelper.aboutMe.showMyPage(caller);
            return;
        } else if (id == R.id.ll_check_package) {
            UpgradeUtil.upgradePackage(caller);
            return;
        } else if (id == R.id.rl_tel) {
            server();
            return;
        }

        AccessTokenKeeper accessTokenKeeper = AccessTokenKeeper.readAccessToken(getActivity());
        if (!accessTokenKeeper.isLogin()) {
            AccountLoginFragment.go(getActivity(), Constants.ACTIVITY_REQUEST_REFREASH_CODE);
            return;
        }

        // 修改用户名
        if (id == R.id.ll_user_name) {
            MyPageHelper.accountUpdate.showMyPage(caller);
        // 我的问道
        } else if (id == R.id.ll_my_question) {
            Bundle bundle = new Bundle();
            bundle.putInt("is_mine", 1);
            bundle.putString("display_title", ResUtil.getString(R.string.str_my_question));
            MyPageHelper.zhinanQuestionList.showMyPage(getActivity(), bundle);
        // 我的问道收藏
        } else if (id == R.id.ll_favourite) {
            MyPageHelper.accountFavourite.showMyPage(caller);
        // 我的档案
        } else if (id == R.id.ll_dangan) {
            MyPageHelper.accountDangan.showMyPage(caller);
        }
    }

    private void server(){
        if(EMClient.getInstance().isLoggedInBefore()){
            //可以直接跳转到聊天页面
            progressDialog = getProgressDialog();
            progressDialog.setMessage(getResources().getString(R.string.is_contact_customer));
            progressDialog.show();
            new Thread(new Runnable() {
                public void run() {
                    try {

                        EMClient.getInstance().chatManager().loadAllConversations();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    toChatActivity();
                }
            }).start();
        }else{
            createRandomAccountAndLoginChatServer();
        }
    }

    /**
     * 获取显示的dialog
     */
    private ProgressDialog getProgressDialog(){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(caller);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    progressShow = false;
                }
            });
        }
        return progressDialog;
    }

    /**
     * 获取未读消息数
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        for(EMConversation conversation:EMClient.getInstance().chatManager().getAllConversations().values()){
            if(conversation.getType() == EMConversation.EMConversationType.ChatRoom)
                chatroomUnreadMsgCount=chatroomUnreadMsgCount+conversation.getUnreadMsgCount();
        }
        return unreadMsgCountTotal-chatroomUnreadMsgCount;
    }

    /**
     * 创建账号并注册到im server
     */
    private void createRandomAccountAndLoginChatServer(){
        AccessTokenKeeper accessTokenKeeper = AccessTokenKeeper.readAccessToken(getActivity());
        String username = "";
        if (accessTokenKeeper.isLogin()) {
            username = accessTokenKeeper.getOpenId();
        } else {
            username = CommonUtils.getRandomAccount();
        }

        progressDialog = getProgressDialog();
        progressDialog.setMessage(getResources().getString(R.string.system_is_regist));
        progressDialog.show();
        final String randomAccount = username;
        createAccountToServer(username, "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
                caller.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginHuanxinServer(randomAccount, "123456");
                    }
                });
            }

            @Override
            public void onError(final int code, final String error) {
                caller.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(!caller.isFinishing()){
                            progressDialog.dismiss();
                        }
                        if (code == 2) {
                            Toast.makeText(caller.getApplicationContext(), "网络不可用", Toast.LENGTH_SHORT).show();
                        } else if (code == 203) {
                            Toast.makeText(caller.getApplicationContext(), "用户已存在", Toast.LENGTH_SHORT).show();
                            loginHuanxinServer(randomAccount, "123456");
                        } else if (code == 202) {
                            Toast.makeText(caller.getApplicationContext(), "无开放注册权限", Toast.LENGTH_SHORT).show();
                        } else if (code == 205) {
                            Toast.makeText(caller.getApplicationContext(), "用户名非法", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(caller.getApplicationContext(), "注册失败：" + error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    private void createAccountToServer(final String uname, final String pwd, final EMCallBack callback) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 调用sdk注册方法
                    EMClient.getInstance().createAccount(uname, pwd);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (final HyphenateException e) {
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.getMessage());
                    }
                }
            }
        });
        thread.start();
    }

    public void loginHuanxinServer( String uname,String upwd){
        progressShow = true;
        progressDialog = getProgressDialog();
        progressDialog.setMessage(getResources().getString(R.string.is_contact_customer));
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
        EMClient.getInstance().login(uname, upwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                if(!progressShow){
                    return;
                }

                try {

                    EMClient.getInstance().chatManager().loadAllConversations();

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                toChatActivity();
            }
            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                if(!progressShow){
                    return;
                }
                caller.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(caller, getResources().getString(R.string.is_contact_customer_failure_seconed) + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
    private void toChatActivity(){

        caller.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!caller.isFinishing()){
                    progressDialog.dismiss();
                }
                startActivity(new Intent(caller, ChatActivity.class)
                        .putExtra("userId", "service_dabai"));
            }
        });

    }
}
