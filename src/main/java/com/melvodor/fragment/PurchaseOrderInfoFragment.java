/*
 * Shows one purchase order's details and offers comment and reorder actions. initRequest sends the
 * order id and the stored user id for the details request. The bound text views and the order are
 * exposed through accessors so that other code can fill or read them. The order field drives
 * reordering: goToReOrder does nothing until setOrder has supplied an order, and it then picks a
 * target page by service type.
 */
package com.melvodor.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.gartavo.utils.StringUtils;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.part.PurchaseOrder;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;

/**
 * 订单详情
 */
public class PurchaseOrderInfoFragment extends BaseProgressFragment {

    protected TextView idText;
    protected TextView statusText;
    protected TextView timeText;
    protected TextView serviceTimeText;
    protected TextView durationText;
    protected TextView nameText;
    protected TextView payText;
    protected TextView siteText;
    protected TextView phoneText;
    protected TextView remarkText;

    protected TextView ticketTitleText;
    protected TextView ticketText;
    protected TextView payPriceTitleText;
    protected TextView payPriceText;

    protected TextView commentBtn;
    private LinearLayout llServiceTime;
    protected ViewGroup ticketLayout;
    private String orderId;
    private PurchaseOrder order;

    private LinearLayout llProcess;
    private LinearLayout llMain;
    private TextView tvName;

    @Override
    protected int obtainContentRes() {
        return R.layout.frag_order_info;
    }

    @Override
    protected void initParams() {
        // The id from the arguments is used for the details request and passed on to the comment
        // and reorder pages.
        orderId = getArguments().getString("order_id");
    }

    @Override
    public void initView(View view) {
        idText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_id);
        statusText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_status);
        timeText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_time);
        serviceTimeText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_service_time);
        durationText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_service_duration);
        nameText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_name);
        payText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_pay);
        siteText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_site);
        phoneText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_phone);
        ticketTitleText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_ticket_title);
        ticketText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_ticket);
        ticketLayout = (ViewGroup) view.findViewById(R.id.id_main_content_service_company_order_ticket_layout);
        payPriceTitleText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_pay_price_title);
        payPriceText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_pay_price);
        remarkText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_remark);
        commentBtn = (TextView) view.findViewById(R.id.id_main_content_service_company_order_comment_btn);
        llProcess = (LinearLayout) view.findViewById(R.id.ll_process);
        llMain = (LinearLayout) view.findViewById(R.id.ll_main);
        llServiceTime = (LinearLayout) view.findViewById(R.id.ll_service_time);
        tvName = (TextView) view.findViewById(R.id.tv_order_detail_user_name);

        commentBtn.setOnClickListener(this);
        view.findViewById(R.id.id_main_content_service_private_custom_reorder_btn).setOnClickListener(this);
    }

    @Override
    public void initData() {
        initRequest(MyBaseHttpResponseHandler.HandlerType.loading);
    }

    @Override
    protected void initRequest(MyBaseHttpResponseHandler.HandlerType handlerType) {
        // The user id is read from the stored token on each call, so every request sends whichever
        // login is stored at that moment.
        super.initRequest(handlerType);
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_id", orderId);
        requestParams.put("uid", AccessTokenKeeper.readAccessToken(caller).getOpenId());
        ApiRequest.purchaseOrderInfo.request(this, requestParams, handlerType);
    }

    /**
     * 评论
     */
    public void goToComment() {

        // orderId判空
        if (StringUtils.isBlank(orderId)) {
            // With no order id there is nothing to comment on, so the tap is ignored.
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        // Passes the id under the key order_id, the key that PurchaseOrderCommentFragment reads
        // from its arguments.
        MyPageHelper.purchaseOrderComment.showMyPage(getActivity(), bundle);
    }

    /**
     * 重新下单
     */
    public void goToReOrder() {
        // The order is set only through setOrder, and until then reorder taps are ignored.
        if (order == null) {
            return;
        }
        // 服务类型5为私人定制
        if (order.getServiceType() != 5) {
            // Any service type other than 5 reopens the fill form with this order id and its
            // service item id, while type 5 goes to the private custom home page carrying only the
            // order id. For example, an order of type 2 goes to the fill form, and for type 5 the
            // item id is never used.
            PurchaseOrderFillFragment.go(getActivity(), orderId, order.getServiceItemId());
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderId);
            MyPageHelper.homePrivateCustom.showMyPage(caller, bundle);
        }
    }

    /**
     * These accessors expose the views bound in initView and the order to code outside this class.
     * The setters replace the stored view references and do not change any text.
     */
    public LinearLayout getLlServiceTime() {
        return llServiceTime;
    }

    public TextView getIdText() {
        return idText;
    }

    public TextView getStatusText() {
        return statusText;
    }

    public TextView getTimeText() {
        return timeText;
    }

    public TextView getServiceTimeText() {
        return serviceTimeText;
    }

    public TextView getDurationText() {
        return durationText;
    }

    public TextView getNameText() {
        return nameText;
    }

    public TextView getPayText() {
        return payText;
    }

    public TextView getSiteText() {
        return siteText;
    }

    public TextView getPhoneText() {
        return phoneText;
    }

    public TextView getRemarkText() {
        return remarkText;
    }

    public TextView getCommentBtn() {
        return commentBtn;
    }

    public TextView getTicketTitleText() {
        return ticketTitleText;
    }

    public void setTicketTitleText(TextView ticketTitleText) {
        this.ticketTitleText = ticketTitleText;
    }

    public TextView getTicketText() {
        return ticketText;
    }

    public void setTicketText(TextView ticketText) {
        this.ticketText = ticketText;
    }

    public TextView getPayPriceTitleText() {
        return payPriceTitleText;
    }

    public void setPayPriceTitleText(TextView payPriceTitleText) {
        this.payPriceTitleText = payPriceTitleText;
    }

    public TextView getPayPriceText() {
        return payPriceText;
    }

    public void setPayPriceText(TextView payPriceText) {
        this.payPriceText = payPriceText;
    }

    public ViewGroup getTicketLayout() {
        return ticketLayout;
    }

    public void setTicketLayout(ViewGroup ticketLayout) {
        this.ticketLayout = ticketLayout;
    }

    /**
     * Returns null until setOrder has been called.
     */
    public PurchaseOrder getOrder() {
        return order;
    }

    public void setOrder(PurchaseOrder order) {
        this.order = order;
    }

    public LinearLayout getLlProcess() {
        return llProcess;
    }

    public LinearLayout getLlMain() {
        return llMain;
    }

    public TextView getTvName() {
        return tvName;
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id; in initView only the comment and reorder buttons were
        // given this listener.
        int id = v.getId();

        if (id == R.id.id_main_content_service_company_order_comment_btn) {
            goToComment();
        } else if (id == R.id.id_main_content_service_private_custom_reorder_btn) {
            goToReOrder();
        } else if (id == R.id.tv_order_info_complete) {
        }
    }
}
