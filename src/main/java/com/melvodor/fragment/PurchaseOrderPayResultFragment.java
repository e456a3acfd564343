/*
 * Base for the payment result pages: it reads the order id and pay type from its arguments, binds
 * the shared result views, shows the pay type name and requests the order's pay result, passing
 * itself as the request target. Subclasses supply the layout through obtainContentRes and add
 * their own buttons after calling super.initView. The getters and setters give outside code access
 * to the views, since nothing here fills them except the pay type label.
 */
package com.melvodor.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.Constants;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;

public abstract class PurchaseOrderPayResultFragment extends BaseProgressFragment{

    protected TextView nameText;
    protected TextView timeText;
    protected TextView siteText;
    protected TextView telText;
    protected TextView payTypeText;
    protected TextView payPriceText;
    /**
     * Set from the arguments in initParams; initView reads payType, so the label shows the passed
     * code only when initParams has already run.
     */
    protected String orderId;
    protected int payType;
    protected TextView ticketTitleText;
    protected TextView ticketText;
    protected ViewGroup ticketLayout;


    @Override
    protected void initParams() {
        Bundle params = getArguments();
        orderId = params.getString("order_id");
        // Without a "pay_type" argument getInt returns 0, and initView then resolves the name from
        // that 0.
        payType = params.getInt("pay_type");
    }

    @Override
    public void initView(View view) {
        nameText = (TextView) view.findViewById(R.id.id_pay_result_item_name);
        timeText = (TextView) view.findViewById(R.id.id_pay_result_item_time);
        siteText = (TextView) view.findViewById(R.id.id_pay_result_item_site);
        telText = (TextView) view.findViewById(R.id.id_pay_result_item_tel);
        payTypeText = (TextView) view.findViewById(R.id.id_pay_result_item_pay_type);
        payPriceText = (TextView) view.findViewById(R.id.id_pay_result_item_pay_price);
        ticketTitleText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_ticket_title);
        ticketText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_ticket);
        ticketLayout = (ViewGroup) view.findViewById(R.id.id_main_content_service_company_order_ticket_layout);

        // The pay type label comes straight from the argument and does not wait for the result
        // request.
        payTypeText.setText(Constants.PayType.getType(payType).getName());

        RequestParams params = new RequestParams();
        params.put("order_id",orderId);
        // The request starts while the views are bound, so every subclass that calls
        // super.initView also triggers it.
        ApiRequest.purchaseOrderPayResult.request(this,params, MyBaseHttpResponseHandler.HandlerType.loading);
    }

    public TextView getNameText() {
        return nameText;
    }

    public TextView getTimeText() {
        return timeText;
    }

    public TextView getSiteText() {
        return siteText;
    }

    public TextView getTelText() {
        return telText;
    }

    public TextView getPayTypeText() {
        return payTypeText;
    }

    public TextView getPayPriceText() {
        return payPriceText;
    }

    public String getOrderId() {
        return orderId;
    }

    public TextView getTicketTitleText() {
        return ticketTitleText;
    }

    /**
     * Replaces only the stored reference; the view in the inflated layout is untouched, and later
     * getTicketTitleText calls return the new one.
     */
    public void setTicketTitleText(TextView ticketTitleText) {
        this.ticketTitleText = ticketTitleText;
    }

    public TextView getTicketText() {
        return ticketText;
    }

    public void setTicketText(TextView ticketText) {
        this.ticketText = ticketText;
    }

    public ViewGroup getTicketLayout() {
        return ticketLayout;
    }

    public void setTicketLayout(ViewGroup ticketLayout) {
        this.ticketLayout = ticketLayout;
    }
}
