/*
 * Shows the payment screen for one purchase order and sends the payment request. The arguments
 * give order_id and an optional pay_type, which defaults to WeChat pay; initData then fetches the
 * order's pay info and passes this fragment as the request target. Tapping the ticket row opens a
 * ticket page, and its result comes back through onActivityResult, which stores the chosen ticket
 * and asks the server for a new pay price. This class sets payPrice and tickets only through
 * setPayPrice and setTickets, and the view getters let outside code fill the screen, so goToPay
 * sends whatever price was set last. goToPayResultSuccess and goToPayResultFails pass order_id and
 * pay_type on to the result pages.
 */
package com.melvodor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.gartavo.utils.JsonUtils;
import com.gartavo.utils.StringUtils;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.Constants;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.part.PurchasePayTicket;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;

import java.util.List;

public class PurchaseOrderPayFragment extends BaseProgressFragment {

    protected TextView nameText;
    protected TextView priceText;
    protected TextView userNameText;
    protected TextView userPhoneText;
    protected TextView siteText;
    protected TextView timeText;
    protected TextView ticketText;
    protected ViewGroup weichatLayout;
    protected ViewGroup alipayLayout;
    protected TextView payPriceText;
    protected ViewGroup ticketLayout;
    protected TextView orderPayBtn;
    protected LinearLayout llPersonContact;
    private String orderId;
    /**
     * Numeric pay type code, compared against Constants.PayType values and sent as pay_type both
     * to the pay endpoints and to the result pages.
     */
    private int payType;
    /**
     * Ticket the user picked, or null; a null ticket is sent as ticket_id 0 both when asking for
     * the price and when paying.
     */
    private PurchasePayTicket ticket;


    /**
     * Amount that goToPay sends as pay_price; it stays 0 until setPayPrice is called, because
     * nothing else in this class assigns it.
     */
    private int payPrice;

    /**
     * Ticket list that myTicket hands to the ticket page as JSON; it stays null until setTickets
     * is called.
     */
    private List<PurchasePayTicket> tickets;

    @Override
    protected int obtainContentRes() {
        return R.layout.frag_order_pay;
    }

    @Override
    public void initView(View view) {
        nameText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_name);
        priceText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_price);
        userNameText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_user_name);
        userPhoneText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_phone);
        siteText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_site);
        timeText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_time);
        ticketText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_consume_ticket);
        weichatLayout = (ViewGroup) view.findViewById(R.id.id_order_pay_weichat);
        alipayLayout = (ViewGroup) view.findViewById(R.id.id_order_pay_alipay);
        payPriceText = (TextView) view.findViewById(R.id.id_main_content_service_company_order_pay_price);
        ticketLayout = (ViewGroup) view.findViewById(R.id.id_order_consume_ticket_layout);
        orderPayBtn = (TextView) view.findViewById(R.id.id_main_content_service_company_order_pay);
        llPersonContact = (LinearLayout) view.findViewById(R.id.ll_person_contact);

        // The fragment handles all four clicks itself, and onClick dispatches them by view id.
        ticketLayout.setOnClickListener(this);
        weichatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        orderPayBtn.setOnClickListener(this);
    }

    @Override
    protected void initParams() {
        Bundle params = getArguments();
        orderId = params.getString("order_id");
        // Falls back to the WeChat pay code when the caller passes no pay_type.
        payType = params.getInt("pay_type", Constants.PayType.weichatPay.getPayType());
    }

    @Override
    public void initData() {
        initRequest(MyBaseHttpResponseHandler.HandlerType.loading);
    }

    @Override
    protected void initRequest(MyBaseHttpResponseHandler.HandlerType handlerType) {
        // The handlerType argument only reaches super; the pay-info request below always uses
        // loadingDouble.
        super.initRequest(handlerType);
        AccessTokenKeeper accessTokenKeeper = AccessTokenKeeper.readAccessToken(getActivity());
        if (accessTokenKeeper.isLogin()) {
            RequestParams params = new RequestParams();
            params.put("uid", accessTokenKeeper.getOpenId());
            params.put("order_id", orderId);
            ApiRequest.purchaseOrderPayInfo.request(this, params, MyBaseHttpResponseHandler.HandlerType.loadingDouble);
        } else {
            // With no stored login the request is skipped and the login page opens instead.
            AccountLoginFragment.go(getActivity());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the ticket page that myTicket started are handled, and a cancelled
        // pick changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.ACTIVITY_REQUEST_TICKET_CODE) {
            if (null != data) {
                String ticketJson = data.getStringExtra("pay_selected_ticket");
                // A blank extra leaves ticket unchanged, so an earlier pick survives and the label
                // below shows that earlier ticket again.
                if (StringUtils.isNotBlank(ticketJson)) {
                    ticket = JsonUtils.fromJson(ticketJson, PurchasePayTicket.class);
                }
                if (ticket == null) {
                    ticketText.setText(caller.getString(R.string.str_ticket_empty));
                } else {
                    ticketText.setText(ticket.getName());
                    setTicket(ticket);
                }

                // Re-prices the order with the new ticket id, or 0 when there is none, so the
                // shown pay price follows the ticket choice.
                initPayPrice();
            } else {
                AppContext.showToastShort(R.string.tip_ticket_get_fails);
            }
        }
    }

    public void myTicket() {
        Bundle params = new Bundle();
        // Passes the current ticket list to the ticket page as a JSON string under the "tickets"
        // key.
        String ticketJson = JsonUtils.toJson(tickets);
        params.putString("tickets", ticketJson);
        // The same request code that onActivityResult checks for.
        MyPageHelper.accountTicket.showMyPage(getActivity(), params, Constants.ACTIVITY_REQUEST_TICKET_CODE);
    }

    /**
     * Marks the tapped option by swapping the icons on the first child of each layout, which must
     * be an ImageView or the cast fails, and records the matching pay type; any other view id
     * changes nothing.
     */
    public void choosePayType(View v) {
        if (R.id.id_order_pay_weichat == v.getId()) {
            ImageView weichatIv = (ImageView) weichatLayout.getChildAt(0);
            ImageView alipayIv = (ImageView) alipayLayout.getChildAt(0);
            weichatIv.setImageResource(R.drawable.ic_order_buy_choose);
            alipayIv.setImageResource(R.drawable.ic_order_buy_unchoose);
            payType = Constants.PayType.weichatPay.getPayType();
        } else if (R.id.id_order_pay_alipay == v.getId()) {
            ImageView weichatIv = (ImageView) weichatLayout.getChildAt(0);
            ImageView alipayIv = (ImageView) alipayLayout.getChildAt(0);
            weichatIv.setImageResource(R.drawable.ic_order_buy_unchoose);
            alipayIv.setImageResource(R.drawable.ic_order_buy_choose);
            payType = Constants.PayType.aliPay.getPayType();
        }
    }


    /**
     * Posts order_id, pay_type, ticket_id (0 for no ticket) and pay_price to the endpoint that
     * matches payType; a pay type that is neither WeChat nor Alipay sends no request.
     */
    public void goToPay() {
        Bundle params = new Bundle();
        params.putString("order_id", orderId);
        params.putInt("pay_type", payType);
        Constants.PayType payTypeEnum = Constants.PayType.getType(payType);

        RequestParams requestParams = new RequestParams();
        requestParams.put("order_id", orderId);
        requestParams.put("pay_type", payType);
        // The ticket and price sent here are the ones stored last, so a price set before a later
        // ticket change is what goes out until setPayPrice runs again.
        requestParams.put("ticket_id", ticket == null ? 0 : ticket.getTicketId());
        requestParams.put("pay_price", payPrice);

        if (Constants.PayType.weichatPay.equals(payTypeEnum)) {
            ApiRequest.purchaseOrderPayWeichat.request(this, requestParams);
        } else if (Constants.PayType.aliPay.equals(payTypeEnum)) {
            ApiRequest.purchaseOrderPayAlipay.request(this, requestParams);
        }
    }

    /**
     * Asks the server for the pay price under the current ticket; like initRequest, it opens the
     * login page instead when no login is stored.
     */
    public void initPayPrice() {
        AccessTokenKeeper accessTokenKeeper = AccessTokenKeeper.readAccessToken(getActivity());
        if (accessTokenKeeper.isLogin()) {
            RequestParams params = new RequestParams();
            params.put("uid", accessTokenKeeper.getOpenId());
            params.put("order_id", orderId);
            params.put("ticket_id", ticket == null ? 0 : ticket.getTicketId());
            ApiRequest.purchaseOrderPayPrice.request(this, params, MyBaseHttpResponseHandler.HandlerType.loading);
        } else {
            AccountLoginFragment.go(getActivity());
        }
    }

    /**
     * Both result pages read order_id and pay_type from these arguments, so the keys must match
     * PurchaseOrderPayResultFragment.initParams.
     */
    public void goToPayResultSuccess() {
        Bundle params = new Bundle();
        params.putString("order_id", orderId);
        params.putInt("pay_type", payType);
        MyPageHelper.purchasePaySuccess.showMyPage(getActivity(), params);
    }

    public void goToPayResultFails() {
        Bundle params = new Bundle();
        params.putString("order_id", orderId);
        params.putInt("pay_type", payType);
        MyPageHelper.purchasePayFails.showMyPage(getActivity(), params);
    }


    public TextView getNameText() {
        return nameText;
    }

    public TextView getPriceText() {
        return priceText;
    }

    public TextView getUserNameText() {
        return userNameText;
    }

    public TextView getUserPhoneText() {
        return userPhoneText;
    }

    public TextView getSiteText() {
        return siteText;
    }

    public TextView getTimeText() {
        return timeText;
    }

    public TextView getTicketText() {
        return ticketText;
    }

    public ViewGroup getWeichatLayout() {
        return weichatLayout;
    }

    public ViewGroup getAlipayLayout() {
        return alipayLayout;
    }

    public TextView getPayPriceText() {
        return payPriceText;
    }

    /**
     * This is the only place payPrice is assigned; goToPay sends whatever value was stored last.
     */
    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public void setTicket(PurchasePayTicket ticket) {
        this.ticket = ticket;
    }

    public void setTickets(List<PurchasePayTicket> tickets) {
        this.tickets = tickets;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayType() {
        return payType;
    }

    public LinearLayout getLlPersonContact() {
        return llPersonContact;
    }

    /**
     * Dispatches the clicks registered in initView; both pay options share choosePayType, which
     * tells them apart by id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_order_consume_ticket_layout:
                myTicket();
                break;
            case R.id.id_order_pay_weichat:
                choosePayType(v);
                break;
            case R.id.id_order_pay_alipay:
                choosePayType(v);
                break;
            case R.id.id_main_content_service_company_order_pay:
                goToPay();
                break;
            default:
                break;
        }
    }
}
