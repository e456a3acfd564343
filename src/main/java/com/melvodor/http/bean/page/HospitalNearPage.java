package com.melvodor.http.bean.page;

/**
 * The hospitals near a location, nearest first; the same shape as a HospitalPage.
 */
public class HospitalNearPage extends HospitalPage {

	private static final long serialVersionUID = 1L;

}
