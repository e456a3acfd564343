/*
 * Base fragment that inflates the layout from obtainContentRes and wires up an optional
 * swipe-refresh view and error layout, each looked up by id. It drives a small loading state in
 * mState, which is 1 while a request runs and 0 after executeOnLoadFinish. onViewCreated calls the
 * hooks in a fixed order: initParams, then the view lookup, then initView and initData.
 * Pull-to-refresh and taps on the error layout both call initRequest, with the refresh or the
 * loading handler type. Wait dialogs go to the host activity when it implements DialogControl, and
 * page starts and ends go to MobclickAgent.
 */
package com.melvodor.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.gartavo.core.BaseFragment;
import com.gartavo.view.EmptyLayout;
import com.veltador.framework.base.ui.dialog.DialogControl;
import com.veltador.framework.base.ui.dialog.WaitDialog;
import com.umeng.analytics.MobclickAgent;
import com.melvodor.activity.MyToolBarActivity;
import com.melvodor.common.AppContext;
import com.melvodor.common.Constants;
import com.melvodor.common.IFrag;
import com.melvodor.control.R;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;

public class BaseProgressFragment extends BaseFragment implements
        IFrag<PageBaseBean>, SwipeRefreshLayout.OnRefreshListener {

    protected MyToolBarActivity caller;
    protected String mTag;
    private boolean isFirstLoad = false;

    public AppContext getApplication() {
        return (AppContext) getActivity().getApplication();
    }

    // 子页面需要在里面自行获取参数
    protected void initParams() {

    }

    // 加载数据
    protected void initRequest(MyBaseHttpResponseHandler.HandlerType handlerType) {

    }

    @Override
    public void onRequestResonse(PageBaseBean data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mTag = getClass().getSimpleName();
        // The host activity must be a MyToolBarActivity, or this cast throws ClassCastException.
        caller = (MyToolBarActivity) getActivity();

    }

    protected LayoutInflater mInflater;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected EmptyLayout mErrorLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mInflater = inflater;

        // obtainContentRes returns 0 here, so a subclass must override it with a real layout id
        // before this inflate can succeed.
        return inflater.inflate(obtainContentRes(), container, false);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before any view lookup, so subclasses can read their arguments before initView and
        // initData use them.
        initParams();

        this.mSwipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swiperefreshlayout);
        this.mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout
                    .setColorSchemeResources(R.color.cl_common_text_blue);
        }

        if (mErrorLayout != null) {
            mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1: refreshing
                    mState = 1;
                    initRequest(MyBaseHttpResponseHandler.HandlerType.loading);
                }
            });
        }
        initView(view);

        initData();
    }

    @Override
    public void onRefresh() {
        // A pull made while a request is running is ignored. A subclass must call
        // executeOnLoadFinish when loading ends, or mState stays 1 and later pulls are dropped.
        if (mState == 1) {
            return;
        }

        setSwipeRefreshLoadingState();
        mState = 1;
        initRequest(MyBaseHttpResponseHandler.HandlerType.refresh);
    }

    /**
     * The spinner shows and the view is disabled until setSwipeRefreshLoadedState turns it back
     * on.
     */
    protected void setSwipeRefreshLoadingState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            // 防止多次重复刷新
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    protected void setSwipeRefreshLoadedState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    public void executeOnLoadFinish() {
        setSwipeRefreshLoadedState();
        mState = 0;
    }

    protected boolean needRefreshData() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getCanonicalName());
        // The first resume only flips the flag, because onViewCreated has already called initData.
        // Later resumes reload only when needRefreshData returns true, and it is false by default.
        if (!isFirstLoad) {
            isFirstLoad = !isFirstLoad;
        } else {
            // 是否需要刷新数据
            if (needRefreshData()) {
                initData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setErrorType(int errorType) {
        if (mErrorLayout != null)
            mErrorLayout.setErrorType(errorType);
    }

    protected int obtainContentRes() {
        return 0;
    }

    @Override
    protected View inflateView(int resId) {
        // The view is inflated with no parent, so the root's layout params from XML are not
        // applied.
        return mInflater.inflate(resId, null);
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK reply to ACTIVITY_REQUEST_REFREASH_CODE (4) reloads the data.
            if (requestCode == Constants.ACTIVITY_REQUEST_REFREASH_CODE) {
                // 刷新数据
                initData();
            }
        }
    }

    @Override
    public void hideWaitDialog() {
        Activity atv = getActivity();
        if (atv instanceof DialogControl) {
            ((DialogControl) atv).hideWaitDialog();
        }
    }

    @Override
    public WaitDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    @Override
    public WaitDialog showWaitDialog(int resid) {
        // Returns null when the host activity is not a DialogControl, so callers must check the
        // result.
        Activity atv = getActivity();
        if (atv instanceof DialogControl) {
            return ((DialogControl) atv).showWaitDialog(resid);
        }
        return null;
    }

    @Override
    public WaitDialog showWaitDialog(String resid) {
        Activity atv = getActivity();
        if (atv instanceof DialogControl) {
            return ((DialogControl) atv).showWaitDialog(resid);
        }
        return null;
    }

    public boolean isShowBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // getActivity returns null once the fragment is detached, so finish is called only while
        // it is added.
        if (isAdded()) {
            getActivity().finish();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

}
