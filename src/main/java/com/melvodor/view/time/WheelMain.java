package com.melvodor.view.time;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date (and optionally time) picker built from WheelViews inside the given container: one wheel
 * each for year, month, day, hour and minute as the flags ask. The day wheel follows the chosen
 * year and month; getTime gives "yyyy-MM-dd", with " HH:mm" when the time wheels are shown.
 */
public class WheelMain {

	public static final int START_YEAR = 1950;
	public static final int END_YEAR = 2100;

	/** Screen height in pixels; when set, the wheel text is sized from it. */
	public int screenheight;

	private final ViewGroup view;
	private final boolean hasYear, hasMonth, hasDay, hasHour, hasMinute;
	private WheelView wvYear, wvMonth, wvDay, wvHour, wvMinute;

	public WheelMain(View view, boolean hasYear, boolean hasMonth, boolean hasDay,
			boolean hasHour, boolean hasMinute) {
		this.view = (ViewGroup) view;
		this.hasYear = hasYear;
		this.hasMonth = hasMonth;
		this.hasDay = hasDay;
		this.hasHour = hasHour;
		this.hasMinute = hasMinute;
	}

	/**
	 * Builds the wheels and selects the given date; month is zero-based as in Calendar.
	 */
	public void initDateTimePicker(int year, int month, int day) {
		view.removeAllViews();
		int textSize = screenheight / 40;

		wvYear = addWheel(hasYear, START_YEAR, END_YEAR, year - START_YEAR, textSize);
		wvMonth = addWheel(hasMonth, 1, 12, month, textSize);
		wvMonth.setCyclic(true);
		wvDay = addWheel(hasDay, 1, daysOf(year, month), day - 1, textSize);
		wvDay.setCyclic(true);
		wvHour = addWheel(hasHour, 0, 23, 0, textSize);
		wvMinute = addWheel(hasMinute, 0, 59, 0, textSize);

		OnWheelChangedListener dayFollower = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int days = daysOf(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem());
				int current = wvDay.getCurrentItem();
				wvDay.setAdapter(new NumericWheelAdapter(1, days));
				wvDay.setCurrentItem(Math.min(current, days - 1));
			}
		};
		wvYear.addChangingListener(dayFollower);
		wvMonth.addChangingListener(dayFollower);
	}

	private WheelView addWheel(boolean shown, int min, int max, int current, int textSize) {
		WheelView wheel = new WheelView(view.getContext());
		wheel.setAdapter(new NumericWheelAdapter(min, max));
		wheel.setCurrentItem(current);
		wheel.setTextSize(textSize);
		wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
		view.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	private static int daysOf(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The chosen date as "yyyy-MM-dd", followed by " HH:mm" when the hour or minute wheel is shown.
	 */
	public String getTime() {
		String time = String.format(Locale.US, "%04d-%02d-%02d", START_YEAR + wvYear.getCurrentItem(),
				wvMonth.getCurrentItem() + 1, wvDay.getCurrentItem() + 1);
		if (hasHour || hasMinute) {
			time += String.format(Locale.US, " %02d:%02d", wvHour.getCurrentItem(), wvMinute.getCurrentItem());
		}
		return time;
	}
}
