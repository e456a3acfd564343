/*
 * Catalogs the app's server endpoints as enum constants and sends requests for them. Each constant
 * pairs a relative path with a kind (GET, POST or web page) and, for most, a response handler
 * class and a progress display type. The request overloads lead to three workers. One sends
 * through HttpHelper with a handler the caller supplies. One builds a fresh handler from the
 * constant's class and binds it to a caller object. One opens page-kind constants in a web view
 * from an Activity. Every URL is AppConfig.API_DOMAIN plus AppConfig.API_PATH plus the constant's
 * path. Kind mismatches and errors in the two HTTP workers are logged, not thrown.
 */
package com.melvodor.http;

import android.app.Activity;

import com.loopj.android.http.RequestParams;
import com.gartavo.core.AppConfig;
import com.gartavo.http.HttpHelper;
import com.gartavo.http.JsonResponseHandler;
import com.gartavo.http.MyJsonHttpResponseHandler;
import com.gartavo.utils.LogUtils;
import com.gartavo.utils.StringUtils;
import com.melvodor.common.AppContext;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.http.handler.AccountLoginResponseHandler;
import com.melvodor.http.handler.AccountLoginVCodeResponseHandler;
import com.melvodor.http.handler.AccountLoginVCodeVoiceResponseHandler;
import com.melvodor.http.handler.AccountNurseJoinReadyResponseHandler;
import com.melvodor.http.handler.AccountResponseHandler;
import com.melvodor.http.handler.AccountShareResponseHandler;
import com.melvodor.http.handler.AccountUpdateResponseHandler;
import com.melvodor.http.handler.AddressListResponseHandler;
import com.melvodor.http.handler.CancelReasonListResponseHandler;
import com.melvodor.http.handler.ChangeOrderPriceResponseHandler;
import com.melvodor.http.handler.CommonCallbackResponseHandler;
import com.melvodor.http.handler.CommonMsgResponseHandler;
import com.melvodor.http.handler.CourseAddResponseHandler;
import com.melvodor.http.handler.CustomAppointmentResponseHandler;
import com.melvodor.http.handler.HomeCompanyOrderHandler;
import com.melvodor.http.handler.HomePrivateCustomHandler;
import com.melvodor.http.handler.HomePrivateCustomInfoHandler;
import com.melvodor.http.handler.HomeResponseHandler;
import com.melvodor.http.handler.HomeServiceInfoHandler;
import com.melvodor.http.handler.HospitalDeptListResponseHandler;
import com.melvodor.http.handler.HospitalNearResponseHandler;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;
import com.melvodor.http.handler.MyBaseHttpResponseHandler.HandlerType;
import com.melvodor.http.handler.PurchaseAutoFillAlreadyOrderResponseHandler;
import com.melvodor.http.handler.PurchaseAutoFillPhoneResponseHandler;
import com.melvodor.http.handler.PurchaseInstructionsResponseHandler;
import com.melvodor.http.handler.PurchaseOrderCancelResponseHandler;
import com.melvodor.http.handler.PurchaseOrderFillInfoResponseHandler;
import com.melvodor.http.handler.PurchaseOrderFillResponseHandler;
import com.melvodor.http.handler.PurchaseOrderInfoResponseHandler;
import com.melvodor.http.handler.PurchaseOrderPayAlipayResponseHandler;
import com.melvodor.http.handler.PurchaseOrderPayInfoResponseHandler;
import com.melvodor.http.handler.PurchaseOrderPayPriceResponseHandler;
import com.melvodor.http.handler.PurchaseOrderPayResultHandler;
import com.melvodor.http.handler.PurchaseOrderPayWeichatResponseHandler;
import com.melvodor.http.handler.QuestionDetailResponseHandler;
import com.melvodor.http.handler.QuestionIndexResponseHandler;
import com.melvodor.http.handler.QuestionReplyResponseHandler;
import com.melvodor.http.handler.QuestionThanksResponseHandler;
import com.melvodor.http.handler.ZhinanCourseCodeResponseHandler;
import com.melvodor.http.handler.ZhinanHomeTabsResponseHandler;

/**
 * API接口请求
 */
public enum ApiRequest {
    //begin 首页
    /**
     * 首页
     *
     */
    home("首页", "/home/index", ApiTypeEnum.get, HandlerType.loading, HomeResponseHandler.class),
    /**
     * 私人定制
     */
    homePrivateCustom("私人定制", "/home/room_serivce/custom/private", ApiTypeEnum.post, HandlerType.waitting, HomePrivateCustomHandler.class),
    /**
     * Several constants share one path; /account/user/info also backs account,
     * purchaseAutoFillPhone and accountNurseJoinReady. The constant decides only which handler
     * class parses the reply and how progress is shown, so adding a new use of an existing path
     * means adding a constant with its own handler rather than reusing another.
     */
    homePrivateCustomInfo("私人定制信息自动填充", "/account/user/info", ApiTypeEnum.get, HandlerType.waitting, HomePrivateCustomInfoHandler.class),
    /**
     * 企业预约
     */
    @Deprecated
    homeCompanyOrder("企业预约", "/home/room_serivce/order/company", ApiTypeEnum.post, HomeCompanyOrderHandler.class),
    /**
     * 上门服务列表
     */
    homeRoomService("上门体检&上门护理", "/home/room_serivce/list", ApiTypeEnum.get, HandlerType.loading, null),
    /**
     * 上门服务单项详情
     */
    homeRoomServiceInfo("服务详情", "/home/room_serivce/item_info", ApiTypeEnum.get, HandlerType.loading, HomeServiceInfoHandler.class),
    /**
     * 上门服务单项服务详情 评论列表
     */
    homeRoomServiceComment("服务详情评论", "/home/room_serivce/order/comment/list", ApiTypeEnum.get, HandlerType.loading, null),
    //end 首页
    //begin 订单
    /**
     * 订单列表
     */
    purchaseOrder("订单列表", "/purchase/order/list", ApiTypeEnum.get, HandlerType.loading, null),
    /**
     * 取消订单
     */
    purchaseOrderCancel("取消订单", "/purchase/order/cancel", ApiTypeEnum.get, HandlerType.waitting, PurchaseOrderCancelResponseHandler.class),
    /**
     * 订单详情
     */
    purchaseOrderInfo("订单详情", "/purchase/order/info", ApiTypeEnum.get, HandlerType.loading, PurchaseOrderInfoResponseHandler.class),
    /**
     * 获得订单支付信息
     */
    purchaseOrderPayInfo("订单支付信息", "/purchase/order/pay/info", ApiTypeEnum.get, HandlerType.loading, PurchaseOrderPayInfoResponseHandler.class),
    /**
     * 服务介绍地址
     */
    purchaseInstructions("服务介绍", "/purchase/instructions", ApiTypeEnum.h5),
    /**
     * 提交订单
     */
    purchaseOrderFill("提交订单", "/purchase/order/create", ApiTypeEnum.post, HandlerType.waitting, PurchaseOrderFillResponseHandler.class),
    /**
     * 填充表单-再次预订
     */
    purchaseAutoFillReOrder("填充表单（再次预订）", "/purchase/order/info", ApiTypeEnum.get, HandlerType.loading, PurchaseOrderFillInfoResponseHandler.class),
    /**
     * 填充表单-订单列表
     */
    purchaseAutoFillAlreadyOrder("填充表单（已订购用户）", "/purchase/order/list", ApiTypeEnum.get, HandlerType.loading, PurchaseAutoFillAlreadyOrderResponseHandler.class),
    /**
     * 填充表单-手机号
     */
    purchaseAutoFillPhone("填充表单（新用户）", "/account/user/info", ApiTypeEnum.get, HandlerType.loading, PurchaseAutoFillPhoneResponseHandler.class),
    /**
     * 提交订单评论
     */
    purchaseOrderComment("提交订单评论", "/purchase/order/comment", ApiTypeEnum.post, HandlerType.waitting, CommonMsgResponseHandler.class),
    /**
     * 获得订单支付金额
     */
    purchaseOrderPayPrice("获得订单支付金额", "/purchase/order/pay/price", ApiTypeEnum.get, HandlerType.loading, PurchaseOrderPayPriceResponseHandler.class),
    /**
     * 订单支付 - 支付宝
     */
    purchaseOrderPayAlipay("订单支付 - 支付宝", "/purchase/order/pay", ApiTypeEnum.get, HandlerType.waitting, PurchaseOrderPayAlipayResponseHandler.class),
    /**
     * 订单支付 - 微信
     */
    purchaseOrderPayWeichat("订单支付 - 微信", "/purchase/order/pay", ApiTypeEnum.get, HandlerType.waitting, PurchaseOrderPayWeichatResponseHandler.class),
    /**
     * 订单支付 结果
     */
    purchaseOrderPayResult("订单支付结果", "/purchase/order/info", ApiTypeEnum.get, HandlerType.loading, PurchaseOrderPayResultHandler.class),
    //end 订单
    //begin 我的
    /**
     * 我的
     */
    account("我的", "/account/user/info", ApiTypeEnum.get, HandlerType.loading, AccountResponseHandler.class),
    /**
     * 获得验证码（登录）
     */
    accountLoginVcode("获得验证码", "/account/user/login/v_code", ApiTypeEnum.get, HandlerType.waitting, AccountLoginVCodeResponseHandler.class),
    /**
     * 语音获得验证码（登录）
     */
    accountLoginVcodeVoice("语音获得验证码", "/account/user/login/v_code/voice", ApiTypeEnum.get, HandlerType.waitting, AccountLoginVCodeVoiceResponseHandler.class),
    /**
     * 登录
     */
    accountLogin("登录", "/account/user/login/info", ApiTypeEnum.get, HandlerType.waitting, AccountLoginResponseHandler.class),
    /**
     * 微信登录
     */
    accountWechatLogin("微信登录", "/account/user/openlogin/info", ApiTypeEnum.get, HandlerType.waitting, AccountLoginResponseHandler.class),

    /**
     * 代金卷
     */
    accountConsumeTicket("代金卷", "/account/user/consume_ticket/list", ApiTypeEnum.get, HandlerType.loading, null),
    /**
     * 代金卷兑换
     */
    accountConsumeTicketExchange("代金卷兑换", "/account/user/consume_ticket/exchange", ApiTypeEnum.get, HandlerType.waitting, CommonMsgResponseHandler.class),
    /**
     * 意见反馈
     */
    accountFeedback("意见反馈", "/account/feedback", ApiTypeEnum.post, HandlerType.waitting, CommonMsgResponseHandler.class),
    /**
     * 护士加入认证
     */
    accountNurseJoin("护士实名认证", "/account/user/nurse_authentication", ApiTypeEnum.post, HandlerType.waitting, CommonMsgResponseHandler.class),
    /**
     * 护士加入前获得用户信息
     */
    accountNurseJoinReady("护士加入前获得用户信息", "/account/user/info", ApiTypeEnum.get, HandlerType.waitting, AccountNurseJoinReadyResponseHandler.class),
    /**
     * 用户协议
     */
    accountUserAgreement("用户协议", "/account/user/agreement", ApiTypeEnum.h5),
    /**
     * 代金劵- 使用说明
     */
    accountUserConsumeTicketInstructions("代金劵-使用说明", "/account/user/consume_ticket/instructions", ApiTypeEnum.h5),
    /**
     * 护士加入许可协议
     */
    accountUserJoinInfoAgreement("护士加入-许可协议", "/account/user/join_info/agreement", ApiTypeEnum.h5),
    /**
     * 获得分享内容
     */
    accountShare("分享内容", "/account/user/share/info", ApiTypeEnum.get, HandlerType.waitting, AccountShareResponseHandler.class),
    /**
     * 用户-现金返利
     */
    accountUserGiftCash("现金返利", "/account/user/gift/cash", ApiTypeEnum.h5),
    //end 我的
    //begin 问答
    /**
     * 获得城市列表
     */
    addressList("城市列表", "/question/city/address", ApiTypeEnum.get, HandlerType.waitting, AddressListResponseHandler.class),
    /**
     * 获得医院列表（可选医院）
     */
    hospitalList("医院列表", "/question/hospital/list", ApiTypeEnum.get, HandlerType.waitting, null),
    /**
     * 列表+搜索-(可选医院)
     */
    hospitalSearchList("搜索医院列表", "/question/hospital/search", ApiTypeEnum.get, HandlerType.waitting, null),
    /**
     * 搜索科室列表
     */
    deptList("搜索科室列表", "/question/department/list", ApiTypeEnum.get, HandlerType.waitting, null),
    /**
     * 提问
     */
    questionAdd("提问", "/question/ask", ApiTypeEnum.post, HandlerType.waitting, CommonCallbackResponseHandler.class),
    /**
     * 附近医院搜索
     */
    hospitalNear("医院附近搜索", "/question/hospital/near", ApiTypeEnum.get, HandlerType.waitting, HospitalNearResponseHandler.class),
    /**
     * 获取问答首页信息
     */
    questionIndex("获取问答首页信息", "/question/index", ApiTypeEnum.get, HandlerType.waitting, QuestionIndexResponseHandler.class),
    /**
     * 问题库列表
     */
    questionList("问题库", "/question/list", ApiTypeEnum.get, HandlerType.waitting, null),
    /**
     * 问题库搜索列表
     */
    questionSearchList("搜索问题库", "/question/search", ApiTypeEnum.get, HandlerType.waitting, null),
    /**
     * 获取问题详情
     */
    questionInfo("获取问题详情", "/question/info", ApiTypeEnum.get, HandlerType.loading, QuestionDetailResponseHandler.class),
    /**
     * 问题回复
     */
    questionReply("问题回复", "/question/reply", ApiTypeEnum.post, HandlerType.waitting, QuestionReplyResponseHandler.class),
    /**
     * 采纳回复
     */
    questionAccept("采纳回复", "/question/accept", ApiTypeEnum.get, HandlerType.waitting, QuestionReplyResponseHandler.class),
    /**
     * 感谢回复
     */
    questionThanks("感谢回复", "/question/thanks", ApiTypeEnum.get, HandlerType.waitting, QuestionThanksResponseHandler.class),

    //end 问答
    //begin 其他
    /**
     * 修改用户账户信息
     */
    updateAccount("身份信息修改", "/account/user/info/modify", ApiTypeEnum.post, HandlerType.waitting, AccountUpdateResponseHandler.class),

    //end 其他
    //begin 消息
    /**
     * 获取消息列表
     */
    accountMessageList("获取消息列表", "/message/list", ApiTypeEnum.post, HandlerType.waitting, null),
    /**
     * 删除消息
     */
    deleteMessage("删除消息", "/message/delete", ApiTypeEnum.get, HandlerType.waitting, CommonCallbackResponseHandler.class),
    /**
     * 获得服务价格
     */
    changeOrderPrice("获得服务价格", "/purchase/order/service/price", ApiTypeEnum.get, HandlerType.waitting, ChangeOrderPriceResponseHandler.class),
    /**
     * 获得服务介绍
     */
    serviceItemInfo("服务介绍", "/home/room_serivce/item_info", ApiTypeEnum.get, HandlerType.loading, PurchaseInstructionsResponseHandler.class),
    /**
     * 搜索科室列表
     */
    hospitalDeptList("搜索科室列表", "/question/department/list", ApiTypeEnum.get, HandlerType.waitting, HospitalDeptListResponseHandler.class),
    //end 消息
    //begin 指南
    /**
     * 添加课程
     */
    courseAdd("添加课程", "/education/add", ApiTypeEnum.get, HandlerType.waitting, CourseAddResponseHandler.class),
    /**
     * 指南问题库
     */
    zhinanQuestionList("指南问题库", "/question/list", ApiTypeEnum.get, HandlerType.waitting, null),
    /**
     * 指南搜索问题库
     */
    zhinanQuestionSearchList("指南搜索问题库", "/question/search", ApiTypeEnum.get, HandlerType.waitting, null),
    /**
     * 点赞/取消点赞
     */
    questionGood("点赞/取消点赞", "/question/good", ApiTypeEnum.get, HandlerType.waitting, CommonCallbackResponseHandler.class),
    /**
     * 导航栏
     */
    zhinanHomeTabs("导航栏", "/education/nav", ApiTypeEnum.get, HandlerType.none, ZhinanHomeTabsResponseHandler.class),
    /**
     * 资讯列表
     */
    newsList("咨询列表", "/education/news/list", ApiTypeEnum.get, HandlerType.loading, null),
    /**
     * 收藏/取消收藏
     */
    favourite("收藏/取消收藏", "/education/favorite", ApiTypeEnum.get, HandlerType.loading, CommonCallbackResponseHandler.class),
    /**
     * 我的收藏列表
     */
    favouriteList("收藏列表", "/account/user/favorite/list", ApiTypeEnum.get, HandlerType.loading, null),
    /**
     * 档案列表
     */
    recordList("档案列表", "/record/list", ApiTypeEnum.get, HandlerType.loading, null),
    /**
     * 添加档案
     */
    recordAdd("添加档案", "/record/create", ApiTypeEnum.post, HandlerType.loading, CommonCallbackResponseHandler.class),
    /**
     * 修改档案
     */
    recordUpdate("修改档案", "/record/update", ApiTypeEnum.post, HandlerType.loading, CommonCallbackResponseHandler.class),
    /**
     * 删除档案
     */
    recordDelete("删除档案", "/record/delete", ApiTypeEnum.get, HandlerType.loading, CommonCallbackResponseHandler.class),
    /**
     * 课程二维码
     */
    courseCode("课程二维码", "/education/erwei", ApiTypeEnum.get, HandlerType.loading, ZhinanCourseCodeResponseHandler.class),
    /**
     * 课程分类菜单
     */
    courseHome("课程分类菜单", "/education/menu", ApiTypeEnum.get, HandlerType.loading, null),
    /**
     * 课程二级分类
     */
    courseHomeSecond("课程二级分类菜单", "/education/menu", ApiTypeEnum.get, HandlerType.loading, null),
    /**
     * 课程list
     */
    courseList("课程分类列表", "/education/list", ApiTypeEnum.get, HandlerType.loading, null),
    /**
     * 检查更新
     */
    checkPackage("检查更新", "/android/update", ApiTypeEnum.get, HandlerType.none, null),
    /**
     * 上课地点
     */
    getHospitalCourseList("获取医院课程列表", "/education/hospital", ApiTypeEnum.get, HandlerType.loading, null),
    /**
     * 私人定制 - 预约未接单详情
     */
    customAppointmentInfo("私人定制-预约未接单详情", "/home/room_serivce/custom/info", ApiTypeEnum.get, HandlerType.loading, CustomAppointmentResponseHandler.class),
    /**
     * 私人定制 - 已接单详情
     */
    customReceivedInfo("私人定制-已接单详情", "/custom/received/info", ApiTypeEnum.get, HandlerType.loading, null),
    /**
     * 订单 - 取消原因列表
     */
    orderCancelResonList("订单-取消原因列表", "/purchase/order/cancel/reason", ApiTypeEnum.get, HandlerType.loading, CancelReasonListResponseHandler.class),
    /**
     * 订单 - 有人接单后取消
     */
    orderReceivedCancel("订单-有人接单后取消", "/order/received/cancel", ApiTypeEnum.get, HandlerType.loading, null),
    /**
     * 订单 - 用户-订单完成
     */
    orderComplete("用户-订单完成", "/purchase/order/complete", ApiTypeEnum.get, HandlerType.waitting, null),
    /**
     * 用户 - 护士个人资料
     */
    userNurseInfo("用户-护士个人资料", "/account/user/nurse", ApiTypeEnum.get, HandlerType.loading, null),
    /**
     * 是否有私人定制订单
     */
    customTouch("是否有私人订制订单", "/home/room_serivce/custom/touch", ApiTypeEnum.get, HandlerType.none, null),
    /**
     * With a null handler class, the caller-object overloads skip this constant without sending
     * anything. Its only route to the server is the overload that takes a JsonResponseHandler.
     */
    serviceCityList("服务城市列表", "/home/service/city", ApiTypeEnum.get, HandlerType.none, null),
    /**
     * 修改用户-预产期设置
     */
    childbirth("预产期设置", "/account/user/childbirth/set", ApiTypeEnum.get, HandlerType.none, null),
    //end 指南
    ;

    /**
     * Display name; it is the default web-page title and appears in the error logs when a constant
     * is called through the wrong kind of overload.
     */
    private String name;
    /**
     * Relative path appended to the configured domain and API prefix. Every constant's path starts
     * with a slash, so the prefix is expected not to end with one.
     */
    private String apiPath;
    /**
     * Chooses GET, POST or web-page handling in every worker overload; all three constructors set
     * it, so it is never null for any constant.
     */
    private ApiTypeEnum apiType;
    /**
     * Progress display type used when a caller passes none. It stays null for constants built with
     * the four- or three-argument constructors, and that null is then handed to the handler as is.
     */
    private HandlerType handlerType;
    /**
     * Handler created afresh by reflection for each caller-object request. It is null for web-page
     * constants and for the list endpoints declared with null, and the caller-object overloads
     * send nothing for those.
     */
    private Class<? extends MyJsonHttpResponseHandler<?, ?>> handlerClazz;

    /**
     * Only get and post are sent over HTTP; h5 constants are only opened as pages through the
     * Activity overloads.
     */
    private enum ApiTypeEnum {
        get, post, h5
    }

    /**
     * Full constructor used by most HTTP constants; it sets every field.
     */
    private ApiRequest(String name, String apiPath, ApiTypeEnum apiType,
                       HandlerType handlerType, Class<? extends MyJsonHttpResponseHandler<?, ?>> handlerClazz) {
        this.apiPath = apiPath;
        this.apiType = apiType;
        this.handlerClazz = handlerClazz;
        this.name = name;
        this.handlerType = handlerType;
    }

    /**
     * Leaves handlerType null, so a caller-object request without an explicit HandlerType passes
     * null to the handler's setHandlerType.
     */
    private ApiRequest(String name, String apiPath, ApiTypeEnum apiType,
                       Class<? extends MyJsonHttpResponseHandler<?, ?>> handlerClazz) {
        this.apiPath = apiPath;
        this.apiType = apiType;
        this.handlerClazz = handlerClazz;
        this.name = name;
    }

    /**
     * Used for web-page constants; both handlerType and handlerClazz stay null, so only the
     * Activity overloads do anything useful with them.
     */
    private ApiRequest(String name, String apiPath, ApiTypeEnum apiType) {
        this.apiPath = apiPath;
        this.apiType = apiType;
        this.name = name;
    }

    /**
     * Sends with empty parameters and a caller-built handler, skipping the constant's own handler
     * class and handler type.
     */
    public <T> void request(JsonResponseHandler<T> responseHandler) {
        this.request(new RequestParams(), responseHandler);
    }

    /**
     * Works for any get or post constant, including those whose handler class is null. The handler
     * is used exactly as passed, so the caller owns its progress display and parsing.
     */
    public <T> void request(RequestParams params, JsonResponseHandler<T> responseHandler) {
        String apiUrl = AppConfig.API_DOMAIN + AppConfig.API_PATH + this.apiPath;
        try {
            // Comparing enum values with equals behaves the same as ==, and it cannot fail here
            // because apiType is never null.
            if (ApiTypeEnum.get.equals(this.apiType)) {
                HttpHelper.getInstance().get(apiUrl, params, responseHandler);
            } else if (ApiTypeEnum.post.equals(this.apiType)) {
                HttpHelper.getInstance().post(apiUrl, params, responseHandler);
            } else {
                // A web-page constant routed here is logged with a created exception for its stack
                // trace; no request is sent and no toast is shown.
                LogUtils.error("错误", new Exception("非GET&POST接口禁止调用|" + this.name));
            }
        } catch (Throwable e) {
            // Any Throwable from HttpHelper, including a runtime error, is logged and turned into
            // a short generic network error toast, so the call never throws to the caller.
            LogUtils.error(e.getMessage(), e);
            AppContext.showToastShort(R.string.net_data_error);
        }
    }

    /**
     * Uses empty parameters and the constant's default handler type. An argument whose static type
     * is Activity binds to the non-generic Activity overload instead, because Java prefers the
     * more specific non-generic method.
     */
    public <T> void request(T caller) {
        this.request(caller, new RequestParams(), this.handlerType);
    }

    /**
     * 请求API
     *
     * @param caller 调用者
     * @param params 参数
     */
    public <T> void request(T caller, RequestParams params) {
        // Falls back to the constant's own handler type, which may be null for constants made with
        // the shorter constructors.
        this.request(caller, params, this.handlerType);
    }

    public <T> void request(T caller, HandlerType handlerType) {
        // Lets the caller override progress display, for example HandlerType.none for a silent
        // background refresh, while sending no parameters.
        this.request(caller, new RequestParams(), handlerType);
    }

    /**
     * 请求API
     *
     * @param caller      调用者
     * @param params      参数
     * @param handlerType 处理器类型
     */
    public <T> void request(T caller, RequestParams params, HandlerType handlerType) {
        // Constants without a handler class return here silently, with no log, no toast and no
        // request, so a call through the wrong overload goes unnoticed.
        if (this.handlerClazz != null) {
            // For instance, for home the URL is the domain, then the API prefix, then /home/index;
            // parameters are added by HttpHelper, not here.
            String apiUrl = AppConfig.API_DOMAIN + AppConfig.API_PATH + this.apiPath;
            try {
                // A new handler per call keeps state from leaking between overlapping requests on
                // the same constant. newInstance needs an accessible no-argument constructor; if
                // that is missing, or the class is not a MyBaseHttpResponseHandler, the failure is
                // caught below and shown as a network error toast. The generic cast is unchecked,
                // so a caller of the wrong type surfaces only when the handler uses it.
                MyBaseHttpResponseHandler<T, ?> responseHandler = (MyBaseHttpResponseHandler<T, ?>) this.handlerClazz.newInstance();
                // The caller is bound before the request is sent, so callbacks already have their
                // target when the reply comes in.
                responseHandler.init(caller);
                responseHandler.setHandlerType(handlerType);
                // The log always appends a question mark and the parameter string, even when the
                // parameters are empty.
                LogUtils.info("接口请求|" + this.apiType.name() + "|" + apiUrl + "?" + params.toString());
                // Same dispatch as the handler-taking overload, but using the freshly built
                // handler.
                if (ApiTypeEnum.get.equals(this.apiType)) {
                    HttpHelper.getInstance().get(apiUrl, params, responseHandler);
                } else if (ApiTypeEnum.post.equals(this.apiType)) {
                    HttpHelper.getInstance().post(apiUrl, params, responseHandler);
                } else {
                    // Unreachable for web-page constants, since they have no handler class and
                    // return at the null check first; it covers a get or post mismatch only if a
                    // handler class is ever added to an h5 constant.
                    LogUtils.error("错误", new Exception("非GET&POST接口禁止调用|" + this.name));
                }
            } catch (Throwable e) {
                // Catches reflection failures as well as send errors, so bad handler classes show
                // as network errors rather than crashes.
                LogUtils.error(e.getMessage(), e);
                AppContext.showToastShort(R.string.net_data_error);
            }
        }
    }

    /**
     * Opens the constant as a web page titled with its display name. For a get or post constant
     * this only logs an error, and any Activity-typed call resolves here rather than to the
     * generic caller overload.
     */
    public void request(Activity caller) {
        // Passes the display name as the title, so the page heading matches the constant's first
        // constructor argument.
        this.request(caller, this.name);
    }

    public void request(Activity caller, String title) {
        // Builds an empty parameter set; the page URL then gets no query string because the empty
        // parameters render as blank text.
        RequestParams params = new RequestParams();
        this.request(caller, params, title);
    }

    /**
     * 请求API
     *
     * @param caller 调用者
     * @param params 参数
     */
    public void request(Activity caller, RequestParams params) {
        // Same page opening with parameters, using the display name as the title.
        this.request(caller, params, this.name);
    }

    /**
     * 请求API
     *
     * @param caller 调用者
     * @param title  标题
     * @param params 参数
     */
    public void request(Activity caller, RequestParams params, String title) {
        // Built the same way as the HTTP URLs, but parameters go into the URL itself because a web
        // view cannot take a separate parameter set.
        String apiUrl = AppConfig.API_DOMAIN + AppConfig.API_PATH + this.apiPath;
        // A null parameter set is allowed here, unlike the HTTP workers, which call toString on it
        // directly.
        if (params != null) {
            String p = params.toString();
            // The question mark is added only when the encoded parameters are non-blank, so a bare
            // path never ends with a stray question mark.
            if (StringUtils.isNotBlank(p)) {
                apiUrl += "?" + p;
            }
        }
        // Logs the final page URL including the query string.
        LogUtils.info("接口请求|" + this.apiType.name() + "|" + apiUrl);
        if (ApiTypeEnum.h5.equals(this.apiType)) {
            // No try block here, so any exception from the web view helper reaches the caller
            // instead of becoming a toast.
            MyPageHelper.webView.showWebView(caller, apiUrl, title);
        } else {
            // A get or post constant opened as a page is logged with the constant's name and
            // otherwise ignored, with no page shown and no user message.
            LogUtils.error("错误", new Exception("非H5接口禁止调用|" + this.name));
        }
    }

}
