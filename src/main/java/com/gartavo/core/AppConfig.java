/*
 * Holds app-wide constants read once, when the class loads, from the application's resources and
 * external storage. Every field depends on BaseApplication.getInstance(), so touching this class
 * before the application instance exists fails during static initialisation. The cache paths are
 * combined into DEFAULT_ROOT_PATH.
 */
package com.gartavo.core;

import android.os.Environment;

import com.gartavo.R;

import java.io.File;

/**
 * 配置文件参数，包括路径，版本等信息
 * 
 */
public class AppConfig {
	public static final int DB_VERSION = BaseApplication.getInstance()
			.getResources().getInteger(R.integer.db_version);
	public static final String DB_NAME = BaseApplication.getInstance()
			.getResources().getString(R.string.db_name);
	public static final String ROOT_CACHE_PATH = Environment
			.getExternalStorageDirectory().getPath();
	public static final String APP_CACHE_NAME = BaseApplication.getInstance()
			.getResources().getString(R.string.app_cache_name);
	public static final String IMAGE_CACHE_PATH = BaseApplication
			.getInstance().getResources()
			.getString(R.string.image_cache_path);


	public static final String API_DOMAIN = BaseApplication.getInstance()
			.getResources().getString(R.string.api_domain);
	public static final String API_PATH  = BaseApplication
			.getInstance().getResources().getString(R.string.api_path);
	public static final int APP_ID = BaseApplication.getInstance()
			.getResources().getInteger(R.integer.app_id);
	/**
	 * Declared after ROOT_CACHE_PATH and APP_CACHE_NAME so both are already set; for
	 * "/storage/emulated/0" and "cache" this yields "/storage/emulated/0/cache/".
	 */
	public final static String DEFAULT_ROOT_PATH = ROOT_CACHE_PATH + File.separator+AppConfig.APP_CACHE_NAME+File.separator;
}
