/*
 * Shows the stored due date and lets the user pick a new one on a date wheel. initParams reads
 * day, time, is_set and status from the arguments. initView builds the views and the wheel, and
 * initData needs both of these done first. If no date is set, a "not set" view is shown. Otherwise
 * the date is shown along with either a status label or a day count, and the wheel is opened on
 * the stored date or on today. The commit menu item sends the picked date in seconds. On success
 * the activity closes, and on failure a toast is shown.
 */
package com.melvodor.fragment.zhinan;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.gartavo.utils.StringUtils;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.gartavo.utils.DateUtils;
import com.melvodor.view.time.JudgeDate;
import com.melvodor.view.time.ScreenInfo;
import com.melvodor.view.time.WheelMain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ZhinanSetDueDataFragment extends BaseProgressFragment {

	/**
	 * The date wheel; getTime gives the text that the commit step parses with the yyyy-MM-dd
	 * format.
	 */
	private WheelMain wheelMain;

	private TextView tvDueDataTime, tvBottom, tvDay, tvNoSet;
	private LinearLayout llDay;
	private View viewLine;

	/**
	 * This format is shared by the wheel's preset date and by the parsing of the picked date.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private Bundle bundle;
	private int day;
	private long time;
	private boolean isSet;
	private String selectTime;
	private int status;

	@Override
	protected int obtainContentRes() {
		return R.layout.fragment_set_due_data;
	}

	@Override
	public void initData() {

		if (!isSet) {
			llDay.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
			tvBottom.setVisibility(View.GONE);
			tvDueDataTime.setVisibility(View.GONE);
			tvNoSet.setVisibility(View.VISIBLE);
		} else {
			selectTime = sdf.format(new Date(time));

			tvBottom.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);
			tvDueDataTime.setVisibility(View.VISIBLE);
			tvNoSet.setVisibility(View.GONE);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			// The time value is in seconds, so it is multiplied by 1000 to get milliseconds for
			// Date; for example, 1000 seconds becomes 1,000,000 ms. This line uses a local
			// long-form format that hides the field.
			tvDueDataTime.setText(sdf.format(new Date(time * 1000)));
			// The picker text is built with the field format, this.sdf, and overwrites the value
			// set a few lines above.
			selectTime = this.sdf.format(new Date(time * 1000));
			// Status 1 and status 5 each replace the day count with a fixed label; any other
			// status shows the count passed in.
			if (status == 1) {
				tvDay.setVisibility(View.GONE);
				tvBottom.setText("已分娩");
			} else if (status == 5) {
				tvDay.setVisibility(View.GONE);
				tvBottom.setText("备孕中");
			} else {
				tvDay.setVisibility(View.VISIBLE);
				tvDay.setText(this.day + "");
			}
		}

		Calendar calendar = Calendar.getInstance();
		// In the "not set" case, selectTime is still blank at this point, so the wheel starts on
		// today.
		if (StringUtils.isBlank(selectTime)) {
			selectTime = sdf.format(new Date());
		}
		// If the text is not a valid date, the calendar keeps the current time.
		if (JudgeDate.isDate(selectTime, "yyyy-MM-dd")) {
			calendar = DateUtils.str2Calendar(selectTime, "yyyy-MM-dd");
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based and is passed to the wheel unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDateTimePicker(year, month, day);
	}

	@Override
	public void initView(View view) {

		View timepickerview = view.findViewById(R.id.timePicker1);
		ScreenInfo screenInfo = new ScreenInfo(caller);

		tvDueDataTime = (TextView) view.findViewById(R.id.tv_due_data_time);
		tvBottom = (TextView) view.findViewById(R.id.tv_bottom);
		tvDay = (TextView) view.findViewById(R.id.tv_day);
		tvNoSet = (TextView) view.findViewById(R.id.tv_no_set);
		llDay = (LinearLayout) view.findViewById(R.id.ll_day);
		viewLine = view.findViewById(R.id.view_line);

		wheelMain = new WheelMain(timepickerview, true, true, true, false, false);
		// The wheel is given the screen height, taken from the host activity.
		wheelMain.screenheight = screenInfo.getHeight();
	}

	@Override
	protected void initParams() {
		bundle = this.getArguments();
		if (bundle != null) {
			// Missing keys read as 0 or false, so a call without arguments shows the "not set"
			// state and a zero time.
			day = bundle.getInt("day");
			time = bundle.getLong("time");
			isSet = bundle.getBoolean("is_set");
			status = bundle.getInt("status");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getActivity().getMenuInflater().inflate(R.menu.menu_commit, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (R.id.id_menu_commit == item.getItemId()) {
			AccessTokenKeeper keeper = AccessTokenKeeper
					.readAccessToken(caller);
			// When the user is not logged in, nothing is sent, but the menu item still counts as
			// handled.
			if (keeper.isLogin()) {
				RequestParams params = new RequestParams();
				params.put("uid", keeper.getOpenId());
				try {
					Date date = sdf.parse(wheelMain.getTime());
					// Dividing by 1000 sends whole seconds, the same unit that initData multiplies
					// back when it reads time.
					params.put("childbirth_time", date.getTime() / 1000);
					ApiRequest.childbirth.request(params, handler);
				} catch (ParseException e) {
					// If the wheel text fails to parse, the error is only logged and no request is
					// sent.
					e.printStackTrace();
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * A single handler instance serves every commit.
	 */
	JsonResponseHandler<PageBaseBean> handler = new JsonResponseHandler<PageBaseBean>() {

		@Override
		public void onSuccess(PageBaseBean responseEntity) {
			if (responseEntity.isSuccess()) {
				// Success closes the host activity, and with it this screen.
				caller.finish();
			} else {

				Toast.makeText(caller, responseEntity.getResultMsg(),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(String errorName, Throwable throwable) {
			Toast.makeText(caller, errorName, Toast.LENGTH_SHORT).show();
		}
	};

}
