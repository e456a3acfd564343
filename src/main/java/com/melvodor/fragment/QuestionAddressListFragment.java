/*
 * Shows a grid of cities and records the one the user taps. The tap stores the city in preferences
 * as JSON and blanks the saved hospital and department. When the page was opened with
 * select_hospital set to 1, it goes on to the hospital list for that city. Otherwise it returns
 * the city to the calling activity. The list that taps index into is supplied through setList, and
 * the header label shows the located city whenever refresh runs.
 */
package com.melvodor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.gartavo.utils.JsonUtils;
import com.gartavo.utils.StringUtils;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AppContextData;
import com.melvodor.common.MyPageHelper;
import com.melvodor.common.PerferencesHelper;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.part.AddressCity;
import com.melvodor.http.handler.MyBaseHttpResponseHandler.HandlerType;

import java.util.List;

public class QuestionAddressListFragment extends BaseProgressFragment {
	GridView gv;
	TextView tvCity;
	TextView tvRefresh;
	private List<AddressCity> cityList;
	/**
	 * 1 means continue to the hospital list after a city is picked; any other value returns the
	 * city as the activity result. It stays 0 when the argument is absent.
	 */
	private int selectHospital = 0;
	@Override
	protected int obtainContentRes() {
		return R.layout.frag_question_address_list;
	}

	@Override
	protected void initParams() {
		// getArguments() is dereferenced directly, so this fragment must always be created with an
		// arguments bundle.
		selectHospital = getArguments().getInt("select_hospital",0);
	}

	@Override
	public void initView(View view) {
		tvCity = (TextView) view.findViewById(R.id.id_tv_city);
		tvRefresh = (TextView) view.findViewById(R.id.id_tv_refresh);
		gv = (GridView) view.findViewById(R.id.id_grid_view);
		tvRefresh.setOnClickListener(this);
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes straight into cityList, so setList must have been given a list
				// in the same order as the grid's adapter before any tap.
				AddressCity item = cityList.get(position);
				PerferencesHelper.getInstance().save("KEY_SELECT_CITY", JsonUtils.toJson(item));
				// Blanking these keys matters because QuestionFragment.initRequest only reuses a
				// saved hospital when the string is not blank; otherwise it falls back to a
				// nearby-hospital lookup.
				PerferencesHelper.getInstance().save("KEY_SELECT_HOSPITAL", "");
				PerferencesHelper.getInstance().save("KEY_SELECT_DEPT", "");
				if(selectHospital==1){
					Bundle params = new Bundle();
					String json = JsonUtils.toJson(item);
					params.putString("city", json);
					params.putInt("select_hospital", 1);
					MyPageHelper.questionHospitalList.showMyPage(QuestionAddressListFragment.this.getActivity(), params);
					// The host activity finishes after the hospital list opens, so going back from
					// that list skips this city grid.
					caller.finish();
				}else{
					setResultAndFinish(item);
				}
			}
		});
	}

	private void setResultAndFinish(AddressCity city) {
		Intent i = new Intent();
		// A null city puts a null extra under circle_city rather than leaving the key out.
		i.putExtra("circle_city", city != null ? JsonUtils.toJson(city) : null);
		caller.setResult(Activity.RESULT_OK, i);
		caller.finish();
	}

	@Override
	public void initData() {
		// The location label is filled before the city request goes out, so it shows before the
		// grid loads.
		refresh();
		initRequest(HandlerType.loading);
	}

	@Override
	protected void initRequest(HandlerType handlerType) {
		super.initRequest(handlerType);
		ApiRequest.addressList.request(this, handlerType);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.id_tv_refresh) {
			refresh();
		}
	}

	public void refresh() {
		// Uses the located city plus a suffix only when a location exists and its city is
		// non-empty; otherwise it shows placeholder text.
		if (AppContextData.getLocationBean() != null && !StringUtils.isEmpty(AppContextData.getLocationBean().city)) {
			tvCity.setText(AppContextData.getLocationBean().city + "(自动定位)");
		} else {
			tvCity.setText("未知");
		}
	}

	public GridView getGridView() {
		return gv;
	}

	public void setList(List<AddressCity> cityList) {
		this.cityList = cityList;
	}
}
