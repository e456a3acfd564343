/*
 * Splash screen: on creation it refreshes online parameters and enables the push agent, requesting
 * its registration id. initView then fades in the welcome layout, and when that animation ends the
 * main page is opened through MyPageHelper.
 */
package com.melvodor.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.gartavo.core.GartaVoActivity;
import com.gartavo.utils.OnlineParamUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;

/**
 * Description: 欢迎页
 */
public class WelcomeActivity extends GartaVoActivity implements Animation.AnimationListener {
    protected ViewGroup welcome;

    @Override
    public int getContentView() {
        return R.layout.act_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //更新在线参数
        OnlineParamUtils.update();
        //启动友盟推送Service，并得到RegistrationId
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // The push agent is enabled on every creation of this screen, before the view animation
        // starts.
        mPushAgent.enable();
        UmengRegistrar.getRegistrationId(this);
    }

    @Override
    public void initView() {
        welcome = (ViewGroup) findViewById(R.id.id_welcome);
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.splash_alpha_in);
        // The listener is set before starting, so onAnimationEnd fires and the splash lasts as
        // long as splash_alpha_in.
        fadeIn.setAnimationListener(this);
        welcome.startAnimation(fadeIn);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Navigation happens only here, once the fade-in ends; this activity does not finish itself.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        //动画完成后跳转到主界面
        MyPageHelper.main.showMyPage(WelcomeActivity.this);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
