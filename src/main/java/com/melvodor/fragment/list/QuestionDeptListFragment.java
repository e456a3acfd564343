/*
 * Lists the departments of one hospital and lets the user pick one, which goes back to the calling
 * activity as JSON. The hospital id comes from a JSON "hospital" argument, and the request sends
 * only that id, with no page number. A pick is saved to preferences under KEY_SELECT_DEPT and also
 * put in the result intent before the activity finishes.
 */
package com.melvodor.fragment.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.gartavo.utils.JsonUtils;
import com.melvodor.adapter.DeptAdapter;
import com.melvodor.base.BaseListFragment;
import com.melvodor.common.PerferencesHelper;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.DeptPage;
import com.melvodor.http.bean.part.Dept;
import com.melvodor.http.bean.part.Hospital;

import java.io.Serializable;

public class QuestionDeptListFragment extends BaseListFragment<Dept, DeptPage> {

    private static final String CACHE_KEY_PREFIX = "melvodor_dept_list";

    private int hospitalId;

    @Override
    protected void initParams() {
        // The "hospital" argument must hold a Hospital as JSON; only its id is kept.
        Hospital hospital = JsonUtils.fromJson(this.getArguments().getString("hospital"), Hospital.class);
        hospitalId = hospital.getHospitalId();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected DeptAdapter getListAdapter() {
        return new DeptAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected DeptPage readList(Serializable seri) {
        return ((DeptPage) seri);
    }

    @Override
    public void sendRequestData() {
        RequestParams params = new RequestParams();
        params.put("hospital_id", hospitalId);
        // Unlike the other lists, no page parameter is sent here.
        ApiRequest.deptList.request(params,mHandler);
    }

    protected JsonResponseHandler<DeptPage> mHandler = new JsonResponseHandler<DeptPage>() {

        @Override
        public void onSuccess(DeptPage responseEntity) {
            if (!QuestionDeptListFragment.this.isAdded()) return;

            // state 1: refreshing
            if (mState == 1) {
                onRefreshNetworkSuccess();
            }

            executeParserTask(responseEntity);
        }

        @Override
        public void onFailure(String errorName, Throwable throwable) {
            if (!QuestionDeptListFragment.this.isAdded()) return;
            readCacheData(getCacheKey());
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Dept dept = mAdapter.getItem(position);
        // The pick is stored as JSON in preferences, so it outlives this screen, and it is also
        // returned in the result.
        PerferencesHelper.getInstance().save("KEY_SELECT_DEPT", JsonUtils.toJson(dept));
        setResultAndFinish(dept);
    }

    private void setResultAndFinish(Dept dept){
        Intent intent = new Intent();
        // The department goes back under "circle_dept" as JSON, or as null when dept is null.
        intent.putExtra("circle_dept",dept!=null?JsonUtils.toJson(dept):null);
        caller.setResult(Activity.RESULT_OK,intent);
        // Finishing the hosting activity delivers RESULT_OK and the intent to whatever started it.
        caller.finish();
    }

}
