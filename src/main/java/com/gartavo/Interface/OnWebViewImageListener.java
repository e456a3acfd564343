package com.gartavo.Interface;

/**
 * 处理webview中的图片事件
 * 
 */
public interface OnWebViewImageListener {
   /**
    * 显示图片预览
    * @param url
    */
	public void showImagePreview(String url);
}
