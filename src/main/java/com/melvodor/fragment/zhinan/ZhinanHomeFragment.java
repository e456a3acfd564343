/*
 * Hosts the course guide home in a ViewPager whose tab strip is hidden. Each onResume requests the
 * home page with the token's open id and AppContextData.code. onRequestResonse stores the result
 * in tabs and AppContextData, sets the title, and initTabs then adds the single course tab holding
 * ZhinanCourseHomeFragment. That tab is added only while the adapter is empty, so repeated resumes
 * reload data without adding pages.
 */
package com.melvodor.fragment.zhinan;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.gartavo.utils.StringUtils;
import com.melvodor.adapter.ViewPageFragmentAdapter;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContextData;
import com.melvodor.common.MyPageHelper;
import com.melvodor.common.PerferencesHelper;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.page.ZhinanHomePage;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;
import com.melvodor.view.PagerSlidingTabStrip;

public class ZhinanHomeFragment extends BaseProgressFragment {

    protected PagerSlidingTabStrip mTabStrip;

    protected ViewPageFragmentAdapter mTabsAdapter;

    protected ViewPager mViewPager;

    @Override
    protected int obtainContentRes() {
        return R.layout.frag_zhinan_home;
    }

    public void initView(View view) {
        caller.setTitle(getString(R.string.app_name));

        mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabstrip);

        mViewPager = (ViewPager) view.findViewById(R.id.pager);

        // The child fragment manager makes the embedded course fragment a child of this fragment.
        mTabsAdapter = new ViewPageFragmentAdapter(this.getChildFragmentManager(),
                mTabStrip, mViewPager);
        mTabStrip.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(
                R.drawable.ic_common_buttom_arrow_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        caller.getCustomTitle().setCompoundDrawables(null, null, drawable, null);
        caller.getCustomTitle().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens until a page with a hospital has loaded; the list then opens
                // with the hospital id and type 1.
                if (tabs != null && tabs.getHospital() != null) {
                    PerferencesHelper.getInstance().keepGuideHomeTitle(caller, true);
                    Bundle bundle = new Bundle();
                    bundle.putInt("hospitalId", tabs.getHospital().getHospitalId());
                    bundle.putInt("type", 1);
                    MyPageHelper.hospitalCourseList.showMyPage(getActivity(), bundle);
                }
            }
        });
    }

    @Override
    protected void initParams() {
    }

    private ZhinanHomePage tabs;

    private void initTabs() {
        // Reads back the page that onRequestResonse has just stored in AppContextData.
        tabs = AppContextData.getZhinanHome();
        if (tabs != null) {
            // Only an empty adapter gets the tab, so later responses keep the existing page.
            if (mTabsAdapter.getCount() == 0) {
                mTabsAdapter.removeAll();
                initCommonTabs();
            }
        }

    }

    public void initCommonTabs() {
        // An offscreen limit of 1 keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mTabsAdapter.addTab("课程", "CourseList",
                ZhinanCourseHomeFragment.class, null);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The home page is requested on every resume, so the title follows the latest response.
        initRequest(MyBaseHttpResponseHandler.HandlerType.loading);
        // When the question-add flag is set, it is cleared and the pager is asked for index 1.
        if (ZhinanQuestionAddFragment.isAddQuestion) {
            ZhinanQuestionAddFragment.isAddQuestion = false;
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void initRequest(MyBaseHttpResponseHandler.HandlerType handlerType) {
        super.initRequest(handlerType);
        AccessTokenKeeper token = AccessTokenKeeper.readAccessToken(getActivity());
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", token.getOpenId());
        requestParams.put("code", AppContextData.code);
        ApiRequest.zhinanHomeTabs.request(this, requestParams, handlerType);
    }

    @Override
    public void onRequestResonse(PageBaseBean result) {
        tabs = (ZhinanHomePage) result;
        if (tabs != null) {
            AppContextData.setZhinanHome(tabs);
            if (!StringUtils.isEmpty(tabs.getCourse_name())) {
                caller.setTitle(tabs.getCourse_name());
            }
            initTabs();
        }

    }

}
