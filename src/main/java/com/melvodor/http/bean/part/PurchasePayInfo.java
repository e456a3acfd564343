/*
 * Holds the payment reply parsed by Gson: a pay type number plus separate Alipay and WeChat order
 * objects. The class only stores them, so it is up to callers to pick which object to use.
 */
package com.melvodor.http.bean.part;

import com.gartavo.pay.weichat.WXPayOrder;
import com.google.gson.annotations.SerializedName;

public class PurchasePayInfo {

    @SerializedName("pay_type")
    private int   payType;  //支付方式
    @SerializedName("alipay")
    private PurchasePayAlipay alipay;   //支付宝相关信息
    /**
     * The JSON key is wechat while the field and its accessors spell weichat; SerializedName fixes
     * the key, whatever the field is called.
     */
    @SerializedName("wechat")
    private WXPayOrder weichat; //微信支付相关信息

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public PurchasePayAlipay getAlipay() {
        return alipay;
    }

    public void setAlipay(PurchasePayAlipay alipay) {
        this.alipay = alipay;
    }

    public WXPayOrder getWeichat() {
        return weichat;
    }

    public void setWeichat(WXPayOrder weichat) {
        this.weichat = weichat;
    }

}
