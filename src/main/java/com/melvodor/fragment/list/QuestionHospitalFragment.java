/*
 * Lists hospitals in one city, with an optional name search, and hands back the picked hospital
 * through a static field or as an activity result. The city's address code comes from the JSON
 * "city" argument, and every request also carries the current location and page. The keyboard's
 * search key restarts the list through onRefresh, and sendRequestData switches to the search
 * endpoint when the box has text. executeOnLoadDataSuccess puts a synthetic first row with id 0 at
 * the top of page one and leaves it out when checking whether more pages exist.
 */
package com.melvodor.fragment.list;

import android.app.Activity;
import android.content.Intent;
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
import com.gartavo.view.EmptyLayout;
import com.melvodor.adapter.HospitalAdapter;
import com.melvodor.adapter.ListBaseAdapter;
import com.melvodor.base.BaseListFragment;
import com.melvodor.common.AppContextData;
import com.melvodor.common.PerferencesHelper;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.HospitalPage;
import com.melvodor.http.bean.part.AddressCity;
import com.melvodor.http.bean.part.Hospital;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionHospitalFragment extends BaseListFragment<Hospital, HospitalPage> {

    private static final String CACHE_KEY_PREFIX = "melvodor_hospital_list";
    /**
     * The field is static, so it stays set after this screen finishes. A tap fills it only when
     * select_hospital is 1.
     */
    public static Hospital hospital;

    private int addressCode;
    /**
     * A value of 1 hands the pick back through the static hospital field. Any other value,
     * including the default 0, returns it as an activity result.
     */
    private int selectHospital = 0;

    protected EditText mEtSearch;

    @Override
    protected int obtainContentRes() {
        return R.layout.frag_question_hospital_list;
    }

    @Override
    protected void initParams() {
        Bundle args = this.getArguments();
        AddressCity city = JsonUtils.fromJson(args.getString("city"), AddressCity.class);
        addressCode = city.getAddressCode();
        selectHospital = args.getInt("select_hospital", 0);
    }

    @Override
    public void initView(View view) {
        // The field is looked up before super.initView, so it is already set before the base setup
        // runs; sendRequestData reads it.
        mEtSearch = (EditText) view.findViewById(R.id.id_input_search_query);
        super.initView(view);
        mListView.setOnItemClickListener(this);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // Refreshing starts the list over, so the query applies to the whole list;
                    // returning false lets the editor's default handling continue.
                    onRefresh();
                    TDevice.hideSoftKeyboard(mEtSearch);
                }
                return false;
            }
        });
    }

    @Override
    protected HospitalAdapter getListAdapter() {
        return new HospitalAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected HospitalPage readList(Serializable seri) {
        return ((HospitalPage) seri);
    }

    @Override
    public void sendRequestData() {
        String content = mEtSearch.getText().toString();
        RequestParams params = new RequestParams();
        params.put("address_code",addressCode);
        params.put("longitude", AppContextData.getLocationBean().longitude);
        params.put("latitude",AppContextData.getLocationBean().latitude);
        params.put("page",mCurrentPage);
        // Empty text uses the plain list endpoint. Any other text is sent to the search endpoint
        // as the hospital parameter.
        if (!StringUtils.isEmpty(content)) {
            params.put("hospital", content);
            ApiRequest.hospitalSearchList.request(params,mHandler);
        } else {
            ApiRequest.hospitalList.request(params,mHandler);
        }
    }

    protected JsonResponseHandler<HospitalPage> mHandler = new JsonResponseHandler<HospitalPage>() {

        @Override
        public void onSuccess(HospitalPage responseEntity) {
            if (!QuestionHospitalFragment.this.isAdded()) return;

            // state 1: refreshing
            if(mState == 1) {
                onRefreshNetworkSuccess();
            }

            executeParserTask(responseEntity);
        }

        @Override
        public void onFailure(String errorName, Throwable throwable) {
            if (!QuestionHospitalFragment.this.isAdded()) return;
            readCacheData(getCacheKey());
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Hospital hospital = mAdapter.getItem(position);
        PerferencesHelper.getInstance().save("KEY_SELECT_HOSPITAL", JsonUtils.toJson(hospital));
        // The saved department is cleared so that a department from an earlier pick is not kept
        // with the new hospital.
        PerferencesHelper.getInstance().save("KEY_SELECT_DEPT", "");
        if(selectHospital == 1){
            QuestionHospitalFragment.hospital = hospital;
            caller.finish();
        }else{
            setResultAndFinish(hospital);
        }
    }

    private void setResultAndFinish(Hospital hospital){
        Intent intent = new Intent();
        intent.putExtra("circle_hospital",hospital!=null?JsonUtils.toJson(hospital):null);
        caller.setResult(Activity.RESULT_OK,intent);
        caller.finish();
    }

    @Override
    protected void executeOnLoadDataSuccess(List<Hospital> data) {
        // A null page is treated as empty, so page one still gets its synthetic row.
        if(data==null) data = new ArrayList<>();

        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

        // the first page starts with an "all hospitals" entry
        if(mCurrentPage == 1) {
            // Page one replaces the list, so old rows are cleared before the synthetic row is
            // added.
            mAdapter.clear();
            Hospital hospital = new Hospital();
            hospital.setHospitalId(0);
            hospital.setName("所有医院");
            data.add(0,hospital);
        }

        int adapterState;
        if ((mAdapter.getCount() + data.size()) == 0) {
            adapterState = ListBaseAdapter.STATE_EMPTY_ITEM;
        } else if ((mAdapter.getDataSize() + data.size() -1) >= mResult.getTotalCount()) {
            adapterState = ListBaseAdapter.STATE_NO_MORE;
            mAdapter.notifyDataSetChanged();
        } else {
            adapterState = ListBaseAdapter.STATE_LOAD_MORE;
        }
        mAdapter.setState(adapterState);
        mAdapter.addData(data);
    }

}
