package com.melvodor.http.bean.part;

/**
 * The home page's private custom tile (icon and name), a home service entry.
 */
public class HomePrivateCustom extends HomeService {
}
