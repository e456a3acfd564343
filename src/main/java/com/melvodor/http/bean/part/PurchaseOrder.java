/*
 * Carries one purchase order parsed by Gson from snake_case keys, and turns its raw fields into
 * display text. Plain getters and setters hold the stored values. Lowercase helpers such as
 * status(), price() and address() build strings on each call from those fields, app resources
 * reached through AppContext, and the DateUtils and CommonUtils formatters. Nothing is cached, so
 * a setter change shows in the next helper call. A key missing from the JSON leaves numbers at
 * zero and references null.
 */
package com.melvodor.http.bean.part;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.gartavo.utils.DateUtils;
import com.gartavo.utils.StringUtils;
import com.melvodor.base.Entity;
import com.melvodor.common.AppContext;
import com.melvodor.common.Constants;
import com.melvodor.control.R;
import com.melvodor.util.CommonUtils;

public class PurchaseOrder extends Entity {

    @SerializedName("order_id")
    private String  orderId;      //订单编号
    @SerializedName("name")
    private String  name;         //姓名
    @SerializedName("age")
    private int     age;          //年龄
    @SerializedName("create_time")
    private long    createTime;   //创建时间
    @SerializedName("service_time")
    private long    serviceTime;  //预约服务时间
    @SerializedName("tel")
    private String  tel;          //电话
    @SerializedName("service_duration")
    private String  serviceDuration; //服务时长
    @SerializedName("price")
    private int     price;        //原价
    @SerializedName("pay_price")
    private int     payPrice;     //支付价格
    @SerializedName("remark")
    private String  remark;       //备注
    /**
     * This field and its accessors getNurse_id and setNurse_id keep the underscore spelling; the
     * SerializedName key, not the field name, decides the JSON mapping.
     */
    @SerializedName("nurse_id")
    private int     nurse_id;     //管家ID
    @SerializedName("address")
    private String  address;      //服务地址
    @SerializedName("city")
    private String  city;         //服务城市
    @SerializedName("latitude")
    private double  latitude;     //纬度
    @SerializedName("longitude")
    private double  longitude;    //经度
    @SerializedName("status")
    private int     status;       //当前订单状态
    /**
     * Stored as received; nothing in this class counts it down.
     */
    @SerializedName("timer")
    private int     timer;        //倒计时
    @SerializedName("ticket")
    private PurchasePayTicket ticket;   //支付信息
    @SerializedName("service_item_id")
    private int     serviceItemId;  //服务项ID
    @SerializedName("service_type")
    private int     serviceType;    //服务类型
    @SerializedName("better_address")
    private String  betterAddress;  //详细地址
    @SerializedName("person_contact")
    private String  personContact;  //联系人
    @SerializedName("pay_type")
    private int     payType;        //实际支付类型

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getNurse_id() {
        return nurse_id;
    }

    public void setNurse_id(int nurse_id) {
        this.nurse_id = nurse_id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getServiceDuration() {
        return serviceDuration;
    }

    public void setServiceDuration(String serviceDuration) {
        this.serviceDuration = serviceDuration;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getServiceItemId() {
        return serviceItemId;
    }

    public void setServiceItemId(int serviceItemId) {
        this.serviceItemId = serviceItemId;
    }

    public String getBetterAddress() {
        return betterAddress;
    }

    public void setBetterAddress(String betterAddress) {
        this.betterAddress = betterAddress;
    }

    public String getPersonContact() {
        return personContact;
    }

    public void setPersonContact(String personContact) {
        this.personContact = personContact;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public PurchasePayTicket getTicket() {
        return ticket;
    }

    public void setTicket(PurchasePayTicket ticket) {
        this.ticket = ticket;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getTimer() {
        return timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    /**
     * Maps the numeric status to a localized label, resolving strings through the application
     * context so no Activity is needed. The case labels must be compile-time constants in
     * Constants with distinct values. Any value not listed falls to the unknown label.
     */
    public String status() {
        String showStatus;
        // AppContext.getInstance() must already return the application instance when this runs.
        Context ctx = AppContext.getInstance();
        switch (status){
            case Constants.ORDER_STATUS_WAIT_ACCEPT:
                showStatus = ctx.getString(R.string.text_order_status_wait_accept);
                break;
            case Constants.ORDER_STATUS_WAIT_PAY:
                // For ORDER_STATUS_WAIT_PAY the wait-accept label is shown only when serviceType
                // is 5. Every other service type gets the wait-pay label, which
                // ORDER_STATUS_PRIVATE_WAIT_PAY also uses.
                if (serviceType == 5){
                    showStatus = ctx.getString(R.string.text_order_status_wait_accept);
                }else{
                    showStatus = ctx.getString(R.string.text_order_status_wait_pay);
                }
                break;
            case Constants.ORDER_STATUS_ALREADY_CANCEL:
                showStatus = ctx.getString(R.string.text_order_status_already_cancel);
                break;
            case Constants.ORDER_STATUS_WAIT_SERVICE:
                showStatus = ctx.getString(R.string.text_order_status_wait_service);
                break;
            case Constants.ORDER_STATUS_PRIVATE_WAIT_PAY:
                showStatus = ctx.getString(R.string.text_order_status_wait_pay);
                break;
            case Constants.ORDER_STATUS_WAIT_COMMENT:
                showStatus = ctx.getString(R.string.text_order_status_wait_comment);
                break;
            case Constants.ORDER_STATUS_ALREADY_COMMENT:
                showStatus = ctx.getString(R.string.text_order_status_already_comment);
                break;
            case Constants.ORDER_STATUS_PRIVATE_WAIT_COMPLETE:
                showStatus = ctx.getString(R.string.text_order_status_wait_complete);
                break;
            default:
                showStatus = ctx.getString(R.string.text_order_status_unknow);
                break;
        }
        return showStatus;
    }
    
    /**
     * createTimeDay and createTimeMinute format the same createTime through two DateUtils methods.
     * The raw long is passed unchanged, so its unit must match what DateUtils expects.
     */
    public String createTimeDay() {
        return DateUtils.formatDay(createTime);
    }
    
    public String createTimeMinute(){
        return DateUtils.formatMinute(createTime);
    }
    
    public String serviceTimeMinute(){
        return DateUtils.formatMinute(serviceTime);
    }
    
    /**
     * price() and payPrice() pass the stored int through CommonUtils.convertPrice. The getters
     * give the raw number, and these helpers give display text.
     */
    public String price(){
        return CommonUtils.convertPrice(price);
    }
    
    public String payPrice(){
        return CommonUtils.convertPrice(payPrice);
    }
    
    /**
     * A blank or null duration shows as 0 followed by the unit string. Otherwise the stored text
     * is kept as is, so "2" becomes "2" followed by the unit. No parsing happens, so non-numeric
     * text passes straight through.
     */
    public String serviceDuration(){
        String unit = AppContext.getInstance().getString(R.string.str_service_duration_unit);
        return StringUtils.isBlank(serviceDuration) ? (0 + unit) : (serviceDuration + unit);
    }
    
    /**
     * Joins address and betterAddress with no separator, skipping either one when it is blank.
     * Both blank gives an empty string; address "A" with betterAddress "B" gives "AB".
     */
    public String address(){
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotBlank(address)){
            sb.append(address);
        }
        if (StringUtils.isNotBlank(betterAddress)){
            sb.append(betterAddress);
        }
        return sb.toString();
    }
}
