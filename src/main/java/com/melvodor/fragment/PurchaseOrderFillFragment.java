/*
 * Drives a fill-in form for buying a service item. Arguments pick the item and the service type,
 * and initRequest prefills fields for a reorder or for a logged-in user. Every watched edit
 * re-runs verifyNum and verifyFiled, which clamp the headcount, request a new price and restyle
 * the submit button. A date dialog writes the chosen slot into orderTime and its tag,
 * LocationActivity fills the city and coordinates through onActivityResult, and submit
 * re-validates everything before sending one order request. initParams must run before initView,
 * which reads serviceType, and the city-switch callback uses the handler that onActivityResult
 * last assigned.
 */
package com.melvodor.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.gartavo.utils.DateUtils;
import com.gartavo.utils.LogUtils;
import com.gartavo.utils.ResUtil;
import com.gartavo.utils.StringUtils;
import com.melvodor.activity.LocationActivity;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.AppContextData;
import com.melvodor.common.Constants;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.dialog.ChooseCityDialog;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.HomePage;
import com.melvodor.http.bean.page.OrderPricePage;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;
import com.melvodor.util.CommonUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 订单填写(购买)
 */
public class PurchaseOrderFillFragment extends BaseProgressFragment implements TextWatcher {
		
	/**
	 * Views bound in initView; the text views among them register this fragment as a TextWatcher,
	 * so any edit in one of them re-runs the headcount and completeness checks.
	 */
	protected TextView orderName;
	protected EditText orderPeopleNumText;
	protected TextView orderTime;
	protected TextView orderSite;
	protected EditText orderBetterSite;
	protected EditText orderContacts;
	protected EditText orderPhone;
	protected ViewGroup orderEMailLayout;
	protected EditText orderEMail;
	protected EditText orderRemark;
	protected TextView orderPeopleNumAdd;
	protected TextView orderPeopleNumDecrease;
	protected TextView orderBtn;
	protected TextView tvTotalPrice;
	protected TextView tvDistancePrice;
	protected TextView tvPrice;
	protected TextView tvServiceTimeTitle;
	protected LinearLayout llServiceCycle;
	protected EditText etServiceCycle;
	
	/**
	 * Built only on the first showChooseCityDialog call and kept afterwards; its city and callback
	 * are set only at that moment.
	 */
	private ChooseCityDialog dialog;

    private ViewGroup       selectDateLayout;
    /**
     * Starts as the current instant, is reset to now by initDialogDate, changes to the tapped day,
     * and finally becomes the Date stored in the confirmed slot's tag, which orderTime then keeps
     * as its own tag for submit.
     */
    private Date        selectDate = new Date()   ;                                    //选择的日期
    /**
     * The slot view last tapped in the time grid; the confirm button reads its tag, and it is reset
     * to null whenever the slots are redrawn.
     */
    private TextView        selectTimeText;                                 //选择的时间

	/**
	 * A non-blank value marks a reorder: initRequest then fetches the old order instead of the
	 * autofill data.
	 */
	private String orderId;
	private int serviceType;
	private int serviceItemId;
	private String serviceItemName;
	/**
	 * Filled from the LocationActivity result and sent with the order; the price request uses the
	 * device location from AppContextData instead.
	 */
	private double latitude;
	private double longitude;
	private String locationName="";
	private String address ="";
	/**
	 * Empty until an address is picked; submit and onActivityResult compare it with the service
	 * area and with AppContextData.currentCity.
	 */
	private String city = "";

	/**
	 * Last headcount text verifyNum acted on; because it starts empty, the first watched edit
	 * always passes the guard, and later edits to other fields are ignored while the headcount is
	 * unchanged.
	 */
	String number = "";
	
	@Override
	protected int obtainContentRes() {
		return R.layout.frag_order_fill;
	}



	@Override
	protected void initParams() {
		// For the reorder overload of go, service_type and service_item_name are absent, so getInt
		// yields 0 and getString yields null; serviceType 0 then hides the mail row and starts the
		// headcount at 1.
		Bundle bundle = getArguments();
		serviceType = bundle.getInt("service_type");
		serviceItemId = bundle.getInt("service_item_id");
		serviceItemName = bundle.getString("service_item_name");
		orderId = bundle.getString("order_id");
	}


	@Override
	public void initView(View view) {



		caller.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//不挤压弹起键盘,初始化不弹键盘

		orderName = (TextView) view.findViewById(R.id.id_main_content_service_company_order_name);
		orderPeopleNumText = (EditText) view.findViewById(R.id.id_main_content_service_company_order_people_num_text);
		orderTime = (TextView) view.findViewById(R.id.id_main_content_service_company_order_time);
		orderSite = (TextView) view.findViewById(R.id.id_main_content_service_company_order_site);
		orderBetterSite = (EditText) view.findViewById(R.id.id_main_content_service_company_order_better_site);
		orderContacts = (EditText) view.findViewById(R.id.id_main_content_service_company_order_contact);
		orderPhone = (EditText) view.findViewById(R.id.id_main_content_service_company_order_phone);
		orderEMailLayout = (ViewGroup) view.findViewById(R.id.id_main_content_service_company_order_mail_layout);
		orderEMail = (EditText) view.findViewById(R.id.id_main_content_service_company_order_mail);
		orderRemark = (EditText) view.findViewById(R.id.id_main_content_service_company_order_remark);
		orderPeopleNumAdd = (TextView) view.findViewById(R.id.id_main_content_service_company_order_people_num_add);
		orderPeopleNumDecrease = (TextView) view.findViewById(R.id.id_main_content_service_company_order_people_num_decrease);
		orderBtn = (TextView) view.findViewById(R.id.id_main_content_service_company_order_btn);
		tvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
		tvDistancePrice = (TextView) view.findViewById(R.id.tv_distance_price);
		tvPrice = (TextView) view.findViewById(R.id.tv_price);
		tvServiceTimeTitle = (TextView) view.findViewById(R.id.tv_service_time_title);
		llServiceCycle = (LinearLayout)view.findViewById(R.id.ll_service_cycle);
		etServiceCycle = (EditText)view.findViewById(R.id.et_service_cycle);
		// The service-cycle row stays hidden until the plus button takes the headcount above 1.
		llServiceCycle.setVisibility(View.GONE);

		orderName.setText(serviceItemName);
		// Type 4 needs a mail address and at least five people, so it shows the mail row and
		// starts at 5; every other type starts at 1. These setText calls run before the watchers
		// below are attached, so they trigger neither verifyNum nor a price request.
		if(Constants.HOME_SERVICE_HEALTH_COMPANY == serviceType){
			orderEMailLayout.setVisibility(View.VISIBLE);
			orderPeopleNumText.setText(String.valueOf(Constants.ORDER_MIN_NUMBER_COMPANY));		
		}else{
			orderEMailLayout.setVisibility(View.GONE);
			orderPeopleNumText.setText(String.valueOf(Constants.ORDER_MIN_NUMBER_PERSON));
		}
		
		// orderTime and orderSite are plain text views that are watched too, so filling them from
		// the date dialog or the location result re-runs verifyFiled; orderBetterSite is not
		// registered, so typing there alone does not restyle the button.
		orderContacts.addTextChangedListener(this);
		orderPhone.addTextChangedListener(this);
		orderTime.addTextChangedListener(this);
		orderSite.addTextChangedListener(this);
		orderRemark.addTextChangedListener(this);
		orderPeopleNumText.addTextChangedListener(this);
		orderEMail.addTextChangedListener(this);
		orderBtn.addTextChangedListener(this);
		
		// The same fragment serves as the click listener; onClick dispatches on the view id.
		orderPeopleNumAdd.setOnClickListener(this);
		orderPeopleNumDecrease.setOnClickListener(this);
		orderTime.setOnClickListener(this);
		orderSite.setOnClickListener(this);
		orderBtn.setOnClickListener(this);
		etServiceCycle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String days = etServiceCycle.getText().toString();
				if (!hasFocus) {
					StringUtils.isNotBlank(days);
				}
			}
		});
		// Styles the submit button for the initial, mostly empty form before any edit happens.
		verifyFiled();
	}

	@Override
	public void initData() {
		initRequest(MyBaseHttpResponseHandler.HandlerType.loading);
	}




	@Override
	protected void initRequest(MyBaseHttpResponseHandler.HandlerType handlerType) {
		super.initRequest(handlerType);
		// Reorder: a single request with the old order id shows the loading state. Otherwise, only
		// for a logged-in user, the phone and previous-order autofill requests run silently with
		// HandlerType.none; a guest gets no prefill at all.
		if (StringUtils.isNotBlank(orderId)) {
			//重新下单
			RequestParams params = new RequestParams();
			params.put("order_id", orderId);
			ApiRequest.purchaseAutoFillReOrder.request(this, params, MyBaseHttpResponseHandler.HandlerType.loading);
		} else {
			AccessTokenKeeper atk = AccessTokenKeeper.readAccessToken(getActivity());
			if(atk.isLogin()){
				//自动填充 手机号和 上一次购物完善的信息	
				RequestParams param = new RequestParams();
				param.put("uid", atk.getOpenId());
				ApiRequest.purchaseAutoFillPhone.request(this, param, MyBaseHttpResponseHandler.HandlerType.none);
				
				// The same params object is reused, so the second request carries uid again plus
				// page 1.
				param.put("uid", atk.getOpenId());
				param.put("page", 1);
				ApiRequest.purchaseAutoFillAlreadyOrder.request(this, param, MyBaseHttpResponseHandler.HandlerType.none);
				
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getActivity().getMenuInflater();
		menuInflater.inflate(R.menu.menu_order_fill, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		// Only the instructions item is consumed; any other item returns false so the host can
		// handle it.
		if(R.id.id_menu_menu_order_fill_right == item.getItemId()){
			//购物前说明页面
			Bundle params = new Bundle();
			params.putInt("service_item_id", serviceItemId);
			MyPageHelper.purchaseInstructions.showMyPage(caller, params);
			result = true;
		}

		return result;
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();	
		if(id == R.id.id_common_bar_right_btn){
			ApiRequest.purchaseInstructions.request(getActivity());
		}else if(id == R.id.id_main_content_service_company_order_people_num_add){
			peopleNumAdd();
		}else if(id == R.id.id_main_content_service_company_order_people_num_decrease){
			peopleNumDecrease();
		}else if(id == R.id.id_main_content_service_company_order_time){
			showDateTimeDialog();
		}else if(id == R.id.id_main_content_service_company_order_site){
			location();
		}else if(id == R.id.id_main_content_service_company_order_btn){
			submit();
		}
	}




	/**
	 * Integer.valueOf throws on blank text, which afterTextChanged normally prevents by resetting
	 * a blank field to 1.
	 */
	public void peopleNumAdd() {

		String numStr = orderPeopleNumText.getText().toString();
		int num = Integer.valueOf(numStr);
		// At 99, the limit verifyNum keeps, nothing happens.
		if(num >= Constants.ORDER_MAX_NUMBER){
			return;
		}
		orderPeopleNumText.setText(String.valueOf(++num));

		// Crossing above one person, e.g. 1 to 2, reveals the service-cycle row; typing a value
		// into the field does not change the row.
		if(num > 1){
			llServiceCycle.setVisibility(View.VISIBLE);
		}
	}
	

	public void peopleNumDecrease() {
		String numStr = orderPeopleNumText.getText().toString();
		// Blank or "0" is ignored here instead of being parsed, and 1 is the floor, so e.g. 2
		// becomes 1 and a further tap does nothing.
		if (!StringUtils.isNotBlank(numStr) || "0".equals(numStr)) {
			return;
		}
		int num = Integer.valueOf(numStr);
		if(num == Constants.ORDER_MIN_NUMBER_PERSON){
			return;
		}
		orderPeopleNumText.setText(String.valueOf(--num));
		// Going back to one person, e.g. 2 to 1, hides the cycle row again; its text stays, and
		// submit still reads it as days.
		if (num <= 1) {
			llServiceCycle.setVisibility(View.GONE);
		}
	}
	
	
	

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Fires for every watched field, including the submit button's own text; verifyNum runs first
	 * so a clamped headcount is already in the field when verifyFiled reads it.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		verifyNum();
		verifyFiled();
	}
	
	private void verifyNum(){
		// Guard against repeats: edits to contact, phone or remark reach here too, and without it
		// each keystroke would resend the price request.
		if(!number.equals(orderPeopleNumText.getText().toString())){
			number = orderPeopleNumText.getText().toString();
			
			// Blank or 0 greys the minus button and is rewritten to 1; that setText re-enters
			// afterTextChanged, where "1" passes through and requests the price. Trace: clearing a
			// field that held 3 stores "", writes "1", and the nested call prices one person.
			if(StringUtils.isBlank(number) || Integer.parseInt(number) <= Constants.ORDER_MIN_NUMBER_PERSON){
				orderPeopleNumDecrease.setBackgroundResource(R.drawable.bg_decrease_number_disable);
				
				if(StringUtils.isBlank(number) || Integer.parseInt(number) < Constants.ORDER_MIN_NUMBER_PERSON){
					orderPeopleNumText.setText(String.valueOf(Constants.ORDER_MIN_NUMBER_PERSON));
					return;
				}
			}else{
				// At 99 the plus button is greyed; above it, e.g. 150, the text is rewritten to 99
				// and the nested callback requests the price for 99 instead of 150.
				if(Integer.parseInt(number) >= Constants.ORDER_MAX_NUMBER){
					orderPeopleNumAdd.setBackgroundResource(R.drawable.bg_add_number_disabled);
					
					if(Integer.parseInt(number) > Constants.ORDER_MAX_NUMBER){
						orderPeopleNumText.setText(String.valueOf(Constants.ORDER_MAX_NUMBER));
						return;
					}
				}else{
					// Values 2 to 98 re-enable both buttons.
					orderPeopleNumDecrease.setBackgroundResource(R.drawable.sl_decrease_number);
					orderPeopleNumAdd.setBackgroundResource(R.drawable.sl_add_number);
				}
			}
			
			// Reached for every accepted value from 1 to 99, once per distinct text.
			handlerChangeOrderPrice();
		}
	}


	//请求按人数重新计算价格
	public void handlerChangeOrderPrice(){
		// Silently does nothing without a known device location or with a non-positive item id,
		// leaving the shown price unchanged. The count is sent as the raw field text, and the
		// coordinates come from AppContextData, not from the address chosen for the order.
		if(AppContextData.getLocationBean() != null){
			if(serviceItemId > 0){
				String number = orderPeopleNumText.getText().toString();
				
				AccessTokenKeeper atk = AccessTokenKeeper.readAccessToken(getActivity());
				RequestParams params = new RequestParams();
				params.put("uid", atk.getOpenId());
				params.put("service_item_id", serviceItemId);
				params.put("count", number);
				params.put("longitude", AppContextData.getLocationBean().getLongitude());
				params.put("latitude", AppContextData.getLocationBean().getLatitude());
				
				ApiRequest.changeOrderPrice.request(this, params);
			}
		}
	}
	
	
	
	//改变价格回调
	public void changeOrderPrice(OrderPricePage orderPrice){
		// The total adds both parts before formatting, e.g. price 100 and distance price 20 give
		// the convertMoney form of 120 in tvTotalPrice and of 100 in tvPrice.
		tvTotalPrice.setText("￥"+CommonUtils.convertMoney(orderPrice.getPrice()+orderPrice.getDistancePrice()));
		
		// The distance note appears only for a positive distance price; zero or a negative value
		// hides it.
		if(orderPrice.getDistancePrice() > 0){
			tvDistancePrice.setVisibility(View.VISIBLE);
			tvDistancePrice.setText(new StringBuilder("(含").
					append(CommonUtils.convertMoney(orderPrice.getDistancePrice())).
					append("元历程费)").toString());
		}else{
			tvDistancePrice.setVisibility(View.GONE);
		}
		
		tvPrice.setText("￥"+CommonUtils.convertMoney(orderPrice.getPrice()));
	}
	
	
	
	/**
	 * Only restyles the submit button: the orange selector when every rule holds, otherwise the
	 * pressed colour. It blocks nothing, and submit repeats the checks with its own messages.
	 */
	private void verifyFiled() {
		String contact = orderContacts.getText().toString();
		String tel = orderPhone.getText().toString();
		
		String number = orderPeopleNumText.getText().toString();
		String serviceTime = orderTime.getText().toString();
		String site = orderSite.getText().toString();
		String betterSite = orderBetterSite.getText().toString();
		String mail = orderEMail.getText().toString();
		
		if(!StringUtils.isBlank(tel) && !StringUtils.isBlank(contact)) {
			// Mail is required only for type 4.
			if(!StringUtils.isBlank(mail) || Constants.HOME_SERVICE_HEALTH_COMPANY != serviceType ) {
				if(!StringUtils.isBlank(serviceTime)) {
					if(!StringUtils.isBlank(site)) {
						// Types 1 to 3 need at least one person; any other type skips the check,
						// and the blank test short-circuits before parseInt.
						if( (!StringUtils.isBlank(number) && Integer.parseInt(number) >= Constants.ORDER_MIN_NUMBER_PERSON) ||
								( Constants.HOME_SERVICE_NURSE_PERSON != serviceType && 
								  Constants.HOME_SERVICE_HEALTH_PERSON != serviceType &&
								  Constants.HOME_SERVICE_CONSULT != serviceType ) ) {
							// Type 4 needs at least five people, e.g. a count of 3 for type 4
							// leaves the button in its pressed colour.
							if( (!StringUtils.isBlank(number) && Integer.parseInt(number) >= Constants.ORDER_MIN_NUMBER_COMPANY ) ||
									( Constants.HOME_SERVICE_HEALTH_COMPANY != serviceType ) ) {
								if(!StringUtils.isBlank(betterSite)) {
									orderBtn.setBackgroundResource(R.drawable.sl_pay_orange);
									return;
								}
							}
						}
					}
				}
			}
		}
		
		orderBtn.setBackgroundResource(R.color.bg_pay_orange_pressed);
	}
	
	

	public void showDateTimeDialog() {
		// A new dialog with new views is built on each tap, so day and slot styling start fresh
		// every time.
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_FullHeightDialog);
		dialog.setContentView(R.layout.dialog_order_datatime_picker);

		initDialogDate(dialog);

		dialog.show();
	}

	private void initDialogDate(final Dialog dialog){
		ViewGroup dayOneLayout = (ViewGroup) dialog.findViewById(R.id.id_order_datatime_day_one_layout);
		ViewGroup dayTwoLayout = (ViewGroup) dialog.findViewById(R.id.id_order_datatime_day_two_layout);
		ViewGroup dayThreeLayout = (ViewGroup) dialog.findViewById(R.id.id_order_datatime_day_three_layout);
		ViewGroup dayFourLayout = (ViewGroup) dialog.findViewById(R.id.id_order_datatime_day_four_layout);
		ViewGroup dayFiveLayout = (ViewGroup) dialog.findViewById(R.id.id_order_datatime_day_five_layout);
		// Five consecutive days starting today. The first cell is recorded as selected and
		// selectDate is reset to now, but that cell is not highlighted.
		List<ViewGroup> dataList = Arrays.asList(dayOneLayout, dayTwoLayout, dayThreeLayout, dayFourLayout, dayFiveLayout);

		selectDateLayout = dayOneLayout;
		selectDate = new Date();
		Date date = selectDate;
		for (int i=0; i<dataList.size(); i++) {
			final TextView weekDay = (TextView) dataList.get(i).findViewById(R.id.id_order_datatime_day_weekday);
			final TextView day = (TextView) dataList.get(i).findViewById(R.id.id_order_datatime_day_date);

			// Only the first cell matches today and gets the fixed label; later cells show their
			// weekday name.
			if(DateUtils.isSameDay(date, new Date()))
				weekDay.setText("今天");
			else
				weekDay.setText(DateUtils.getWeekOfDate(date));
			day.setText(DateUtils.formatMonthDay(date));

			final ViewGroup dayLayout = dataList.get(i);
			// date is advanced at the end of each pass, so each listener captures its own copy;
			// tapping the third cell sets selectDate to now plus two days.
			final Date tempDate = date;
			dayLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Restores the previously selected cell to white with hint-coloured text,
					// highlights the tapped one, then rebuilds the slot grid for the new day,
					// which decides again which slots are greyed.
					if (selectDateLayout != null){
						selectDateLayout.setBackgroundResource(R.color.bg_common_white);

						TextView weekDay = (TextView) selectDateLayout.findViewById(R.id.id_order_datatime_day_weekday);
						TextView day = (TextView) selectDateLayout.findViewById(R.id.id_order_datatime_day_date);

						weekDay.setTextColor(getResources().getColor(R.color.cl_common_text_hint_2));
						day.setTextColor(getResources().getColor(R.color.cl_common_text_hint_2));
					}

					dayLayout.setBackgroundResource(R.color.bg_common_top_title);
					weekDay.setTextColor(getResources().getColor(R.color.bg_common_white));
					day.setTextColor(getResources().getColor(R.color.bg_common_white));

					selectDateLayout = dayLayout;
					selectDate = tempDate;

					initDialogTime(dialog);
				}
			});

			date = DateUtils.addDay(date, 1);
			// Runs once per day cell, each time for selectDate, which the loop leaves at now, so
			// the grid first opens for today.
			initDialogTime(dialog);
		}
	}

	/**
	 * Fills 19 slots from 09:00 in 30-minute steps: slot k is at 9:00 plus 30·(k−1) minutes, so
	 * the last is 18:00. Each slot's tag keeps its full Date for the confirm button.
	 */
	private void initDialogTime(final Dialog dialog) {

		TextView time1 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_1);
		TextView time2 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_2);
		TextView time3 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_3);
		TextView time4 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_4);
		TextView time5 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_5);
		TextView time6 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_6);
		TextView time7 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_7);
		TextView time8 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_8);
		TextView time9 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_9);
		TextView time10 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_10);
		TextView time11 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_11);
		TextView time12 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_12);
		TextView time13 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_13);
		TextView time14 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_14);
		TextView time15 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_15);
		TextView time16 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_16);
		TextView time17 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_17);
		TextView time18 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_18);
		TextView time19 = (TextView) dialog.findViewById(R.id.id_order_datatime_time_19);
		List<TextView> dataList = Arrays.asList(time1, time2, time3, time4, time5, time6, time7, time8, time9,
				time10, time11, time12, time13, time14, time15, time16, time17, time18, time19);
		// Redrawn slots carry a new day or belong to a new dialog, so no earlier choice stays.
		selectTimeText = null;

		Calendar validTimeCal = Calendar.getInstance();
		validTimeCal.setTime(new Date());
		// The earliest bookable moment is three hours from now; isSameDay tells whether the
		// selected day is today, whose slots before that moment are greyed (after 21:00 all).
		validTimeCal.add(Calendar.HOUR_OF_DAY, 3);
		boolean isSameDay = DateUtils.isSameDay(new Date(), selectDate);
		if(isSameDay) {

			Calendar cal = Calendar.getInstance();
			cal.setTime(selectDate);
			cal.set(Calendar.HOUR_OF_DAY, 9);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			int ii = 0;

			for(TextView timeText : dataList){
				Date curDateTime = DateUtils.addMinite(cal.getTime(), ii);
				ii+=30;

				timeText.setText(DateUtils.formatHM(curDateTime));
				timeText.setTag(curDateTime);

				// The full times are compared. E.g. at 10:20 the cutoff is 13:20, so slots through
				// 13:00 are greyed and 13:30 onward stay selectable; a slot equal to the cutoff is
				// greyed too.
				long time = curDateTime.getTime();
				long valideTime = validTimeCal.getTimeInMillis();
				if(time<=valideTime){
					timeText.setBackgroundResource(R.drawable.bg_solid_corner_gray);
					timeText.setTextColor(ResUtil.getColor(R.color.cl_common_line_gray));
					// Greyed slots stay clickable but only show a toast, so they never become
					// selectTimeText.
					timeText.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View view) {
							AppContext.showToastShort(R.string.tip_address_can_not_choose);
						}
					});
				}else {
					timeText.setBackgroundResource(R.drawable.sl_common_btn_green_line);
					timeText.setTextColor(ResUtil.getColor(R.color.cl_common_text_green));
					// Restores the previous selection to the green outline and marks the tapped
					// slot blue, so only one slot at a time carries the selected style.
					timeText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							TextView tv = (TextView) view;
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


		}else{

			// On any day after today, every slot is offered.
			Calendar cal = Calendar.getInstance();
			cal.setTime(selectDate);
			cal.set(Calendar.HOUR_OF_DAY, 9);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			int ii = 0;

			for(TextView timeText : dataList){
				Date curDateTime = DateUtils.addMinite(cal.getTime(), ii);
				ii+=30;

				timeText.setText(DateUtils.formatHM(curDateTime));
				timeText.setTag(curDateTime);

				timeText.setBackgroundResource(R.drawable.sl_common_btn_green_line);
				timeText.setTextColor(getResources().getColor(R.color.cl_common_text_green));
				timeText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						TextView tv = (TextView) view;
						if (selectTimeText != null) {
							selectTimeText.setBackgroundResource(R.drawable.sl_common_btn_green_line);
							selectTimeText.setTextColor(getResources().getColor(R.color.cl_common_text_green));
						}

						tv.setBackgroundResource(R.drawable.sl_common_btn_blue_line);
						tv.setTextColor(getResources().getColor(R.color.cl_common_text_blue));

						selectTimeText = tv;
					}
				});
			}}

		// setOnClickListener replaces the listener installed by an earlier rebuild, so the confirm
		// button has exactly one handler per dialog.
		TextView submitBtn = (TextView) dialog.findViewById(R.id.id_order_datatime_ensure);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TextView dataText = (TextView) selectDateLayout.findViewById(R.id.id_order_datatime_day_date);
				// Requires a day and a slot. On success selectDate takes the slot's full Date, which
				// orderTime keeps as its tag, and writing orderTime fires the watcher so verifyFiled
				// sees the new time.
				if(StringUtils.isBlank(dataText.getText().toString())){
					AppContext.showToastShort(R.string.tip_datetime_date);
				}else if(selectTimeText == null || StringUtils.isBlank(selectTimeText.getText().toString())){
					AppContext.showToastShort(R.string.tip_datetime_time);
				}else {
					selectDate = (Date) selectTimeText.getTag();
					String time = DateUtils.format(selectDate);
					orderTime.setTag(selectDate);
					orderTime.setText(time);
					dialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Request code 2 is the one onActivityResult matches.
	 */
	public void location(){
		Intent intent = new Intent(getActivity(), LocationActivity.class);
		startActivityForResult(intent,Constants.ACTIVITY_REQUEST_MAP_CODE);
	}
	
	
	public void submit(){

		String contact = orderContacts.getText().toString();
		String tel = orderPhone.getText().toString();
		
		String number = orderPeopleNumText.getText().toString();
		String serviceTime = orderTime.getText().toString();
		String site = orderSite.getText().toString();
		String betterSite = orderBetterSite.getText().toString();
		String remark = orderRemark.getText().toString();
		String mail = orderEMail.getText().toString();

		// A blank cycle field sends 0 days; the value is read even while the cycle row is hidden.
		int cycle = 0;
		if (StringUtils.isNotBlank(etServiceCycle.getText().toString())) {
			cycle = Integer.parseInt(etServiceCycle.getText().toString());
		}

		// The area check runs first, then the city check; a picked city that differs from
		// currentCity clears the site and offers the city-switch dialog instead of submitting.
		if (!AppContextData.getServiceArea().contains(city)) {
			Toast.makeText(caller, "您选择的地址不在服务范围内，我们会尽快拓展服务氛围的.", Toast.LENGTH_SHORT).show();
		}else {
			//判断城市
			if (StringUtils.isNotBlank(city) && !city.equals(AppContextData.currentCity)){
				orderSite.setText("");
				showChooseCityDialog();
			}else if(StringUtils.isBlank(tel)){
				Toast.makeText(getActivity(), getString(R.string.tip_input_phone_number), Toast.LENGTH_SHORT).show();
			}else if(StringUtils.isBlank(contact)){
				Toast.makeText(getActivity(), getString(R.string.tip_input_contact), Toast.LENGTH_SHORT).show();
			}else if(StringUtils.isBlank(number) || Integer.parseInt(number) < Constants.ORDER_MIN_NUMBER_PERSON ){
				// Each failed rule shows one toast and stops; the minimum counts 1 and 5 are
				// appended to the message text.
				Toast.makeText(getActivity(), getString(R.string.tip_input_number_person) + Constants.ORDER_MIN_NUMBER_PERSON, Toast.LENGTH_SHORT).show();
			}else if(Constants.HOME_SERVICE_HEALTH_COMPANY == serviceType &&
					(StringUtils.isBlank(number) || Integer.parseInt(number) < Constants.ORDER_MIN_NUMBER_COMPANY ) ){
				Toast.makeText(getActivity(), new StringBuilder(getString(R.string.tip_input_number_company)).append(Constants.ORDER_MIN_NUMBER_COMPANY).toString(), Toast.LENGTH_SHORT).show();
			}else if(StringUtils.isBlank(serviceTime)){
				Toast.makeText(getActivity(), getString(R.string.tip_input_service_time), Toast.LENGTH_SHORT).show();
			}else if(StringUtils.isBlank(site)){
				Toast.makeText(getActivity(), getString(R.string.tip_input_site), Toast.LENGTH_SHORT).show();
			}else if(StringUtils.isBlank(betterSite)){
				Toast.makeText(getActivity(), getString(R.string.tip_input_better_site), Toast.LENGTH_SHORT).show();
			}else if(StringUtils.isBlank(mail) && Constants.HOME_SERVICE_HEALTH_COMPANY == serviceType) {
				Toast.makeText(getActivity(), getString(R.string.tip_input_mail), Toast.LENGTH_SHORT).show();
			}else{
				// Only a logged-in user submits; otherwise the login page opens and the form stays
				// as filled.
				AccessTokenKeeper atk = AccessTokenKeeper.readAccessToken(getActivity());
				if(atk.isLogin()){
					try {
						RequestParams params = new RequestParams();
						params.put("service_item_id", serviceItemId);
						// service_time is the confirmed slot (orderTime's tag) in epoch
						// milliseconds, and count is sent as the field's text.
						params.put("service_time", ((Date) orderTime.getTag()).getTime());
						params.put("count", number);
						params.put("address", site);
						params.put("better_address", betterSite);
						params.put("person_contact", contact);
						params.put("tel", tel);
						params.put("service_type", serviceType);
						params.put("days", cycle);
						if(StringUtils.isBlank(remark)){
							params.put("remark", "" );
						}else{
							params.put("remark", remark);
						}
						params.put("email", mail);
						params.put("uid", atk.getOpenId());
						params.put("latitude", latitude);
						params.put("longitude", longitude);
						params.put("city", city);
						ApiRequest.purchaseOrderFill.request(this, params);
					} catch (Throwable e) {
						// Failures while building or sending are only logged, with no message to
						// the user.
						LogUtils.error(e.getMessage(), e);
					}

				}else{
					AccountLoginFragment.go(getActivity());
				}
			}
		}
	}

	/**
	 * These getters expose form views so that code outside this fragment can write autofill
	 * results into them.
	 */
	public TextView getOrderName() {
		return orderName;
	}


	public TextView getOrderSite() {
		return orderSite;
	}


	public EditText getOrderBetterSite() {
		return orderBetterSite;
	}


	public EditText getOrderContacts() {
		return orderContacts;
	}


	public EditText getOrderPhone() {
		return orderPhone;
	}


	public ViewGroup getOrderEMailLayout() {
		return orderEMailLayout;
	}


	public EditText getOrderPeopleNumText() {
		return orderPeopleNumText;
	}

	public String getOrdeId() {
		return orderId;
	}

	/**
	 * Changing the type or item after initView does not restyle the form; it only affects later
	 * checks, price requests and submission.
	 */
	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public void setServiceItemId(int serviceItemId) {
		this.serviceItemId = serviceItemId;
	}


	/**
	 * The new-order entry requires login and otherwise routes to the login page; it passes type,
	 * item id and name for initParams.
	 */
	public static void go(Activity act, int serviceItemId, int serviceType, String serviceItemName) {	
		AccessTokenKeeper atk = AccessTokenKeeper.readAccessToken(act);
		if(atk.isLogin()){
			Bundle params = new Bundle();
			params.putInt("service_type", serviceType);
			params.putInt("service_item_id", serviceItemId);
			params.putString("service_item_name", serviceItemName);
			MyPageHelper.purchaseOrderFill.showMyPage(act, params);
		}else{
			AccountLoginFragment.go(act);
		}
	}
	
	/**
	 * The reorder entry passes only the order id and item id and skips the login check;
	 * initRequest's reorder branch then loads the old order.
	 */
	public static void go(Activity act, String orderId,int serviceItemId) {
		Bundle params = new Bundle();
		params.putString("order_id", orderId);
		params.putInt("service_item_id", serviceItemId);
		MyPageHelper.purchaseOrderFill.showMyPage(act, params);
	}


	/**
	 * 获取选择的地址
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//地址返回
		if (resultCode == Activity.RESULT_OK) {
			// Only results for request code 2 are read; latitude and longitude keep their previous
			// values when those extras are missing.
			if (requestCode == Constants.ACTIVITY_REQUEST_MAP_CODE) {
				if (data == null) {
					AppContext.showToastShort(R.string.tip_address_get_fails);
				}else{
					locationName = data.getStringExtra("selected_local_name");
					address = data.getStringExtra("selected_address");
					city = data.getStringExtra("selected_city");
					latitude = data.getDoubleExtra("selected_latitude",latitude);
					longitude = data.getDoubleExtra("selected_longitude",longitude);
					// Setting orderSite fires the watcher. An address outside the area gets a
					// toast but keeps the site text, while one in a different city clears it and
					// opens the city-switch dialog.
					orderSite.setText(locationName);
					if (!AppContextData.getServiceArea().contains(city)) {
						Toast.makeText(caller, "您选择的地址不在服务范围内，我们会尽快拓展服务氛围的.", Toast.LENGTH_SHORT).show();
					}else if (!city.equals(AppContextData.currentCity)){
						orderSite.setText("");
						showChooseCityDialog();
					}
				}
			}
		}

		// Assigned on every activity result, whatever its code, and read by the city-switch
		// callback when it is tapped. On success currentCity becomes the picked city and the home
		// nurse page opens with service type 1; any failure shows a toast.
		handler = new JsonResponseHandler<HomePage>() {
			@Override
			public void onSuccess(HomePage responseEntity) {
				if(responseEntity.isSuccess()){
					AppContextData.currentCity = city;
					Bundle params = new Bundle();
					params.putInt("service_type", Constants.HOME_SERVICE_NURSE_PERSON);
					MyPageHelper.homeServiceNurse.showMyPage(caller, params);
				}else{
					Toast.makeText(caller, "切换城市失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String errorName, Throwable throwable) {
				Toast.makeText(caller, "切换城市失败", Toast.LENGTH_SHORT).show();
			}
		};
	}

	JsonResponseHandler<HomePage> handler;
	private void showChooseCityDialog() {

		// Only the first call creates the dialog; every call names the picked city and shows it.
		if (dialog == null) {

			dialog = new ChooseCityDialog(caller);

			dialog.setCallBackClick(new ChooseCityDialog.CallBack() {
				@Override
				public void callback() {
					AccessTokenKeeper atk = AccessTokenKeeper.readAccessToken(AppContext.getInstance());

					RequestParams params = new RequestParams();
					params.put("uid", atk.getOpenId());
					// Sends the stored address code and uid to the home endpoint; handler decides
					// what happens with the response.
					params.put("address_code", AppContextData.adressCode);

					ApiRequest.home.request(params,handler);
				}
			});

		}

		dialog.setCurrentCity(city);

		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Sets the city used by the area and city checks without touching orderSite or the
	 * coordinates.
	 */
	public void setCity(String city) {
		this.city = city;
	}
}
