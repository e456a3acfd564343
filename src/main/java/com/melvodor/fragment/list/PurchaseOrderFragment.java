/*
 * Shows the signed-in user's purchase orders page by page and opens a detail or appointment page
 * on tap. Requests carry the uid from the stored access token. The list refreshes automatically
 * and is cached under one fixed key. currentItem holds an order handed in through setCurrentItem.
 * cancelOrder marks that order cancelled in place and redraws the list without sending a new
 * request.
 */
package com.melvodor.fragment.list;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.melvodor.adapter.OrderAdapter;
import com.melvodor.base.BaseListFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.Constants;
import com.melvodor.common.MyPageHelper;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.PurchaseOrderPage;
import com.melvodor.http.bean.part.PurchaseOrder;

import java.io.Serializable;

public class PurchaseOrderFragment extends BaseListFragment<PurchaseOrder, PurchaseOrderPage> {

    private static final String CACHE_KEY_PREFIX = "melvodor_purchase_order_list";
    /**
     * This is the order that cancelOrder acts on. It is set through setCurrentItem and is null
     * until then.
     */
    private PurchaseOrder currentItem;

    @Override
    protected boolean needAutoRefresh() {
        return true;
    }


    @Override
    protected void initParams() {

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mListView.setOnItemClickListener(this);
    }


    @Override
    protected OrderAdapter getListAdapter() {
        // The adapter receives this fragment, so it can reach the public methods below.
        return new OrderAdapter(this);
    }

    @Override
    protected String getCacheKeyPrefix() {
        // The key is fixed, so cached order pages are always stored and read under the same name.
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected PurchaseOrderPage readList(Serializable seri) {
        return ((PurchaseOrderPage) seri);
    }

    @Override
    public void sendRequestData() {
        AccessTokenKeeper token = AccessTokenKeeper.readAccessToken(getActivity());
        RequestParams params = new RequestParams();
        // The openid from the saved token decides whose orders are fetched.
        params.put("uid", token.getOpenId());
        params.put("page", mCurrentPage);
        ApiRequest.purchaseOrder.request(params, mHandler);
    }

    protected JsonResponseHandler<PurchaseOrderPage> mHandler = new JsonResponseHandler<PurchaseOrderPage>() {

        @Override
        public void onSuccess(PurchaseOrderPage responseEntity) {
            if (!PurchaseOrderFragment.this.isAdded()) return;

            // state 1: refreshing
            if (mState == 1) {
                onRefreshNetworkSuccess();
            }

            executeParserTask(responseEntity);
        }

        @Override
        public void onFailure(String errorName, Throwable throwable) {
            if (!PurchaseOrderFragment.this.isAdded()) return;
            readCacheData(getCacheKey());
        }
    };

    public PurchaseOrder getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(PurchaseOrder curOrder) {
        this.currentItem = curOrder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PurchaseOrder order = mAdapter.getItem(position);
        Bundle args = new Bundle();
        args.putString("order_id", order.getOrderId());
        // A service type 5 order in either waiting-for-payment status opens the custom appointment
        // page. Every other order opens the order info page, keyed by order_id.
        if (order.getServiceType() == 5) {
            if (order.getStatus() == Constants.ORDER_STATUS_WAIT_PAY || order.getStatus() == Constants.ORDER_STATUS_PRIVATE_WAIT_PAY) {
                MyPageHelper.customAppointment.showMyPage(getActivity(), args);
            } else {
                MyPageHelper.purchaseOrderInfo.showMyPage(getActivity(), args);
            }
        } else {
            MyPageHelper.purchaseOrderInfo.showMyPage(getActivity(), args);
        }
    }

    public void cancelOrder(){
        // setCurrentItem must have been called first, or this throws a NullPointerException. The
        // status change is local only, and notifyDataSetChanged redraws the row with it.
        this.getCurrentItem().setStatus(Constants.ORDER_STATUS_ALREADY_CANCEL);
        mAdapter.notifyDataSetChanged();
    }

}
