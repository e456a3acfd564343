/*
 * Base screen that hosts one page fragment under a shared toolbar, chosen by an integer page value
 * from the launching Intent. initView reads that value and builds the toolbar first: title views
 * and, on non-main pages, a back arrow. It then looks the page up in MyPageHelper, creates its
 * fragment class and swaps it into the container. Every attached fragment must extend
 * BaseProgressFragment and is kept in a list that receives back presses, menu building and
 * activity results. While resumed the activity also listens for an upgrade broadcast, and it
 * offers one reusable wait dialog.
 */
package com.melvodor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.gartavo.core.GartaVoFragmentActivity;
import com.gartavo.utils.NetState;
import com.gartavo.utils.NetUtil;
import com.veltador.framework.base.ui.dialog.DialogControl;
import com.veltador.framework.base.ui.dialog.DialogHelper;
import com.veltador.framework.base.ui.dialog.WaitDialog;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.receiver.IUpgradePackage;
import com.melvodor.receiver.UpgradeReceiver;
import com.melvodor.util.UpgradeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *
 *         Description : 含Toolbar的Activity的基类
 */
public class MyToolBarActivity extends GartaVoFragmentActivity implements View.OnClickListener, IUpgradePackage,DialogControl {
    /**
     * Intent int extra read by initView and looked up with MyPageHelper.getPageByValue; a missing
     * extra falls back to 0.
     */
    public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
    /**
     * Intent extra holding a Bundle that becomes the fragment's arguments and may carry a custom
     * title under BUNDLE_KEY_TITLE.
     */
    public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";
    public static final String BUNDLE_KEY_TITLE = "display_title";

    protected Toolbar mToolbar;
    protected ActionBar actionBar;
    protected TextView leftTitleText;
    protected TextView titleText;

    /**
     * Weak, so the activity does not keep a fragment alive on its own; it stays null until
     * initFromIntent has committed a fragment.
     */
    protected WeakReference<Fragment> mFragment;

    /**
     * -1 means no page chosen yet: a subclass can assign a page before initView runs, otherwise
     * the Intent extra is used.
     */
    protected int mPageValue = -1;

    /**
     * Every fragment attached to this activity, in attach order; the last one drives the options
     * menu.
     */
    private List<BaseProgressFragment> frags = new ArrayList<>(2);
    private UpgradeReceiver upReceiver;//是否升级广播接收者

    /**
     * Enables the wait dialog: showWaitDialog and hideWaitDialog do nothing while this flag is
     * false.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _isVisible = true;
    }

    @Override
    public int getContentView() {
        return R.layout.act_my_title;
    }

    @Override
    public void initView() {
        // Example: with mPageValue still -1 and no BUNDLE_KEY_PAGE extra, page value 0 is used.
        if (mPageValue == -1) {
            mPageValue = this.getIntent().getIntExtra(BUNDLE_KEY_PAGE, 0);
        }

        // The toolbar must exist first, because initFromIntent sets the title through titleText
        // and setTitle skips a null view.
        initToolBar();
        initFromIntent(mPageValue, this.getIntent());
    }


    @Override
    protected void onStart() {
        super.onStart();
        //注册广播接受者，升级程序用
        upReceiver = new UpgradeReceiver();
        // A new receiver is created on each start and listens only for the upgrade broadcast
        // action; onStop unregisters it.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(UpgradeReceiver.ACTION);
        //注册广播
        this.registerReceiver(upReceiver, myIntentFilter);
    }

    /**
     * Reacts to the upgrade broadcast by network type: on Wi-Fi it shows the upgrade dialog built
     * from UpgradeUtil's config, on 3G or 4G it calls installPackage directly, and any other state
     * does nothing.
     */
    @Override
    public void upgradeCallBack() {
        NetState netState = NetUtil.checkNet();

        if (netState == NetState.TYPE_WIFI) {
            UpgradeUtil.createDialog(MyToolBarActivity.this, UpgradeUtil.getConfig(), false);
        } else if(netState == NetState.TYPE_3G || netState == NetState.TYPE_4G){
            UpgradeUtil.installPackage(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The empty catch swallows the exception thrown when the receiver is not registered, so
        // stopping never fails here.
        try {
            this.unregisterReceiver(upReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Returns null once the fragment has been collected.
     */
    public Fragment getCurrentFragment() {
        return mFragment.get();
    }

    private void initToolBar() {
        //初始化标题工具栏
        mToolbar = (Toolbar) findViewById(R.id.id_common_toolbar);
        // Clears the built-in title so only the custom titleText and leftTitleText views show
        // text.
        mToolbar.setTitle("");
        leftTitleText = (TextView) mToolbar.findViewById(R.id.id_common_bar_left_title);
        titleText = (TextView) mToolbar.findViewById(R.id.id_common_bar_title);

        setSupportActionBar(mToolbar);

        actionBar = getSupportActionBar();
        assert actionBar != null;

        // True for every page except the main page, so only non-main pages get the back arrow,
        // which calls onBackPressed.
        boolean isNotMainPage = (MyPageHelper.main.getValue() != mPageValue);

        if (isNotMainPage) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationIcon(R.drawable.sl_common_top_title_back);
            mToolbar.invalidate();

            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyToolBarActivity.this.onBackPressed();
                }
            });
        }

        // ActionBar elevation is applied only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) actionBar.setElevation(25);
    }

    /**
     * 根据Intent中的信息，显示Fragment
     *
     * @param pageValue 页码
     * @param data      intent
     */
    protected void initFromIntent(int pageValue, Intent data) {
        // An Intent is required; a null one aborts with a RuntimeException.
        if (data == null) {
            throw new RuntimeException("you must provide a page info to display");
        }


        // An unknown page value throws IllegalArgumentException before any fragment is built.
        MyPageHelper page = MyPageHelper.getPageByValue(pageValue);

        if (page == null) throw new IllegalArgumentException("can not find page by value:" + pageValue);

        Bundle args = data.getBundleExtra(BUNDLE_KEY_ARGS);

        // A title passed in the args Bundle takes precedence over the page's fixed title.
        if (args != null && args.containsKey(BUNDLE_KEY_TITLE)) {
            //Title,动态获取
            setTitle(args.getString(BUNDLE_KEY_TITLE));
        } else {
            //Title,固有
            setTitle(page.getTitle());
        }

        try {
            // The page class is created through its no-arg constructor; any failure here,
            // including a class that is not a Fragment, is rethrown as IllegalArgumentException
            // naming the page value.
            Fragment fragment = (Fragment) page.getClz().newInstance();

            if (args != null) {
                fragment.setArguments(args);
            }

            FragmentTransaction trans = getSupportFragmentManager()
                    .beginTransaction();
            trans.replace(R.id.container, fragment);
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // has been saved.
            trans.commitAllowingStateLoss();

            mFragment = new WeakReference<>(fragment);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("generate fragment error. by value:" + pageValue);
        }
    }

    //设置Title
    public void setTitle(String title) {
        if (titleText != null) titleText.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        // A zero resource id is ignored instead of being looked up.
        if (resId != 0) setTitle(getString(resId));
    }

    public TextView getCustomTitle() {
        return this.titleText;
    }

    //设置左上角Title
    public void setLeftTitle(String title) {
        // The left title stays hidden until text is first set through this method.
        if (leftTitleText != null) {
            leftTitleText.setText(title);
            leftTitleText.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftTitle(int resId) {
        if (resId != 0) setLeftTitle(getString(resId));
    }

    public TextView getLeftTitle()
    {
        return this.leftTitleText;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Any fragment not extending BaseProgressFragment aborts with a RuntimeException;
        // fragments are appended and never removed here.
        if (!(fragment instanceof BaseProgressFragment)) {
            throw new RuntimeException("必需使用BaseProgressFragment做为父类");
        }

        frags.add((BaseProgressFragment) fragment);
    }

    /**
     * 重写onBackPressed,添加多个Fragment是否处理返回事件的支持
     */
    @Override
    public void onBackPressed() {
        // Back is handed to every collected fragment and super is not called, so the activity
        // closes only if a fragment closes it.
        for (BaseProgressFragment frag : frags) {
            frag.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and forwarded just as in onBackPressed; all other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for (BaseProgressFragment frag : frags) {
                frag.onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the toolbar back button id is handled, and it finishes the activity directly.
        if (id == R.id.id_common_bar_back_btn) {
            //返回键处理
            this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //动态处理menu,如果是主框架多个Fragment,只处理最后一个
        BaseProgressFragment frag = frags.get(frags.size() - 1);

        // Needs at least one attached fragment; with an empty list the get call throws
        // IndexOutOfBoundsException.
        return frag.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //动态处理menu,如果是主框架多个Fragment,只处理最后一个
        BaseProgressFragment frag = frags.get(frags.size() - 1);

        return frag.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //判断是否需要活动结果,进入处理
        for (BaseProgressFragment frag : frags) {
            // Results go to every listed fragment that is still added; the others are skipped.
            if (frag.isAdded()) {
                frag.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public Toolbar getToolBar() {
        return this.mToolbar;
    }


    /**
     * Created on first show and reused; cleared after a successful dismiss so the next show builds
     * a new one.
     */
    private WaitDialog _waitDialog;

    protected boolean _isVisible; // 显示状态


    /**
     * 显示加载进度条
     */
    public WaitDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    /**
     * 显示加载进度条
     *
     * @param resid 资源文件
     */
    public WaitDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    /**
     * 显示加载进度条
     *
     * @param message 文本msg
     */
    public WaitDialog showWaitDialog(String message) {
        // Returns null while not visible. Example: the first call creates the dialog with its
        // message, and later calls reuse it and only replace the message.
        if (_isVisible) {
            if (_waitDialog == null) {
                _waitDialog = DialogHelper.getWaitDialog(this, message);
            }
            if (_waitDialog != null) {
                _waitDialog.setMessage(message);
                _waitDialog.show();
            }

            return _waitDialog;
        }
        return null;
    }

    /**
     * 隐藏进度条
     */
    public void hideWaitDialog() {
        // If dismiss throws, the error is printed and _waitDialog is kept.
        if (_isVisible && _waitDialog != null) {
            try {
                _waitDialog.dismiss();
                _waitDialog = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
