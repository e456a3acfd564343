/*
 * Shows a course guide home screen: a list header with an auto-sliding banner and a due-date row,
 * a grid of first-level course categories, and below them a paged list of second-level categories
 * for the selected grid item. initRequest fetches a ZhinanHomePage, and onRequestResonse stores it
 * in tabs, sets the title and header visibility, then fills the grid and the banner. Filling the
 * grid starts requestSecond for the selected category, whose handler passes results to the base
 * list parsing. Scrolling to the footer and a new grid selection call requestSecond again. The
 * fields tabs, clickPosition, mCurrentPage and mState are shared by these paths, so the page
 * number and selection must be set before each requestSecond call.
 */
package com.melvodor.fragment.zhinan;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dtr.zxing.activity.CaptureActivity;
import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.gartavo.utils.StringUtils;
import com.gartavo.view.EmptyLayout;
import com.melvodor.adapter.CourseCategorySecondAdapter;
import com.melvodor.adapter.ListBaseAdapter;
import com.melvodor.base.BaseListFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.AppContextData;
import com.melvodor.common.Constants;
import com.melvodor.common.MyPageHelper;
import com.melvodor.common.PerferencesHelper;
import com.melvodor.control.R;
import com.melvodor.fragment.AccountLoginFragment;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.page.CourseCategoryPage;
import com.melvodor.http.bean.page.ZhinanHomePage;
import com.melvodor.http.bean.part.CourseCategory;
import com.melvodor.http.bean.part.HomeTopSlide;
import com.melvodor.http.bean.part.News;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;
import com.melvodor.view.AutoSlippingViewPager;
import com.melvodor.view.LinearLayoutGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//孕育宝典的指南Fragment
public class ZhinanCourseHomeFragment extends BaseListFragment<CourseCategory, CourseCategoryPage> implements AbsListView.OnScrollListener {

    public static final String SLIDE_KEY = "slide_Key";
    // 数据缓存
    private static final String CACHE_KEY_PREFIX = "melvodor_course_category_list";

    /**
     * First-level categories shown in the grid; setCourseCategory replaces the whole list, and
     * load-more reads the selected entry by clickPosition.
     */
    protected List<CourseCategory> firstList = new ArrayList<CourseCategory>();
    protected LinearLayoutGridView gv;
    protected LinearLayout llScanner;
    /**
     * Index into firstList of the selected grid category; it is kept across reloads, and
     * setCourseCategory resets it to 0 when a new list is too short.
     */
    private int clickPosition = 0;
    protected LinearLayout llCode;

    @Override
    protected boolean needAutoRefresh() {
        return true;
    }

    @Override
    protected int obtainContentRes() {
        return R.layout.frag_course_home;
    }

    @Override
    protected CourseCategorySecondAdapter getListAdapter() {
        return new CourseCategorySecondAdapter();
    }

    List<HomeTopSlide> topSlides = null;

    @Override
    protected CourseCategoryPage readList(Serializable seri) {
        // Cached data is cast straight to the page type, so any other Serializable under this key
        // would throw a ClassCastException.
        return (CourseCategoryPage) seri;
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    /**
     * Latest home page from onRequestResonse; the click handlers and setCourseCategory read the
     * hospital, childbirth and is_gyn values from it.
     */
    private ZhinanHomePage tabs;

    @Override
    public void sendRequestData() {
        // A data request from the base class reloads the whole home page through initRequest, not
        // only the second-level list.
        initRequest(MyBaseHttpResponseHandler.HandlerType.loading);
    }

    protected RelativeLayout rLSetDueData;
    private AutoSlippingViewPager mAdvAdapter = null;
    private TextView tvNOSetDueData;
    private TextView tvDueDataRight;
    private TextView tvGoSet;
    private TextView tvsetDueDataWeek;

    public void initView(View view) {
        caller.setTitle(getString(R.string.app_name));

        llScanner = (LinearLayout) view.findViewById(R.id.ll_scanner);

        llCode = (LinearLayout) view.findViewById(R.id.ll_code);

        // The banner and due-date row go into the first list header and the category grid into the
        // second, so together they take list positions 0 and 1.
        View sliderHeader = LayoutInflater.from(getActivity()).inflate(
                R.layout.home_course_listview_header, null, false);
        mAdvAdapter = (AutoSlippingViewPager) sliderHeader.findViewById(R.id.home_course_slider);
        rLSetDueData = (RelativeLayout) sliderHeader.findViewById(R.id.rl_set_due_data);
        tvNOSetDueData = (TextView) sliderHeader.findViewById(R.id.tv_no_set_due_data);
        tvGoSet = (TextView) sliderHeader.findViewById(R.id.tv_go_set);
        tvsetDueDataWeek = (TextView) sliderHeader.findViewById(R.id.tv_due_data_week);
        tvDueDataRight = (TextView) sliderHeader.findViewById(R.id.tv_due_data_right);
        mListView.addHeaderView(sliderHeader);
        rLSetDueData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the due-date page needs a login; without one the login screen opens
                // instead.
                AccessTokenKeeper readAccessToken = AccessTokenKeeper
                        .readAccessToken(caller);
                if (readAccessToken.isLogin()) {
                    Bundle bundle=new Bundle();
                    // When there is no childbirth data only is_set=false is sent, so the target
                    // page gets no day, time or status values.
                    if(tabs.getChildbirth()!=null){
                        bundle.putInt("day", tabs.getChildbirth().getDay());
                        bundle.putLong("time", tabs.getChildbirth().getTime());
                        bundle.putInt("status", tabs.getChildbirth().getStatus());  
                    }
                    bundle.putBoolean("is_set", tabs.getChildbirth()!=null);
                    MyPageHelper.setDueData.showMyPage(caller,bundle);
                } else {
                    AccountLoginFragment.go(getActivity());
                }

            }
        });
        View mListViewHeander = LayoutInflater.from(getActivity()).inflate(
                R.layout.listview_course_home_header2, null, false);
        mListViewHeander.setOnClickListener(null);
        gv = (LinearLayoutGridView) mListViewHeander.findViewById(R.id.id_grid_view);
        llMore = (LinearLayout) mListViewHeander.findViewById(R.id.ll_more);
        tvMore = (TextView) mListViewHeander.findViewById(R.id.tv_more);
        mListView.addHeaderView(mListViewHeander);
        super.initView(view);
        // Item clicks go to onItemClick, which skips the two header rows.
        mListView.setOnItemClickListener(this);

        llScanner.setOnClickListener(this);
        llCode.setOnClickListener(this);
        llMore.setOnClickListener(this);
        // A down arrow is drawn to the right of the custom title; tapping the title opens the
        // hospital course list.
        Drawable drawable = getResources().getDrawable(
                R.drawable.ic_common_buttom_arrow_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        caller.getCustomTitle().setCompoundDrawables(null, null, drawable, null);
        caller.getCustomTitle().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens until a home page with a hospital has loaded; the guide-title
                // preference is stored before the list opens with the hospital id and type 1.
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
    public void initData() {
    }

    protected View llMore;
    protected TextView tvMore;

    /**
     * Records a new grid selection for later paging and resets the page to 1, so
     * executeOnLoadDataSuccess clears the old rows when the response arrives.
     */
    public void gvClickItem(int currentPosition, CourseCategory courseCategory) {
        clickPosition = currentPosition;
        if (courseCategory != null) {
            mCurrentPage = 1;
            requestSecond(courseCategory);
        }
    }

    private void setCourseCategory(List<CourseCategory> infos) {
        // A null or empty category list shows the no-data layout and sends no second-level
        // request.
        if (infos == null || infos.isEmpty()) {
            setErrorType(EmptyLayout.NODATA);
        } else {
            firstList = infos;
            // Clamps a stale selection: for example, clickPosition 5 with a new list of 3
            // categories falls back to 0.
            if (clickPosition > firstList.size() - 1) {
                clickPosition = 0;
            }
            // Status 1 marks the selected category before the grid is built from the list.
            firstList.get(clickPosition).setStatus(1);
            // The last argument is 0 when is_gyn is 0 and 1 for any other value; tabs must already
            // be set, as onRequestResonse does before calling this.
            gv.setImageUrls(firstList, this, tabs.getIs_gyn() == 0 ? 0 : 1);
            requestSecond(firstList.get(clickPosition));
        }
    }

    private void requestSecond(CourseCategory courseCategory) {
        AccessTokenKeeper accessToken = AccessTokenKeeper
                .readAccessToken(AppContext.getInstance());
        RequestParams params = new RequestParams();
        params.put("uid", accessToken.getOpenId());
        params.put("education_type_id", courseCategory.getEducationTypeId());
        // This sends the shared mCurrentPage; gvClickItem resets it to 1 for a new category.
        params.put("page", mCurrentPage);
        ApiRequest.courseHomeSecond.request(params, mSecondHandler);
    }

    protected JsonResponseHandler<CourseCategoryPage> mSecondHandler = new JsonResponseHandler<CourseCategoryPage>() {

        @Override
        public void onSuccess(CourseCategoryPage responseEntity) {
            // Responses that arrive after the fragment is detached are dropped, because the parse
            // and error steps touch the adapter and views.
            if (isAdded()) {
                // 1: 刷新中
                if (mState == 1) {
                    onRefreshNetworkSuccess();
                }
                // The page goes to the base class's parse step.
                executeParserTask(responseEntity);
            }
        }

        @Override
        public void onFailure(String message, Throwable error) {
            if (isAdded()) {
                // A failure reports a load error with no message and then ends the loading state.
                executeOnLoadDataError(null);
                executeOnLoadFinish();
            }
        }

    };

    // 载入更多
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load more runs only when the adapter has rows and loading more is allowed. It also
        // requires mState 0, so it never starts while state 1 or 2 is set.
        if (mAdapter != null && mAdapter.getCount() != 0 && isLoadMore()) {
            if (mState != 2 && mState != 1) {
                boolean isBottom = false;
                // Bottom means the footer's position is at or before the last visible position;
                // any exception leaves isBottom false, so nothing loads.
                try {
                    isBottom = view.getPositionForView(mAdapter.getFooterView()) <= view
                            .getLastVisiblePosition();
                } catch (Exception e) {
                }
                if (mState == 0 && isBottom
                        && (mAdapter.getState() == ListBaseAdapter.STATE_LOAD_MORE
                        || mAdapter.getState() == ListBaseAdapter.STATE_NETWORK_ERROR)) {
                    // The next page is requested for the same selected category; setting mState to
                    // 2 makes later scroll events skip this block.
                    mCurrentPage++;
                    mState = 2;
                    requestSecond(firstList.get(clickPosition));
                    mAdapter.setFooterViewLoading();
                }
            }
        }
    }

    /**
     * 将结果显示到ListView中
     */
    protected void executeOnLoadDataSuccess(List<CourseCategory> data) {
        // A null result is treated as an empty page so the state logic below still runs.
        if (data == null) {
            data = new ArrayList<CourseCategory>();
        }
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // Page 1 replaces the rows; later pages append to them.
        if (mCurrentPage == 1) {
            mAdapter.clear();
        }
        int adapterState = ListBaseAdapter.STATE_EMPTY_ITEM;
        if ((mAdapter.getCount() + data.size()) == 0) {
            adapterState = ListBaseAdapter.STATE_EMPTY_ITEM;
        } else if ((mAdapter.getDataSize() + data.size()) >= mResult.getTotalCount()) {
            adapterState = ListBaseAdapter.STATE_NO_MORE;
            mAdapter.notifyDataSetChanged();
        } else {
            adapterState = ListBaseAdapter.STATE_LOAD_MORE;
        }
        mAdapter.setState(adapterState);
        mAdapter.addData(data);

        // After the data is added, a count of 1 while more were expected, or 0 while none were, is
        // forced to STATE_NO_MORE.
        if ((adapterState != ListBaseAdapter.STATE_NO_MORE && mAdapter
                .getCount() == 1)
                || (adapterState == ListBaseAdapter.STATE_NO_MORE && mAdapter
                        .getCount() == 0)) {
            mAdapter.setState(ListBaseAdapter.STATE_NO_MORE);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 are the two header views, so list row n maps to adapter item n - 2,
        // and taps on the headers are ignored here.
        if (position >= 2) {
            CourseCategory courseCategory = mAdapter.getItem(position - 2);
            if (courseCategory != null) {
                // isArticle 0 opens the category's course list. Any other value wraps the category
                // as a News item of type 1, with educationTypeId as the news id, and opens the
                // detail page with its url and caching on.
                if (courseCategory.getIsArticle() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CourseCategory", courseCategory);
                    bundle.putString("display_title", courseCategory.getName());
                    MyPageHelper.courseList.showMyPage(getActivity(), bundle);
                } else {
                    News entity = new News();
                    entity.setContent(courseCategory.getContent());
                    entity.setDesc(courseCategory.getDesc());
                    entity.setFavorite(courseCategory.getFavorite());
                    entity.setType(1);
                    entity.setName(courseCategory.getName());
                    entity.setNewsId(courseCategory.getEducationTypeId());
                    entity.setUrl(courseCategory.getUrl());
                    Bundle bundle = new Bundle();
                    bundle.putString("display_title", courseCategory.getName());
                    bundle.putSerializable("NEWS_ENTITY", entity);
                    bundle.putString("browser_url", entity.getUrl());
                    bundle.putBoolean("use_cache", true);
                    MyPageHelper.newsDetail.showMyPage(getActivity(), bundle);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Scanner and course-add both require a login and open the login screen otherwise;
            // ll_more has a listener but its case does nothing.
            case R.id.ll_scanner:
                AccessTokenKeeper token = AccessTokenKeeper
                        .readAccessToken(getActivity());
                if (token.isLogin()) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivity(intent);
                } else {
                    AccountLoginFragment.go(getActivity());
                }

                break;
            case R.id.ll_code:
                token = AccessTokenKeeper.readAccessToken(getActivity());
                if (token.isLogin()) {
                    MyPageHelper.courseAdd.showMyPage(getActivity());
                } else {
                    AccountLoginFragment.go(getActivity());
                }
                break;
            case R.id.ll_more:
                break;
            default:
                break;
        }
    }

    public void setSlides(final List<HomeTopSlide> infos) {
        // A non-empty slide list replaces the banner pages and starts auto looping at
        // Constants.TOP_SLIDE_DURATION.
        if (infos != null && infos.size() > 0) {

            mAdvAdapter.removeViews();
            mAdvAdapter.setViews(infos);
            mAdvAdapter.setCurrentPage(0);
            mAdvAdapter.setAutoLooper(true);
            mAdvAdapter.setAutoSlipping(true);
            mAdvAdapter.setLooperTime(Constants.TOP_SLIDE_DURATION);
            mAdvAdapter.setIndicatorPadding(6);
            mAdvAdapter.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {

                @Override
                public void onItemClicked(int index) {
                    // The click index is treated as 1-based: with 3 slides, index 1 maps to slide
                    // 0 and index 4 to slide 2, while index 0 gives -1 and is ignored.
                    int i;
                    if (index > infos.size()) {
                        i = infos.size() - 1;
                    } else {
                        i = index - 1;
                    }
                    if (i >= 0) {
                        final HomeTopSlide bean = infos.get(i);
                        if (isAdded()) {
                            AccessTokenKeeper accessToken = null;
                            // Slides that need a login send users who are not logged in to the
                            // login screen and stop; only action type 1 opens a web view with the
                            // slide's url and title.
                            if (bean.isNeedLogin()) {
                                accessToken = AccessTokenKeeper.readAccessToken(AppContext.getInstance());
                                if (!accessToken.isLogin()) {
                                    AccountLoginFragment.go(getActivity());
                                    return;
                                }
                            }
                            if (bean.getActionType() == 1) {
                                String title = bean.getTitle();
                                String url = bean.getActionTypeParams().getWebview().getUrl();
                                MyPageHelper.webView.showWebView(getActivity(), url, title);
                            }
                        }
                    }
                }
            });
            mAdvAdapter.showRootView();
        } else {
            // With no slides, one placeholder with the default icon is shown and looping and
            // sliding are turned off.
            List<HomeTopSlide> headerImageInfos = new ArrayList<HomeTopSlide>();
            HomeTopSlide bean = new HomeTopSlide();
            bean.setDefaultBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_default));
            headerImageInfos.add(bean);
            mAdvAdapter.removeViews();
            mAdvAdapter.setViews(headerImageInfos);
            mAdvAdapter.setCurrentPage(0);
            mAdvAdapter.setAutoLooper(false);
            mAdvAdapter.setAutoSlipping(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The add-question flag is only cleared here; this screen takes no other action on it.
        if (ZhinanQuestionAddFragment.isAddQuestion) {
            ZhinanQuestionAddFragment.isAddQuestion = false;
        }
    }

    @Override
    protected void initRequest(MyBaseHttpResponseHandler.HandlerType handlerType) {
        // The base setup runs first, then the home page is requested with the token's open id and
        // AppContextData.code, the same request ZhinanHomeFragment sends.
        super.initRequest(handlerType);
        AccessTokenKeeper token = AccessTokenKeeper.readAccessToken(getActivity());
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", token.getOpenId());
        requestParams.put("code", AppContextData.code);
        ApiRequest.zhinanHomeTabs.request(this, requestParams, handlerType);
    }

    @Override
    public void onRequestResonse(PageBaseBean result) {
        // The result is cast straight to ZhinanHomePage; a null result leaves the views unchanged
        // but sets tabs to null.
        tabs = (ZhinanHomePage) result;
        if (tabs != null) {
            // The page is also stored in AppContextData, where ZhinanHomeFragment reads it back.
            AppContextData.setZhinanHome(tabs);
            if (!StringUtils.isEmpty(tabs.getCourse_name())) {
                caller.setTitle(tabs.getCourse_name());
            }
            // is_gyn 1 shows the banner and due-date row. Missing childbirth data shows the prompt
            // to set it; otherwise the week and text are shown.
            if (tabs.getIs_gyn() == 1) {
                rLSetDueData.setVisibility(View.VISIBLE);
                mAdvAdapter.setVisibility(View.VISIBLE);
                if (tabs.getChildbirth() == null) {
                    tvGoSet.setVisibility(View.VISIBLE);
                    tvNOSetDueData.setVisibility(View.VISIBLE);
                    tvDueDataRight.setVisibility(View.GONE);
                    tvsetDueDataWeek.setVisibility(View.GONE);
                } else {
                    tvGoSet.setVisibility(View.GONE);
                    tvNOSetDueData.setVisibility(View.GONE);
                    tvDueDataRight.setVisibility(View.VISIBLE);
                    tvsetDueDataWeek.setVisibility(View.VISIBLE);
                    tvsetDueDataWeek.setText(tabs.getChildbirth().getWeek());
                    tvDueDataRight.setText(tabs.getChildbirth().getContent());
                }
            } else {
                mAdvAdapter.setVisibility(View.GONE);
                rLSetDueData.setVisibility(View.GONE);
            }
            // The grid is filled before the slides, and setCourseCategory also starts the
            // second-level request.
            setCourseCategory(tabs.getEducationTypeList());
            setSlides(tabs.getSlide());
        }
    }

}
