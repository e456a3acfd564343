/*
 * Holds the AccountUser that Gson reads from the JSON key user; the field stays null when the
 * response has no such key.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.part.AccountUser;

/**
 * 登录 page
 * 
 *
 */
public class AccountLoginPage extends PageBaseBean {

	@SerializedName("user")
	private AccountUser user;

	public AccountUser getUser() {
		return user;
	}

	public void setUser(AccountUser user) {
		this.user = user;
	}
}
