/*
 * Shared codes and enums for sex, request codes, home service icons, share platforms, ticket
 * validity and status, pay types, user and action types, and order statuses. Each enum pairs an
 * int code with a display name or value. Only PayType offers a reverse lookup from a code.
 */
package com.melvodor.common;

public class Constants {

	public final static int TOP_SLIDE_DURATION = 5 * 1000;
	public final static int SEX_SECRECY = 1;
	public final static int SEX_MALE = 2;
	public final static int SEX_FEMALE = 3;
	
	public final static int REQUEST_RESULT_STATUS_SUCCESS = 0;
	public final static int ACTIVITY_REQUEST_PICK_PHOTO_CODE = 1;
	public final static int ACTIVITY_REQUEST_MAP_CODE = 2;
	public final static int ACTIVITY_REQUEST_TICKET_CODE = 3;
	/**
	 * BaseProgressFragment.onActivityResult reloads its data when a RESULT_OK reply arrives with
	 * this code.
	 */
	public final static int ACTIVITY_REQUEST_REFREASH_CODE = 4;
	
	/**
	 * Not final, so any caller can reassign it.
	 */
	public static int IMAGE_SMALL = 1;
	/** 首页图标类型 */
	public final static int HOME_SERVICE_NURSE_PERSON = 1;
	public final static int HOME_SERVICE_HEALTH_PERSON = 2;
	public final static int HOME_SERVICE_CONSULT = 3;
	public final static int HOME_SERVICE_HEALTH_COMPANY = 4;
	
	/** 微信分享平台分类 */
	public final static int SHARE_PLATFORM_WECHAT_CIRCLE = 1;
	public final static int SHARE_PLATFORM_WECHAT_FRIEND = 2;
	
	public final static int TICKET_IS_VALID = 1;
	public final static int TICKET_IS_IN_VALID = 2;
	
	/** 支付类型分类 */
	public static enum PayType {
		weichatPay(1, "微信支付"), 
		aliPay(2, "支付宝支付"), 
		offlinePay(3, "线下支付");
	
		public int getPayType() {
			return payType;
		}
		public String getName(){
			return name;
		}
		
		PayType(int payType, String name){
			this.payType = payType;
			this.name = name;
		}
		
		/**
		 * A linear scan over values(). A code with no match returns null, for example getType(4),
		 * so callers must check for null.
		 */
		public static PayType getType(int payType){

			for(PayType type : values()){
				if(type.getPayType() == payType)
					return type;
			}
			return null;
		}
		
		private int payType;
		private String name;
	}
	
	/** 优惠券类型 */
	public static enum TicketType {
		/**
		 * TicketType has no lookup from a code, so callers compare getType() themselves.
		 */
		other(0,"优惠券"),//其他类型
		money(1, "代金劵"),//代金劵
		discount(2, "打折劵");//打折劵
	
		public int getType() {
			return type;
		}
		public String getName(){
			return name;
		}
		
		TicketType(int type, String name){
			this.type = type;
			this.name = name;
		}
		
		private int type;
		private String name;
	}
	
	/** 在线参数 */
	public final static String		ONLINE_PARAMS_KEY_SERVICE_TEL                 = "service_tel";//客服电话
	
	/** 优惠券使用状态：1可用 2已使用 3不可用 4已过期 5被锁定中*/
	public final static int TICKET_STATUS_IS_AVAILABLE  = 1;
	public final static int TICKET_STATUS_IS_USE  		= 2;
	public final static int TICKET_STATUS_IS_UN_AVAILABLE  = 3;
	public final static int TICKET_STATUS_IS_EXPIRES = 4;
	public final static int TICKET_STATUS_IS_LOCK = 5;
	
	/** 购买数限制 */
	public final static int ORDER_MAX_NUMBER = 99;
	public final static int ORDER_MIN_NUMBER_PERSON = 1;
	public final static int ORDER_MIN_NUMBER_COMPANY = 5;
	
	/** 用户类型 */
	public enum UserType{
		normal(1), nurse(2), assessment(3), admin(4);

		public int getValue() {
			return value;
		}

		UserType(int value){
			this.value = value;
		}
		
		private int value;
	}
	
	/** 动作类型：0无动作。1打开网页，2打开护士加入页面，3打开定制页面 */
	public enum ActionType {
		/**
		 * The codes run from 0 to 5.
		 */
		none(0, "无"), webview(1, "网页"), nurseJoin(2, "护士加入"), privateCustom(3, "私人定制"), serviceList(4, "服务列表"), share(5, "分享");
	
		public int getType() {
			return type;
		}
		public String getName(){
			return name;
		}
		
		ActionType(int type, String name){
			this.type = type;
			this.name = name;
		}
		
		private int type;
		private String name;
	}
	
	/** 订单状态 */
	public final static int ORDER_STATUS_WAIT_PAY = 1;
	public final static int ORDER_STATUS_WAIT_ACCEPT = 2;
	public final static int ORDER_STATUS_ALREADY_CANCEL = 3;
	public final static int ORDER_STATUS_WAIT_COMMENT = 4;
	public final static int ORDER_STATUS_ALREADY_COMMENT = 5;
	public final static int ORDER_STATUS_WAIT_SERVICE = 6;
	public final static int ORDER_STATUS_PRIVATE_WAIT_PAY = 7; 
	public final static int ORDER_STATUS_PRIVATE_WAIT_COMPLETE = 8;//待护士完成
	
	/** 分享平台 */
	public enum ShareType {
		/**
		 * These platform values match SHARE_PLATFORM_WECHAT_CIRCLE (1) and
		 * SHARE_PLATFORM_WECHAT_FRIEND (2).
		 */
		weichat_circle(1), weichat(2);
	
		public int getPlatform() {
			return platform;
		}
		
		ShareType(int platform) {
			this.platform = platform;
		}
		
		private int platform;
	}
	
	/**
	 * Each key string is the same as its constant name.
	 */
	public static final String KEY_SELECT_CITY = "KEY_SELECT_CITY";
	public static final String KEY_SELECT_HOSPITAL = "KEY_SELECT_HOSPITAL";
	public static final String KEY_SELECT_DEPT = "KEY_SELECT_DEPT";
	public static final String KEY_CURRENT_COURSE = "KEY_CURRENT_COURSE";
	
}
