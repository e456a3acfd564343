/*
 * Collects the detail view of one order: the order itself, a nurse list and a single nurse,
 * progress steps and a days list, each mapped by Gson from its JSON key. Accessors pass references
 * straight through, so changes to a returned list show up in this object.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.part.NurseInfo;
import com.melvodor.http.bean.part.OrderProgress;
import com.melvodor.http.bean.part.PurchaseOrder;
import com.melvodor.http.bean.part.ServiceTimes;

import java.util.List;

/**
 * 采购订单详情
 * 
 *
 */
public class PurchaseOrderInfoPage extends PageBaseBean {

	@SerializedName("order_info")
	private PurchaseOrder order;
	/**
	 * nurse_list and nurse_info are separate keys; nothing here links the single nurse to an entry
	 * of the list, and either may be null.
	 */
	@SerializedName("nurse_list")
	private List<NurseInfo> nurseInfoList;
	@SerializedName("nurse_info")
	private NurseInfo nurseInfo;
	@SerializedName("progress_list")
	private List<OrderProgress> progresses;
	@SerializedName("days_list")
	private List<ServiceTimes> serviceTimeList;

	public List<ServiceTimes> getServiceTimeList() {
		return serviceTimeList;
	}

	public void setServiceTimeList(List<ServiceTimes> serviceTimeList) {
		this.serviceTimeList = serviceTimeList;
	}

	public PurchaseOrder getOrder() {
		return order;
	}

	public void setOrder(PurchaseOrder order) {
		this.order = order;
	}

	public List<NurseInfo> getNurseInfoList() {
		return nurseInfoList;
	}

	public void setNurseInfoList(List<NurseInfo> nurseInfoList) {
		this.nurseInfoList = nurseInfoList;
	}

	public NurseInfo getNurseInfo() {
		return nurseInfo;
	}

	public void setNurseInfo(NurseInfo nurseInfo) {
		this.nurseInfo = nurseInfo;
	}

	public List<OrderProgress> getProgresses() {
		return progresses;
	}

	public void setProgresses(List<OrderProgress> progresses) {
		this.progresses = progresses;
	}

}
