/*
 * Same shape as AccountLoginPage: one AccountUser bound to the JSON key user, with a plain getter
 * and setter and no checks.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.part.AccountUser;

/**
 * 个人资料页面详情
 * 
 *
 */
public class AccountPage extends PageBaseBean {

	@SerializedName("user")
	private AccountUser user;

	public AccountUser getUser() {
		return user;
	}

	public void setUser(AccountUser user) {
		this.user = user;
	}
}
