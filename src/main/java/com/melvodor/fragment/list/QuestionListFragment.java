/*
 * Lists questions for one hospital, either all of them or only the user's own as set by the
 * "is_mine" argument, and opens a question's detail page on tap. Each request carries the
 * signed-in uid, the hospital id and address code, the is_mine flag and the page. The fragment
 * also toggles likes. handlerGood remembers the tapped question and sends the request.
 * onRequestResonse then flips that question's like flag and count locally and redraws the list.
 * The list refreshes automatically and is cached per hospital and list kind.
 */
package com.melvodor.fragment.list;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.gartavo.utils.JsonUtils;
import com.gartavo.utils.StringUtils;
import com.gartavo.utils.TDevice;
import com.melvodor.adapter.ZhinanQuestionAdapter;
import com.melvodor.base.BaseListFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.fragment.AccountLoginFragment;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.page.QuestionListPage;
import com.melvodor.http.bean.part.Hospital;
import com.melvodor.http.bean.part.Question;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;

import java.io.Serializable;

public class QuestionListFragment extends BaseListFragment<Question, QuestionListPage> {

    private static final String CACHE_KEY_PREFIX = "melvodor_question_list";

    private Hospital hospital;
    /**
     * The value goes into both the request and the cache key; it is 0 when the argument is
     * missing.
     */
    private int isMine = 0;

    protected EditText mEtSearch;

    @Override
    protected boolean needAutoRefresh() {
        return true;
    }

    @Override
    protected int obtainContentRes() {
        return R.layout.frag_question_hospital_list;
    }

    @Override
    protected void initParams() {
        Bundle args = this.getArguments();
        // The "hospital" argument must be a Hospital in JSON. Its id and address code are used in
        // every request, and its id also goes into the cache key.
        hospital = JsonUtils.fromJson(args.getString("hospital"), Hospital.class);
        isMine = args.getInt("is_mine",0);
    }

    @Override
    public void initView(View view) {
        mEtSearch = (EditText) view.findViewById(R.id.id_input_search_query);
        // The search box is hidden before setup, yet its listener and the search branch in
        // sendRequestData remain in place.
        mEtSearch.setVisibility(View.GONE);
        super.initView(view);
        mListView.setOnItemClickListener(this);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    onRefresh();
                    TDevice.hideSoftKeyboard(mEtSearch);
                }
                return false;
            }
        });
    }

    @Override
    protected ZhinanQuestionAdapter getListAdapter() {
        return new ZhinanQuestionAdapter(this);
    }

    @Override
    protected String getCacheKeyPrefix() {
        // Per hospital and list kind, so a failed or offline load never shows another list's pages.
        return CACHE_KEY_PREFIX + hospital.getHospitalId() + "_" + isMine;
    }

    @Override
    protected QuestionListPage readList(Serializable seri) {
        return ((QuestionListPage) seri);
    }

    @Override
    public void sendRequestData() {
        String content = mEtSearch.getText().toString();
        AccessTokenKeeper tokenKeeper = AccessTokenKeeper.readAccessToken(AppContext.getInstance());
        RequestParams params = new RequestParams();
        params.put("uid",tokenKeeper.getOpenId());
        params.put("hospital_id", hospital.getHospitalId());
        params.put("is_mine",isMine);
        params.put("address_code",hospital.getAddressCode());
        params.put("page",mCurrentPage);
        // Non-blank text is sent as keywords to the search endpoint; otherwise the plain list
        // endpoint is used.
        if (!StringUtils.isBlank(content)) {
            params.put("keywords",content);
          ApiRequest.questionSearchList.request(params,mHandler);
        } else {
            ApiRequest.questionList.request(params, mHandler);
        }
    }

    protected JsonResponseHandler<QuestionListPage> mHandler = new JsonResponseHandler<QuestionListPage>() {

        @Override
        public void onSuccess(QuestionListPage responseEntity) {
            if (!QuestionListFragment.this.isAdded()) return;

            // state 1: refreshing
            if(mState == 1) {
                onRefreshNetworkSuccess();
            }

            executeParserTask(responseEntity);
        }

        @Override
        public void onFailure(String errorName, Throwable throwable) {
            if (!QuestionListFragment.this.isAdded()) return;
            readCacheData(getCacheKey());
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Question question = mAdapter.getItem(position);
        // A null item from the adapter is ignored; otherwise the question is passed to the detail
        // page as JSON.
        if(question!=null){
            Bundle params = new Bundle();
            params.putString("question",JsonUtils.toJson(question));
            MyPageHelper.questionDetail.showMyPage(getActivity(), params);
        }
    }

    //处理赞
    protected Question clickQuestion;
    /**
     * Only a logged-in user can like. The question is kept in clickQuestion for the response
     * callback, and the request goes out with this fragment as its receiver and the waiting
     * handler type. A guest is sent to the login page instead, and no question is kept.
     */
    public void handlerGood(Question question){
        AccessTokenKeeper tokenKeeper = AccessTokenKeeper.readAccessToken(AppContext.getInstance());
        if(tokenKeeper.isLogin()) {
            clickQuestion = question;
            RequestParams params = new RequestParams();
            params.put("question_id", question.getQuestionId());
            params.put("uid", tokenKeeper.getOpenId());
            ApiRequest.questionGood.request(this, params, MyBaseHttpResponseHandler.HandlerType.waitting);
        }else{
            AccountLoginFragment.go(caller);
        }
    }

    /**
     * This runs when the like request answers. It toggles the local state rather than reading the
     * server's: good 0 with 12 likes becomes good 1 with 13, and another answer turns it back to 0
     * with 12.
     */
    @Override
    public void onRequestResonse(PageBaseBean page) {
        if(clickQuestion!=null){
            if(clickQuestion.getGood() == 0){
                clickQuestion.setGood(1);
                clickQuestion.setGoods(clickQuestion.getGoods()+1);
            }else {
                clickQuestion.setGood(0);
                clickQuestion.setGoods(clickQuestion.getGoods()-1);
            }
            // The list is redrawn so the row shows the new flag and count.
            mAdapter.notifyDataSetChanged();
        }
    }
}
