package com.melvodor.http.bean.part;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;
import com.melvodor.view.XsImageLoadViewImp;

/**
 * One slide of a top slider (home, service details, zhinan): picture, title and the action a tap
 * runs; a slide built locally carries only a default bitmap.
 */
public class HomeTopSlide extends Entity implements XsImageLoadViewImp {

	@SerializedName("title")
	private String title;
	@SerializedName("pic")
	private String pic;
	/** Constants.ActionType value */
	@SerializedName("action_type")
	private int actionType;
	@SerializedName("action_type_params")
	private ActionTypeParams actionTypeParams;
	@SerializedName("need_login")
	private boolean needLogin;

	/** Shown when there is no picture; never sent or cached. */
	private transient Bitmap defaultBitmap;

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public int getActionType() {
		return actionType;
	}

	public ActionTypeParams getActionTypeParams() {
		return actionTypeParams;
	}

	public boolean isNeedLogin() {
		return needLogin;
	}

	@Override
	public Bitmap getDefaultBitmap() {
		return defaultBitmap;
	}

	@Override
	public void setDefaultBitmap(Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
	}
}
