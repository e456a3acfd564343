/*
 * Lets a logged-in user fill in and submit a custom service order: phone, age, needed service,
 * suggested price, service time, location and remarks. After initView binds the widgets,
 * initParams reads an optional order_id, and initRequest either loads that existing appointment or
 * loads prefill info. onRequestResonse then copies the returned order into the form. The service
 * time comes from a dialog of five day cells and nineteen half-hour slots and is kept as the time
 * field's tag. The location comes from LocationActivity through onActivityResult, which sets city,
 * latitude and longitude; submit validates the fields and sends the order with the price scaled by
 * 100 and the time in seconds.
 */
package com.melvodor.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.gartavo.utils.DateUtils;
import com.gartavo.utils.ResUtil;
import com.gartavo.utils.StringUtils;
import com.gartavo.view.EmptyLayout;
import com.melvodor.activity.LocationActivity;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.AppContextData;
import com.melvodor.common.Constants;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.page.PurchaseOrderInfoPage;
import com.melvodor.http.handler.MyBaseHttpResponseHandler.HandlerType;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 私人定制下单页面
 */
public class HomePrivateCustomFragment extends BaseProgressFragment{

	/**
	 * 下单人的手机号码
	 */
	protected EditText phoneText;
	/**
	 * 服务人员年龄
	 */
	protected EditText ageEText;
	/**
	 * 需求服务
	 */
	protected EditText needServiceEText;
	/**
	 * 定制服务备注
	 */
	protected EditText customRemarkEText;
	/**
	 * 下单按钮
	 */
	protected TextView orderBtn;
	/**
	 * 服务时间
	 */
	protected TextView tvServiceTime;
	/**
	 * 服务地点
	 */
	private TextView tvServiceSite;
	/**
	 * Extra address detail typed by the user; submit refuses to send while it is blank.
	 */
	private EditText etServiceBetterSite;
	
	/**
	 * Coordinates sent with the order, filled either from a loaded order or from the location
	 * picker result; they stay 0.0 until one of those happens.
	 */
	private double longitude;
	
	private double latitude;
	
	/**
	 * City name from the location picker or a loaded order, checked against the service area list.
	 */
	private String city = "";

	/**
	 * 选择了服务日期
	 */
	private ViewGroup selectDateLayout;
	/**
	 * 选择了服务时间
	 */
	private TextView selectTimeText;
	/**
	 * 选择的时间
	 */
	private Date selectDate = new Date();
	/**
	 * 价位选择
	 */
	private EditText etPrice;
	
	/**
	 * Last successfully loaded page, kept after its order has been copied into the form.
	 */
	protected PurchaseOrderInfoPage bean;
	
	/**
	 * Read from the fragment arguments; when non-blank, initRequest loads that appointment instead
	 * of the generic prefill info.
	 */
	private String orderId;

	/**
	 * Layout resource used for this screen's content.
	 */
	@Override
	protected int obtainContentRes() {
		return R.layout.frag_home_private_custom;
	}

	/**
	 * 初始化视图
	 */
	@Override
	public void initView(View view) {
		phoneText = (EditText)view.findViewById(R.id.id_main_content_service_private_custom_phone);
		tvServiceTime = (TextView)view.findViewById(R.id.tv_service_time);
		ageEText = (EditText)view.findViewById(R.id.id_main_content_service_private_custom_age);
		needServiceEText= (EditText)view.findViewById(R.id.id_main_content_service_private_custom_need_service);
		customRemarkEText = (EditText)view.findViewById(R.id.id_main_content_service_private_custom_remark);
		orderBtn = (TextView)view.findViewById(R.id.id_main_content_service_private_custom_order_btn);
		tvServiceSite=(TextView)view.findViewById(R.id.tv_service_site);
		etServiceBetterSite = (EditText)view.findViewById(R.id.et_service_better_site);
		etPrice = (EditText)view.findViewById(R.id.et_suggest_price);
		
		// The fragment itself is the click listener for these three views; onClick dispatches on
		// the view id.
		orderBtn.setOnClickListener(this);
		tvServiceTime.setOnClickListener(this);
		tvServiceSite.setOnClickListener(this);
		
		etPrice.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the price field loses focus holding a value below 100, the field is
				// cleared, so typing 80 and moving on leaves it empty and submit will then ask for
				// a price.
				if(!hasFocus && StringUtils.isNotBlank(etPrice.getText().toString()) && (Integer.parseInt(etPrice.getText().toString())<100)){
					etPrice.setText("");
				}
			}
		});
	}

	/**
	 * 初始化参数
	 */
	@Override
	protected void initParams() {
		// getArguments() must be non-null here; a missing order_id simply leaves orderId null.
		orderId=getArguments().getString("order_id");
	}
	
	@Override
	public void initData() {
		AccessTokenKeeper accessKeeper = AccessTokenKeeper.readAccessToken(getActivity());
		// The first request is sent only for a logged-in user, so a logged-out user sees an empty
		// form.
		if (accessKeeper.isLogin()) {
			initRequest(HandlerType.waitting);
		}
	}

	/**
	 * 请求数据
	 */
	@Override
	protected void initRequest(HandlerType handlerType) {
		RequestParams params ;
		AccessTokenKeeper accessTokenKeeper;

		accessTokenKeeper = AccessTokenKeeper.readAccessToken(getActivity());
		
		// The existing-order branch returns in every case, so the prefill request is never sent
		// when an order_id is present; both branches use fixed handler types rather than the
		// handlerType argument.
		if(StringUtils.isNotBlank(orderId)){
			accessTokenKeeper = AccessTokenKeeper.readAccessToken(caller);
			if(accessTokenKeeper.isLogin()){
				params = new RequestParams();
				params.put("uid", accessTokenKeeper.getOpenId());
				params.put("order_id", orderId);
				ApiRequest.customAppointmentInfo.request(this, params, HandlerType.loading);
			}
			return;
		}
		
		if (accessTokenKeeper.isLogin()){
			params = new RequestParams();
			params.put("uid", accessTokenKeeper.getOpenId());
			ApiRequest.homePrivateCustomInfo.request(this, params, HandlerType.none);
		}
	}
	
	/**
	 * 请求结果的处理
	 */
	@Override
	public void onRequestResonse(PageBaseBean page) {
		// Responses can arrive after the fragment has been detached, when its widgets and
		// resources are no longer usable, so nothing is touched unless it is still added.
		if(isAdded()){
			if(page.isSuccess()){
				bean = (PurchaseOrderInfoPage)page;
				phoneText.setText(bean.getOrder().getTel());
				// The stored price is 100 times the value the user types, since submit multiplies
				// by 100; for example, 15000 is shown as 150, and prices below 100 leave the field
				// untouched.
				if(bean.getOrder().getPrice()>=100){
					etPrice.setText(bean.getOrder().getPrice()/100+"");
				}
				needServiceEText.setText(bean.getOrder().getName());
				tvServiceSite.setText(bean.getOrder().getAddress());
				etServiceBetterSite.setText(bean.getOrder().getBetterAddress());
				customRemarkEText.setText(bean.getOrder().getRemark());
				ageEText.setText(bean.getOrder().getAge()+"");
				latitude=bean.getOrder().getLatitude();
				longitude=bean.getOrder().getLongitude();
				city=bean.getOrder().getCity();
			}else {
				// A failed response is handed to the base class as error type 1 and the form is
				// left as it was.
				setErrorType(EmptyLayout.NETWORK_ERROR);
			}
		}
	}
	
	/**
	 * 提交订单信息
	 */
	public void submit() {
		String phone = phoneText.getText().toString();
		String age = ageEText.getText().toString();
		String needService = needServiceEText.getText().toString();
		String remark = customRemarkEText.getText().toString();
		String price = etPrice.getText().toString();
		String serviceTime = tvServiceTime.getText().toString();
		String site=tvServiceSite.getText().toString();
		String betterSite=etServiceBetterSite.getText().toString();
		// The checks run in a fixed order and only the first failing one shows a toast; no request
		// is sent unless every check passes.
		if(!AppContextData.getServiceArea().contains(city)){
			Toast.makeText(caller, "您选择的地址不在服务范围内，我们会尽快拓展服务氛围的.", Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isBlank(phone)){
			Toast.makeText(getActivity(), getString(R.string.tip_input_phone), Toast.LENGTH_SHORT).show();
		} else if(StringUtils.isBlank(age)){
			Toast.makeText(getActivity(), getString(R.string.tip_input_age), Toast.LENGTH_SHORT).show();
		} else if(StringUtils.isBlank(needService)){
			Toast.makeText(getActivity(), getString(R.string.tip_input_need_service), Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isBlank(price)){
			Toast.makeText(getActivity(), getString(R.string.tip_input_need_price), Toast.LENGTH_SHORT).show();
		} else if(StringUtils.isBlank(serviceTime)){
			Toast.makeText(getActivity(), getString(R.string.tip_input_service_time), Toast.LENGTH_SHORT).show();
		} else if(StringUtils.isBlank(site)){
			Toast.makeText(getActivity(), getString(R.string.tip_input_site), Toast.LENGTH_SHORT).show();
		} else if(StringUtils.isBlank(betterSite)){
			Toast.makeText(getActivity(), getString(R.string.tip_input_better_site), Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			params.put("tel", phone);
			params.put("age", age);
			params.put("need_service", needService);
			params.put("sex", 1);//按照工作人员的性别，不选，默认男
			params.put("desc", "");
			// The typed price is scaled by 100, so "150" is sent as 15000.
			params.put("price", Long.parseLong(price)*100);
			// The time field's tag holds the slot confirmed in the time dialog, sent as epoch
			// seconds by dividing the milliseconds by 1000.
			params.put("service_time", ((Date)tvServiceTime.getTag()).getTime()/1000);
			params.put("uid", AccessTokenKeeper.readAccessToken(getActivity()).getOpenId());
			params.put("address", site);
			params.put("better_address", betterSite);
			params.put("latitude", latitude);
			params.put("longitude", longitude);
			params.put("address_code", AppContextData.getAdressCode(city));
			if(StringUtils.isBlank(remark)){
				params.put("remark", "");
			} else{
				params.put("remark", remark);
			}
			ApiRequest.homePrivateCustom.request(this, params);
		} 
	}
	
	/**
	 * Returns the same phone field as getOrderPhone.
	 */
	public EditText getPhoneText() {
		return phoneText;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_main_content_service_private_custom_order_btn:
			submit();
			break;
		case R.id.tv_service_time:
			showDateTimeDialog();
			break;
		case R.id.tv_service_site:
			location();
			break;
		default:
			break;
		}
	}
	
	public void location() {
		Intent intent = new Intent(getActivity(), LocationActivity.class);
		// Request code 2 is the one onActivityResult matches to read the picked location.
		startActivityForResult(intent, Constants.ACTIVITY_REQUEST_MAP_CODE);
	}
	
	public void showDateTimeDialog(){
		// A new dialog is built on every open, and initDialogDate resets the selection to the
		// first day.
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_FullHeightDialog);
		dialog.setContentView(R.layout.dialog_order_datatime_picker);
		initDialogDate(dialog);
		dialog.show();
	}
	
	private void initDialogDate(final Dialog dialog) {
		final ViewGroup oneDayLayout = (ViewGroup)dialog.findViewById(R.id.id_order_datatime_day_one_layout);
		final ViewGroup twoDayLayout = (ViewGroup)dialog.findViewById(R.id.id_order_datatime_day_two_layout);
		final ViewGroup threeDayLayout = (ViewGroup)dialog.findViewById(R.id.id_order_datatime_day_three_layout);
		final ViewGroup fourDayLayout = (ViewGroup)dialog.findViewById(R.id.id_order_datatime_day_four_layout);
		final ViewGroup fiveDayLayout = (ViewGroup)dialog.findViewById(R.id.id_order_datatime_day_five_layout);
		// Five day cells in fixed order; the loop gives each one the next date, starting from the
		// current moment, so the first cell is today.
		List<ViewGroup> daysLayouts = Arrays.asList(oneDayLayout, twoDayLayout, threeDayLayout, fourDayLayout, fiveDayLayout);
		//默认选择了第一个
		selectDateLayout = oneDayLayout;
		selectDate = new Date();
		
		Date date = selectDate;
		for (int i = 0; i < daysLayouts.size(); i++) {
			final TextView weekDay = (TextView)daysLayouts.get(i).findViewById(R.id.id_order_datatime_day_weekday);
			final TextView day = (TextView)daysLayouts.get(i).findViewById(R.id.id_order_datatime_day_date);
			
			// Only the first cell falls on today and gets the 今天 label; the rest show their
			// weekday name.
			if (DateUtils.isSameDay(date, new Date())) {
				weekDay.setText("今天");
			} else {
				weekDay.setText(DateUtils.getWeekOfDate(date));
			}
			day.setText(DateUtils.formatMonthDay(date));
			
			final ViewGroup dayLayout = daysLayouts.get(i);
			/* 为什么采用这种操作？因为在Java的内部类中引用的外部变量，这个外部变量必须是final类型的，
			 * 而且作为形参传入内部类中也是不行的。根本上的原因就是内部类中的成员变量和外部变量要求同时存在，并且值是统一的，
			 * 但是形参在方法退出后，形参就不存在了，而外部变量和内部成员变量是要求在外部实例化后依然存在，不受方法调用的影响。 
			 */
			final Date tempDate = date;
			// weekDay and day inside the listener are the final locals from this iteration, so
			// they always refer to the clicked cell.
			dayLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//改变原来日期的背景和字体颜色
					if (selectDateLayout != null) {
						selectDateLayout.setBackgroundResource(R.color.bg_common_white);
						TextView weekDay = (TextView)selectDateLayout.findViewById(R.id.id_order_datatime_day_weekday);
						TextView day = (TextView)selectDateLayout.findViewById(R.id.id_order_datatime_day_date);
						
						weekDay.setTextColor(getResources().getColor(R.color.cl_common_text_hint_2));
						day.setTextColor(getResources().getColor(R.color.cl_common_text_hint_2));
					}
					
					//改变选择日期的颜色和样式
					dayLayout.setBackgroundResource(R.color.bg_common_top_title);
					weekDay.setTextColor(getResources().getColor(R.color.bg_common_white));
					day.setTextColor(getResources().getColor(R.color.bg_common_white));
					
					selectDateLayout = dayLayout;
					// The chosen day keeps the time of day at which the dialog was opened;
					// initDialogTime redraws the slots for it.
					selectDate = tempDate;
					
					//初始化时间
					initDialogTime(dialog);
				}
			});
			
			//循环下一日期
			date = DateUtils.addDay(date, 1);
			//默认初始化时间单元
			initDialogTime(dialog);
		}
	}
	
	private void initDialogTime(final Dialog dialog) {
		final TextView time1 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_1);
		final TextView time2 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_2);
		final TextView time3 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_3);
		final TextView time4 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_4);
		final TextView time5 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_5);
		final TextView time6 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_6);
		final TextView time7 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_7);
		final TextView time8 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_8);
		final TextView time9 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_9);
		final TextView time10 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_10);
		final TextView time11 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_11);
		final TextView time12 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_12);
		final TextView time13 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_13);
		final TextView time14 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_14);
		final TextView time15 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_15);
		final TextView time16 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_16);
		final TextView time17 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_17);
		final TextView time18 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_18);
		final TextView time19 = (TextView)dialog.findViewById(R.id.id_order_datatime_time_19);
		// Nineteen slots starting at 9:00 in 30-minute steps, so the last one is 9:00 + 18 × 30
		// min = 18:00.
		List<TextView> times = Arrays.asList(time1, time2, time3, time4, time5, time6, time7, time8, time9, time10,
				time11, time12, time13, time14, time15, time16, time17, time18, time19);
		// Redrawn slots carry a new day or belong to a new dialog, so no earlier choice stays.
		selectTimeText = null;

		/**
		 * 根据选择的日期和当前的日期与时间来判断当前时间合法性，
		 * 如果该时间不晚于当前时间3个小时之后，无法进行预约
		 */
		final Calendar validTimeCal = Calendar.getInstance();
		validTimeCal.setTime(new Date());
		// The cutoff is the current time plus three hours; isSameDay decides whether the selected
		// date is today and so has slots before the cutoff (after 21:00 all of them).
		validTimeCal.add(Calendar.HOUR_OF_DAY, 3);
		boolean isSameDay = DateUtils.isSameDay(new Date(), selectDate);
		if (isSameDay) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(selectDate);
			cal.set(Calendar.HOUR_OF_DAY, 9);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			int i = 0;
			for (TextView timeText : times) {
				Date curDateTime = DateUtils.addMinite(cal.getTime(), i);
				i += 30;
				timeText.setText(DateUtils.formatHM(curDateTime));
				timeText.setTag(curDateTime);

				// The full times are compared; for example, at 10:20 the cutoff is 13:20, so 9:00
				// to 13:00 are greyed out and 13:30 onward can be chosen.
				long time = curDateTime.getTime();
				long valideTime = validTimeCal.getTimeInMillis();
				//选择的时间不晚于当前时间3小时之后
				if (time <= valideTime) {
					// Greyed slots get a listener that only shows a toast, so they cannot become
					// the selected time.
					timeText.setBackgroundResource(R.drawable.bg_solid_corner_gray);
					timeText.setTextColor(ResUtil.getColor(R.color.cl_common_line_gray));
					
					timeText.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							AppContext.showToastShort(R.string.tip_address_can_not_choose);
						}
					});
					// Skips attaching the selectable listener for a slot at or before the cutoff.
					continue;
				}
				
				timeText.setBackgroundResource(R.drawable.sl_common_btn_green_line);
				timeText.setTextColor(ResUtil.getColor(R.color.cl_common_text_green));
				timeText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView tv = (TextView)v;

						// Resets the previously chosen slot to its normal style, so only one slot
						// stays highlighted.
						if (selectTimeText != null) {
							selectTimeText.setBackgroundResource(R.drawable.sl_common_btn_green_line);
							selectTimeText.setTextColor(getResources().getColor(R.color.cl_common_text_green));
						}
						
						tv.setBackgroundResource(R.drawable.sl_common_btn_blue_line);
						tv.setTextColor(getResources().getColor(R.color.cl_common_text_blue));
						
						selectTimeText = tv;
					}
				});
			}
		} else {
			// On dates after today, all nineteen slots are selectable.
			Calendar cal = Calendar.getInstance();
			cal.setTime(selectDate);
			cal.set(Calendar.HOUR_OF_DAY, 9);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			int i = 0;
			for (final TextView timeText : times) {
				Date curDateTime = DateUtils.addMinite(cal.getTime(), i);
				i += 30;
				timeText.setText(DateUtils.formatHM(curDateTime));
				timeText.setTag(curDateTime);
				
				timeText.setBackgroundResource(R.drawable.sl_common_btn_green_line);
				timeText.setTextColor(getResources().getColor(R.color.cl_common_text_green));
				timeText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView tv = (TextView)v;

						if (selectTimeText != null) {
							selectTimeText.setBackgroundResource(R.drawable.sl_common_btn_green_line);
							selectTimeText.setTextColor(getResources().getColor(R.color.cl_common_text_green));
						}
						
						tv.setBackgroundResource(R.drawable.sl_common_btn_blue_line);
						tv.setTextColor(getResources().getColor(R.color.cl_common_text_blue));
						
						selectTimeText = tv;
					}
				});
			}
		}

		// Confirming requires a day cell with date text and a chosen time slot; otherwise a toast
		// is shown and the dialog stays open.
		TextView submitBtn = (TextView)dialog.findViewById(R.id.id_order_datatime_ensure);
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView dataText = (TextView)selectDateLayout.findViewById(R.id.id_order_datatime_day_date);
				if (StringUtils.isBlank(dataText.getText().toString())) {
					AppContext.showToastShort(R.string.tip_datetime_date);
					return;
				}
				if (selectTimeText == null || StringUtils.isBlank(selectTimeText.getText().toString())) {
					AppContext.showToastShort(R.string.tip_datetime_time);
					return;
				}
				
				// The slot's tag is the full date and time built from selectDate when the slots
				// were drawn, so the confirmed value combines the chosen day and the slot time.
				selectDate = (Date)selectTimeText.getTag();
				String time = DateUtils.format(selectDate);
				tvServiceTime.setText(time);
				tvServiceTime.setTag(selectDate);
				dialog.dismiss();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the location picker launched with request code 2 is
		// handled.
		if (resultCode == Activity.RESULT_OK && requestCode == Constants.ACTIVITY_REQUEST_MAP_CODE) {
			
			String adress=null;
			
			if(data==null || !StringUtils.isBlank(adress)) {
				AppContext.showToastShort(R.string.tip_address_get_fails);
			} else{
				String locationName = data.getStringExtra("selected_local_name");
				data.getStringExtra("selected_address");
				// City and coordinates are overwritten; if a coordinate extra is missing, the
				// previous value is kept as the default.
				city = data.getStringExtra("selected_city");
				latitude = data.getDoubleExtra("selected_latitude", latitude);
				longitude = data.getDoubleExtra("selected_longitude", longitude);
				tvServiceSite.setText(locationName);
				// Warns straight away but keeps the picked location; submit repeats the same check
				// before sending.
				if(!AppContextData.getServiceArea().contains(city)){
					Toast.makeText(caller, "您选择的地址不在服务范围内，我们会尽快拓展服务氛围的.", Toast.LENGTH_SHORT).show();
				}
			} 
		}
	}

	/**
	 * Returns the same phone field as getPhoneText.
	 */
	public EditText getOrderPhone() {
		return phoneText;
	}

}
