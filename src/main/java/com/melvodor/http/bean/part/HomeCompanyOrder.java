package com.melvodor.http.bean.part;

/**
 * The home page's company order tile (icon and name), a home service entry.
 */
public class HomeCompanyOrder extends HomeService {
}
