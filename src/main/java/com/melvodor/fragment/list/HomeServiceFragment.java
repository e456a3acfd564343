/*
 * Lists home services of one type, chosen by the "service_type" argument, and opens a service's
 * detail screen on tap. The type picks the adapter that renders rows, the cache key the pages are
 * stored under and the service_type request parameter. Pages from the home room service endpoint
 * go through the base class's parser task. On failure the fragment shows the cached pages for the
 * same type instead.
 */
package com.melvodor.fragment.list;

import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.melvodor.adapter.HealthListViewAdapter;
import com.melvodor.adapter.ListBaseAdapter;
import com.melvodor.adapter.NurseListViewAdapter;
import com.melvodor.base.BaseListFragment;
import com.melvodor.common.Constants;
import com.melvodor.fragment.HomeServiceInfoFragment;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.HomeRoomServiceItemListPage;
import com.melvodor.http.bean.part.HomeRoomServiceItem;

import java.io.Serializable;

public class HomeServiceFragment extends BaseListFragment<HomeRoomServiceItem, HomeRoomServiceItemListPage> {

    private static final String CACHE_KEY_PREFIX = "melvodor_home_service_list";

    private int serviceType;

    @Override
    protected void initParams() {
        // getArguments must not be null, so the fragment has to be created with a bundle; a
        // missing "service_type" key yields 0.
        serviceType = this.getArguments().getInt("service_type");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Row taps are handled by this fragment's own onItemClick.
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected ListBaseAdapter<HomeRoomServiceItem> getListAdapter() {
        ListBaseAdapter<HomeRoomServiceItem> adapter = null;
        // Nurse persons and health companies share the nurse adapter; any other type leaves the
        // adapter null.
        switch (serviceType) {
            case Constants.HOME_SERVICE_NURSE_PERSON:
                adapter = new NurseListViewAdapter(caller);
                break;
            case Constants.HOME_SERVICE_HEALTH_PERSON:
                adapter = new HealthListViewAdapter(caller);
                break;
            case Constants.HOME_SERVICE_HEALTH_COMPANY:
                adapter = new NurseListViewAdapter(caller);
                break;
        }
        return adapter;
    }

    @Override
    protected String getCacheKeyPrefix() {
        // The type is appended, e.g. type 2 gives "melvodor_home_service_list2", so each type
        // keeps its own cached pages.
        return CACHE_KEY_PREFIX + serviceType;
    }

    @Override
    protected HomeRoomServiceItemListPage readList(Serializable seri) {
        return ((HomeRoomServiceItemListPage) seri);
    }

    @Override
    public void sendRequestData() {
        RequestParams params = new RequestParams();
        params.put("service_type", serviceType);
        params.put("page", mCurrentPage);
        // The response comes back to mHandler below.
        ApiRequest.homeRoomService.request(params, mHandler);
    }

    protected JsonResponseHandler<HomeRoomServiceItemListPage> mHandler = new JsonResponseHandler<HomeRoomServiceItemListPage>() {

        @Override
        public void onSuccess(HomeRoomServiceItemListPage responseEntity) {
            // The response can arrive after the fragment is detached; returning here keeps the
            // callback from working on a fragment that has no activity.
            if (!HomeServiceFragment.this.isAdded()) return;

            // state 1: refreshing
            if (mState == 1) {
                onRefreshNetworkSuccess();
            }

            executeParserTask(responseEntity);
        }

        @Override
        public void onFailure(String errorName, Throwable throwable) {
            if (!HomeServiceFragment.this.isAdded()) return;
            // On network failure, the pages cached under this type's key are shown instead.
            readCacheData(getCacheKey());
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HomeRoomServiceItem item = mAdapter.getItem(position);
        HomeServiceInfoFragment.go(getActivity(),item.getServiceItemId(),item.getServiceType(),item.getName());
    }
}
