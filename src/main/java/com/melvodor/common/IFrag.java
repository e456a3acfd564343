/*
 * Callbacks a fragment exposes for typed response delivery, whether to show a back button, back
 * handling and activity results.
 */
package com.melvodor.common;

import android.content.Intent;

import com.melvodor.http.bean.PageBaseBean;

public interface IFrag <T extends PageBaseBean>{

	public void onRequestResonse(T data);

	public boolean isShowBack();
	
	public void onBackPressed();
	
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	
}
