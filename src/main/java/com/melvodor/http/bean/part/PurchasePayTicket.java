package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.gartavo.utils.DateUtils;
import com.melvodor.base.Entity;

/**
 * A consume ticket (coupon) of the user, offered when paying an order.
 */
public class PurchasePayTicket extends Entity {

	@SerializedName("ticket_id")
	private int ticketId;
	@SerializedName("name")
	private String name;
	/** Constants.TicketType: 1 money, 2 discount, else other */
	@SerializedName("ticket_type")
	private int ticketType;
	/** Text on the ticket's face, e.g. "￥20" or "8折" */
	@SerializedName("cover_shown")
	private String coverShown;
	@SerializedName("expire_time")
	private long expireTime;
	/** 1 when the ticket can pay the order at hand */
	@SerializedName("is_valid")
	private int isValid;
	/** Constants.TICKET_STATUS_*: 1 available, 2 used, 3 unavailable, 4 expired, 5 locked */
	@SerializedName("status")
	private int status;

	public int getTicketId() {
		return ticketId;
	}

	public String getName() {
		return name;
	}

	public int getTicketType() {
		return ticketType;
	}

	public String getCoverShown() {
		return coverShown;
	}

	public int getIsValid() {
		return isValid;
	}

	public int getStatus() {
		return status;
	}

	/** The day the ticket expires. */
	public String expireTimeDao() {
		return DateUtils.formatDay(expireTime);
	}
}
