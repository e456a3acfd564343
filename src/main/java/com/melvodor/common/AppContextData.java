/*
 * Process-wide static store for the selected city, the city list, the location and the guide home
 * page, read and written directly by any caller. getServiceArea and getAdressCode derive their
 * values from cityPage, and getLocationBean creates a default location when none has been set.
 */
package com.melvodor.common;

import baidumapsdk.demo.LocationBean;

import com.melvodor.http.bean.page.CityPage;
import com.melvodor.http.bean.page.ZhinanHomePage;

public class AppContextData extends AppContext {

	public static String currentCity;
	public static int loginType;
	public static int code = 0;
	public static int hospitalId = 0;
	public static String departmentId = "";
	public static CityPage cityPage;
	public static int adressCode = 0;
	public static String serviceArea = "";
	private static LocationBean locationBean;
	/**
	 * Starts as an empty page, so getZhinanHome returns non-null unless setZhinanHome(null) is
	 * called.
	 */
	private static ZhinanHomePage zhinanHome = new ZhinanHomePage();
	
	public static String getServiceArea(){
		serviceArea = "";
		if(cityPage != null && cityPage.getList().size() > 0){
			for(int i = 0; i < cityPage.getList().size(); i ++){
				// Rebuilt from the city list on every call; names are joined with no separator.
				serviceArea = serviceArea + cityPage.getList().get(i).getName();
			}
		}
		return serviceArea;
	}
	
	/**
	 * 根据服务城市确定addressCode
	 * @param city 服务城市名
	 */
	public static int getAdressCode(String city){
		int code = 0;
		if(cityPage != null && cityPage.getList().size() > 0){
			for(int i = 0; i < cityPage.getList().size(); i ++){
				// Every entry is scanned, so when names repeat the last match wins. With no match,
				// or with no cities loaded, the result is 0.
				if(cityPage.getList().get(i).getName().equals(city)){
					code = cityPage.getList().get(i).getAddressCode();
				}
			}
		}
		return code;
	}
	
	public static void setLocationBean(LocationBean location){
		locationBean = location;
	}
	
	public static LocationBean getLocationBean(){
		// Created lazily at 0,0, so this getter never returns null.
		if(locationBean == null){
			locationBean = new LocationBean();
			locationBean.latitude = 0;
			locationBean.longitude = 0;//设置默认位置
		}
		return locationBean;
	}
	
	public static ZhinanHomePage getZhinanHome() {
		return zhinanHome;
	}

	public static void setZhinanHome(ZhinanHomePage homePage) {
		AppContextData.zhinanHome = homePage;
	}
	
}
