/*
 * Provides a form to add or edit a patient record with name, age, sex and an illness description.
 * If the launching intent carries a Record, initData fills the form from it, and submit sends an
 * update that includes the record id. Without a Record, submit adds a new record. The sex choice
 * is kept in currentSex as 1 or 2 and is toggled by two labels, and setMan and setWoman swap their
 * radio icons. Any server response finishes the hosting screen while the fragment is attached.
 */
package com.melvodor.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.gartavo.utils.StringUtils;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.part.Record;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;

public class AccountAddDanganFragment extends BaseProgressFragment {
	protected EditText etName,etAge,etContent;
	protected TextView tvSubmit,tvMan,tvWomen;
	/**
	 * The default of 1 matches the male option. No icon is drawn by code until a label is tapped
	 * or the form is prefilled, so the starting look comes from the layout.
	 */
	private int currentSex=1;
	private Record record;

	@Override
	protected int obtainContentRes() {
		return R.layout.frag_dangan_add;
	}

	@Override
	protected void initParams() {
		// The arguments are read from the Activity's intent, not from the fragment's arguments. A
		// missing bundle or key leaves record null, which means add mode.
		Bundle args = this.getActivity().getIntent()
				.getBundleExtra("BUNDLE_KEY_ARGS");
		if (args != null && args.containsKey("record")) {
			record=(Record)args.getSerializable("record");
		}
	}

	@Override
	public void initView(View view) {
		etName=(EditText)view.findViewById(R.id.et_name);
		tvMan=(TextView)view.findViewById(R.id.tv_man);
		tvWomen=(TextView)view.findViewById(R.id.tv_women);
		etAge=(EditText)view.findViewById(R.id.et_age);
		etContent=(EditText)view.findViewById(R.id.et_content);
		tvSubmit=(TextView)view.findViewById(R.id.tv_submit);
		tvSubmit.setOnClickListener(this);
		tvMan.setOnClickListener(this);
		tvWomen.setOnClickListener(this);
	}

	private void setMan(){
		// setCompoundDrawables draws only at the bounds already set on each drawable, so each icon
		// gets bounds equal to its intrinsic minimum size first.
		Drawable radioOn = getResources().getDrawable(R.drawable.ic_common_radio_on);
		radioOn.setBounds(0, 0, radioOn.getMinimumWidth(), radioOn.getMinimumHeight());
		tvMan.setCompoundDrawables(radioOn, null, null, null);
		Drawable radioOff = getResources().getDrawable(R.drawable.ic_common_radio_off);
		radioOff.setBounds(0, 0, radioOff.getMinimumWidth(), radioOff.getMinimumHeight());
		tvWomen.setCompoundDrawables(radioOff, null, null, null);
	}
	private void setWoman(){
		Drawable radioOn = getResources().getDrawable(R.drawable.ic_common_radio_on);
		radioOn.setBounds(0, 0, radioOn.getMinimumWidth(), radioOn.getMinimumHeight());
		tvWomen.setCompoundDrawables(radioOn, null, null, null);
		Drawable radioOff = getResources().getDrawable(R.drawable.ic_common_radio_off);
		radioOff.setBounds(0, 0, radioOff.getMinimumWidth(), radioOff.getMinimumHeight());
		tvMan.setCompoundDrawables(radioOff, null, null, null);
	}
	
	@Override
	public void initData() {
		//如果是修改档案
		if(record!=null){
			etName.setText(record.getName());
			currentSex=record.getSex();
			// Any stored sex other than 1, including 0, shows the female option, while currentSex
			// keeps the raw value and sends it back unchanged.
			if(currentSex==1){
				this.setMan();
			}else{
				this.setWoman();
			}
			// The concatenation turns the age into text for setText; for example, 35 becomes "35".
			etAge.setText(record.getAge()+"");
			etContent.setText(record.getIllness());
		}
	}

	@Override
	public void onRequestResonse(PageBaseBean page) {
		// A reply can arrive after the fragment is detached, and in that case the screen is not
		// finished.
		if (!isAdded()) {
			return;
		}
		caller.finish();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_man) {
			currentSex=1;
			this.setMan();
		} else if (id == R.id.tv_women) {
			currentSex=2;
			this.setWoman();
		} else if (id == R.id.tv_submit) {
			handlerSubmit();
		}
	}
	
	
	/**
	 * The fields are checked in the order name, age, illness, and only the first blank one raises
	 * a toast, with nothing sent. For example, a blank name and a blank age show only the name
	 * prompt. The age goes out as the typed string without parsing.
	 */
	private void handlerSubmit() {
		String age = etAge.getText().toString();
		String name = etName.getText().toString();
		String content = etContent.getText().toString();
		if (StringUtils.isBlank(name)) {
			AppContext.showToastShort("请输入姓名");
		}else if (StringUtils.isBlank(age)) {
			AppContext.showToastShort("请输入年龄");
		} else if (StringUtils.isBlank(content)) {
			AppContext.showToastShort("请描述您的病情");
		} else {
			AccessTokenKeeper bean = AccessTokenKeeper.readAccessToken(AppContext.getInstance());
			RequestParams params = new RequestParams();
			params.put("uid", bean.getOpenId());
			params.put("name", name);
			params.put("age", age);
			params.put("sex", currentSex);
			params.put("illness", content);
			// Edit mode adds record_id and calls the update endpoint, and add mode calls the add
			// endpoint. Both use the waiting handler type.
			if(record!=null){
				params.put("record_id", record.getRecordId());
				ApiRequest.recordUpdate.request(this,params,MyBaseHttpResponseHandler.HandlerType.waitting);
			}else{
				ApiRequest.recordAdd.request(this,params,MyBaseHttpResponseHandler.HandlerType.waitting);
			}
		}
	}
}
