/*
 * Gathers the home screen response into one object: a message count, slide, service and message
 * lists, and two nested info objects, each filled by Gson from its snake_case key. Getters and
 * setters only read and write the fields with no copying or validation, so callers share the list
 * instances Gson created. Missing keys leave lists and objects null and messageCount at zero.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.part.HomeCompanyOrder;
import com.melvodor.http.bean.part.HomePrivateCustom;
import com.melvodor.http.bean.part.HomeService;
import com.melvodor.http.bean.part.HomeTopSlide;
import com.melvodor.http.bean.part.Message;

import java.util.List;

/**
 * 首页数据
 * 
 *
 */
public class HomePage extends PageBaseBean {

	/**
	 * An int, so a missing or null message_count reads as 0 rather than as absent.
	 */
	@SerializedName("message_count")
	private int messageCount;
	@SerializedName("top_slide")
	private List<HomeTopSlide> topSlide;
	@SerializedName("service_list")
	private List<HomeService> serviceList;
	@SerializedName("private_custom_info")
	private HomePrivateCustom privateCustom;
	@SerializedName("company_order_info")
	private HomeCompanyOrder companyOrder;
	/**
	 * Kept separate from message_count; nothing here checks that the count matches this list's
	 * size.
	 */
	@SerializedName("message_list")
	private List<Message> messageList;

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public List<Message> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<Message> messageList) {
		this.messageList = messageList;
	}

	public List<HomeTopSlide> getTopSlide() {
		return topSlide;
	}

	public void setTopSlide(List<HomeTopSlide> topSlide) {
		this.topSlide = topSlide;
	}

	public List<HomeService> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<HomeService> serviceList) {
		this.serviceList = serviceList;
	}

	public HomePrivateCustom getPrivateCustom() {
		return privateCustom;
	}

	public void setPrivateCustom(HomePrivateCustom privateCustom) {
		this.privateCustom = privateCustom;
	}

	public HomeCompanyOrder getCompanyOrder() {
		return companyOrder;
	}

	public void setCompanyOrder(HomeCompanyOrder companyOrder) {
		this.companyOrder = companyOrder;
	}

}
