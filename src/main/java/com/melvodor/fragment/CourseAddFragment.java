/*
 * Adds a course from a numeric code the user types: onClick checks and parses the code and sends
 * it with the user's openId, and onRequestResonse handles the reply. A reply with no hospital,
 * dept or course stores the typed code and shows the success dialog. Otherwise the course,
 * hospital and department ids are stored in AppContextData, and the user goes either to the
 * hospital's course list or to the same dialog. The static instance field points at this fragment
 * while it is alive.
 */
package com.melvodor.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.gartavo.utils.StringUtils;
import com.gartavo.view.ClearEditText;
import com.veltador.framework.base.ui.dialog.CommonDialog;
import com.veltador.framework.base.ui.dialog.DialogHelper;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.AppContextData;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.CourseAddPage;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;

public class CourseAddFragment extends BaseProgressFragment {
	protected ClearEditText etCourseCode;
	protected TextView tvSubmit;
	/**
	 * Kept from the last successful parse so onRequestResonse can store it when the reply carries
	 * no course.
	 */
	protected int code;
	/**
	 * Points to the last fragment whose view was created; initView overwrites it each time and
	 * onDestroy clears it.
	 */
	public static CourseAddFragment instance;

	public CourseAddFragment() {

	}

	@Override
	protected int obtainContentRes() {
		return R.layout.frag_course_add;
	}

	@Override
	public void initView(View view) {
		etCourseCode = (ClearEditText) view.findViewById(R.id.et_course_code);
		tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
		tvSubmit.setOnClickListener(this);
		instance = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The field is cleared only while it still points here, so destroying an older fragment
		// does not drop a newer fragment's reference.
		if (instance == this) {
			instance = null;
		}
	}

	public void onRequestResonse(CourseAddPage page) {
		if (page.getHospital() == null && page.getDept() == null && page.getCourse() == null) {
			AppContextData.code = code;
			showDialog();
		} else {
			// This branch reads course, hospital and dept together and copies their ids into the
			// shared AppContextData fields.
			AppContextData.code = page.getCourse().getCourseId();
			AppContextData.hospitalId = page.getHospital().getHospitalId();
			AppContextData.departmentId = page.getDept().getDepartmentId();
			// A course with is_hospital 1 opens the hospital's course list, passing hospitalId and
			// type 0; any other value ends at the dialog.
			if (page.getCourse().getIs_hospital() == 1) {
				Bundle bundle = new Bundle();
				bundle.putInt("hospitalId", page.getHospital().getHospitalId());
				bundle.putInt("type", 0);
				MyPageHelper.hospitalCourseList.showMyPage(getActivity(), bundle);
			} else {
				showDialog();
			}
		}
	}

	private void showDialog() {
		CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(caller);
		dialog.setMessage("您已成功获取课程，康复指南助您早日康复！");
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				caller.finish();
			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back and search are consumed here and setCancelable(false) blocks other cancels,
				// so the OK button, which finishes caller, is the only way out.
				if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_submit) {
			// The token is read only for its openId; this path does no login check before sending.
			AccessTokenKeeper accessTokenKeeper = AccessTokenKeeper.readAccessToken(getActivity());
			if (StringUtils.isBlank(etCourseCode.getText().toString())) {
				AppContext.showToastShort("请输入课程码添加课程");
			} else {
				// An entry that is not an int (letters, spaces, too many digits) is refused with
				// the same prompt as a blank one.
				try {
					code = Integer.parseInt(etCourseCode.getText().toString());
				} catch (NumberFormatException e) {
					AppContext.showToastShort("请输入课程码添加课程");
					return;
				}
				RequestParams params = new RequestParams();
				params.put("uid", accessTokenKeeper.getOpenId());
				params.put("education_code", code);
				ApiRequest.courseAdd.request(this, params, MyBaseHttpResponseHandler.HandlerType.waitting);
			}
		}
	}
}
