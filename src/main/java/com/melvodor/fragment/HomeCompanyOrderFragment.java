/*
 * Collects a company booking: name, contact, phone, head count, time, site and remark, with plus
 * and minus buttons on the count. Every text change runs verifyNum, which keeps the count between
 * 1 and Constants.ORDER_MAX_NUMBER and styles the count buttons, then verifyFiled, which only
 * changes the submit button's background. submit checks the fields itself, shows the first missing
 * one as a toast and otherwise sends all seven values to homeCompanyOrder.
 */
package com.melvodor.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.gartavo.utils.StringUtils;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.Constants;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;

/**
 * 企业定制订单
 * 
 */
public class HomeCompanyOrderFragment extends BaseProgressFragment implements TextWatcher {
	protected EditText orderName;
	protected EditText orderContacts;
	protected EditText orderPhone;
	protected TextView orderPeopleNumAdd;
	protected TextView orderPeopleNumDecrease;
	protected EditText orderPeopleNumText;
	protected EditText orderTime;
	protected EditText orderSite;
	protected EditText orderRemark;
	protected TextView orderBtn;

	public HomeCompanyOrderFragment() {

	}

	@Override
	protected int obtainContentRes() {
		return R.layout.frag_home_company_order;
	}

	@Override
	public void initView(View view) {
		orderName = (EditText) view.findViewById(R.id.id_main_content_service_company_order_name);
		orderContacts = (EditText) view.findViewById(R.id.id_main_content_service_company_order_contact);
		orderPhone = (EditText) view.findViewById(R.id.id_main_content_service_company_order_phone);
		orderPeopleNumAdd = (TextView) view.findViewById(R.id.id_main_content_service_company_order_people_num_add);
		orderPeopleNumText = (EditText) view.findViewById(R.id.id_main_content_service_company_order_people_num_text);
		orderPeopleNumDecrease = (TextView) view.findViewById(R.id.id_main_content_service_company_order_people_num_decrease);
		orderTime = (EditText) view.findViewById(R.id.id_main_content_service_company_order_time);
		orderSite = (EditText) view.findViewById(R.id.id_main_content_service_company_order_site);
		orderRemark = (EditText) view.findViewById(R.id.id_main_content_service_company_order_remark);
		orderBtn = (TextView) view.findViewById(R.id.id_main_content_service_company_order_btn);
		// 监听所有输入框，只要有输入内容的变化就处理.
		orderName.addTextChangedListener(this);
		orderContacts.addTextChangedListener(this);
		orderPhone.addTextChangedListener(this);
		orderTime.addTextChangedListener(this);
		orderSite.addTextChangedListener(this);
		orderRemark.addTextChangedListener(this);
		orderBtn.addTextChangedListener(this);
		orderPeopleNumText.addTextChangedListener(this);

		orderPeopleNumAdd.setOnClickListener(this);
		orderPeopleNumDecrease.setOnClickListener(this);
		orderBtn.setOnClickListener(this);

		// Sets the submit button's look before any edit, since afterTextChanged only runs once
		// some text changes.
		verifyFiled();
	}

	public void peopleNumAdd() {
		String n = orderPeopleNumText.getText().toString();
		// Integer.valueOf throws on blank or non-numeric text; verifyNum resets a blank count to
		// "1" after each edit. At the maximum, adding gives max+1, which verifyNum then sets back
		// to the maximum.
		int num = Integer.valueOf(n);
		orderPeopleNumText.setText(String.valueOf(num + 1));
	}

	public void peopleNumDecrease() {
		String n = orderPeopleNumText.getText().toString();
		// From "1" this writes "0", and the afterTextChanged run that follows turns it back into
		// "1", so the count does not stay below 1.
		if (StringUtils.isNotBlank(n) && !"0".equals(n)) {
			int num = Integer.valueOf(n);
			orderPeopleNumText.setText(String.valueOf(num - 1));
		}
	}

	public void submit() {
		String company = orderName.getText().toString();
		String contact = orderContacts.getText().toString();
		String tel = orderPhone.getText().toString();
		String number = orderPeopleNumText.getText().toString();
		String service_time = orderTime.getText().toString();
		String site = orderSite.getText().toString();
		String remark = orderRemark.getText().toString();

		// Checks run in a fixed order, phone before contact, and only the first failure is shown;
		// a count below 1 is refused too, with isBlank checked first so parseInt never sees an
		// empty string.
		if (StringUtils.isBlank(company)) {
			Toast.makeText(getActivity(), getString(R.string.tip_input_company), Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isBlank(tel)) {
			Toast.makeText(getActivity(), getString(R.string.tip_input_phone_number), Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isBlank(contact)) {
			Toast.makeText(getActivity(), getString(R.string.tip_input_contact), Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isBlank(number) || Integer.parseInt(number) < 1) {
			Toast.makeText(getActivity(), getString(R.string.tip_input_number_person), Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isBlank(service_time)) {
			Toast.makeText(getActivity(), getString(R.string.tip_input_service_time), Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isBlank(site)) {
			Toast.makeText(getActivity(), getString(R.string.tip_input_site), Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isBlank(remark)) {
			Toast.makeText(getActivity(), getString(R.string.tip_input_remark), Toast.LENGTH_SHORT).show();
		} else {

			RequestParams params = new RequestParams();
			params.put("company", company);
			params.put("contact", contact);// 联系人
			params.put("tel", tel);// 联系人电话
			// Sent as the text from the field, not as a parsed int.
			params.put("number", number);// 服务人数
			params.put("service_time", service_time);// 服务时间点
			params.put("site", site);// 服务地点
			params.put("remark", remark);
			ApiRequest.homeCompanyOrder.request(this, params);
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// verifyNum runs first, so verifyFiled reads the count after any correction.
		verifyNum();
		verifyFiled();
	}

	/**
	 * 验证人数，如果人数为1时“-”为失效状态。
	 */
	private void verifyNum() {

		String n = orderPeopleNumText.getText().toString();
		// Setting the text from here fires afterTextChanged again. For example, a cleared count
		// becomes "1", and on the nested run 1 is not below 1, so no further setText happens and
		// the loop ends.
		if (StringUtils.isBlank(n) || Integer.parseInt(n) <= 1) {
			orderPeopleNumDecrease.setBackgroundResource(R.drawable.bg_decrease_number_disable);
			if (StringUtils.isBlank(n) || Integer.parseInt(n) < 1) {
				orderPeopleNumText.setText(String.valueOf(1));
			}
		} else {
			// Here the count is at least 2. A larger value is set to the maximum, and the nested
			// run, finding it equal, only gives the plus button its disabled background.
			if (Integer.parseInt(n) >= Constants.ORDER_MAX_NUMBER) {
				orderPeopleNumAdd.setBackgroundResource(R.drawable.bg_add_number_disabled);
				if (Integer.parseInt(n) > Constants.ORDER_MAX_NUMBER) {
					orderPeopleNumText.setText(String.valueOf(Constants.ORDER_MAX_NUMBER));
				}
			} else {
				orderPeopleNumDecrease.setBackgroundResource(R.drawable.sl_decrease_number);
				orderPeopleNumAdd.setBackgroundResource(R.drawable.sl_add_number);
			}
		}

	}

	/**
	 * 验证所有输入框均不为空时按钮为激活状态。
	 */
	private void verifyFiled() {
		String company = orderName.getText().toString();
		String contact = orderContacts.getText().toString();
		String tel = orderPhone.getText().toString();
		String number = orderPeopleNumText.getText().toString();
		String service_time = orderTime.getText().toString();
		String site = orderSite.getText().toString();
		String remark = orderRemark.getText().toString();

		// When any field is blank or the count is below 1, the pressed background is shown; the
		// click listener stays set, so submit still runs and does its own checks.
		if (StringUtils.isBlank(company) || StringUtils.isBlank(tel) || StringUtils.isBlank(contact) || StringUtils.isBlank(number)
				|| Integer.parseInt(number) < 1 || StringUtils.isBlank(service_time) || StringUtils.isBlank(site)
				|| StringUtils.isBlank(remark)) {
			orderBtn.setBackgroundResource(R.drawable.bg_common_btn_blue_pressed);
		} else {
			orderBtn.setBackgroundResource(R.drawable.sl_common_btn_blue);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.id_main_content_service_company_order_people_num_add) {// 添加人数

			peopleNumAdd();

		} else if (id == R.id.id_main_content_service_company_order_people_num_decrease) {// 减少人数

			peopleNumDecrease();

		} else if (id == R.id.id_main_content_service_company_order_btn) {// 定制底部按钮

			submit();

		}
	}
}
