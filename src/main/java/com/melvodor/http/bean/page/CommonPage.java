package com.melvodor.http.bean.page;

import com.melvodor.http.bean.PageBaseBean;

/**
 * 通用的 page
 * 
 *
 */
public class CommonPage extends PageBaseBean {

}
