/*
 * Walks the home page, the service lists and details, the private custom order form and its time
 * dialog, the page that waits for a nurse, the nurse profile and the company order form, each
 * opened by page number. The static helpers started, pick and pickTime act on Robolectric's record
 * of started activities and dialogs. home waits until the city list and the home content have
 * loaded. customOrder and the get calls set up orders directly on the server, so a test can open a
 * page already in a given state. The last two tests check the order in which the custom form
 * rejects fields and which slots of the time dialog are grey.
 */
package com.melvodor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.gartavo.utils.DateUtils;
import com.google.gson.JsonObject;
import com.melvodor.AppTestCase;
import com.melvodor.activity.MyToolBarActivity;
import com.melvodor.common.AppContext;
import com.melvodor.common.AppContextData;
import com.melvodor.control.R;
import com.melvodor.fragment.HomeFragment;
import com.melvodor.fragment.MainFragment;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The home and service jobs (J1-J6 and J15 of the home and orders job list) from the app's start
 * against the API server stand-in, each with its harmless mistake, then the rules of the private
 * custom form and of its time dialog.
 */
public class HomeJobsTest extends AppTestCase {

	/** Asserts that the activity started page {@code page} of MyPageHelper; answers the Intent. */
	static Intent started(Activity act, int page) {
		// getNextStartedActivity removes the recorded intent, so successive calls check the starts
		// one after another, in order.
		Intent i = Shadows.shadowOf(act).getNextStartedActivity();
		assertEquals(page, i.getIntExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 0));
		return i;
	}

	void click(Activity act, int id) {
		act.findViewById(id).performClick();
		settle();
	}

	/**
	 * Encodes query values, often Chinese text, as UTF-8 for the URLs built by hand below.
	 */
	static String enc(String s) {
		return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
	}

	/** Waits until the screen shows each text, then asserts that it does. */
	void see(Activity act, String... texts) {
		// Both the wait and the assertions read the whole screen text; the assertion message lists
		// the missing text together with the screen.
		waitFor(() -> java.util.Arrays.stream(texts).allMatch(screenText(act)::contains));
		for (String t : texts) {
			assertTrue(t + " not in:\n" + screenText(act), screenText(act).contains(t));
		}
	}

	/** Answers the form's LocationActivity request as LocationActivity does. */
	static void pick(Activity form, String name, String city) {
		// Fills the same extras LocationActivity returns, with a fixed position in Beijing. The
		// city decides whether the service-range check passes, and an empty name leaves the site
		// empty.
		Intent data = new Intent().putExtra("selected_local_name", name).putExtra("selected_address", name)
				.putExtra("selected_city", city).putExtra("selected_latitude", 39.91).putExtra("selected_longitude", 116.40);
		// The click makes the form start the picker, and that recorded start is answered directly
		// with RESULT_OK instead of running the picker.
		form.findViewById(R.id.tv_service_site).performClick();
		Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, data);
	}

	/** Picks the 18:00 slot of the second day in the form's time dialog. */
	static void pickTime(Activity form) {
		form.findViewById(R.id.tv_service_time).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.id_order_datatime_day_two_layout).performClick();
		// Button n is the slot that starts at 9:00 + 30·(n−1) minutes, as timeDialogGreySlots
		// counts them. For n = 19 that is 9:00 + 540 minutes = 18:00 on the next day, the time
		// j4CustomOrderAgain expects.
		d.findViewById(R.id.id_order_datatime_time_19).performClick();
		d.findViewById(R.id.id_order_datatime_ensure).performClick();
	}

	/** The main page, loaded with the service cities (as the app's start does). */
	MyToolBarActivity home() {
		MyToolBarActivity act = open(1, null);
		// Both the city page in AppContextData and the 企业体检 text appear only after their loads
		// finish, so home waits for both before the caller clicks.
		waitFor(() -> AppContextData.cityPage != null && screenText(act).contains("企业体检"));
		return act;
	}

	/** A private custom order of the user in 北京市, made on the stand-in. */
	static String customOrder(String uid) throws Exception {
		// Creates the order through a GET with price 20000 and a service time one day ahead in
		// seconds (now / 1000 + 86400), and returns the order_id from order_info.
		return get("/home/room_serivce/custom/private?uid=" + uid + "&tel=13911112222&age=30&need_service=" + enc("陪护")
				+ "&price=20000&address_code=110100&address=" + enc("朝阳医院") + "&better_address=3&service_time="
				+ (System.currentTimeMillis() / 1000 + 86400))
				.getAsJsonObject("order_info").get("order_id").getAsString();
	}

	@Test
	public void j1HomeTab() throws Exception {
		MyToolBarActivity act = home();
		String screen = screenText(act);
		assertTrue(screen, screen.contains("上门护理") && screen.contains("上门体检") && screen.contains("健康咨询") && screen.contains("私人定制"));
		// Without a login, private custom opens page 14.
		click(act, R.id.id_main_content_service_item_private_custom_layout);
		started(act, 14);
		ListView list = act.findViewById(R.id.id_service_listview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The first list item opens page 4 with service_type 1; the company item opens page 3 with
		// service_type 4.
		assertEquals(1, args(started(act, 4)).getInt("service_type"));
		click(act, R.id.id_main_content_service_item_company_order_layout);
		assertEquals(4, args(started(act, 3)).getInt("service_type"));
		View pager = act.findViewById(R.id.my_view_pager);
		long t = SystemClock.uptimeMillis();
		// A tap, down then up at the same point on the slide pager, opens page 2 with the purchase
		// instructions URL.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(args(started(act, 2)).getString("browser_url").endsWith("/api/purchase/instructions"));
		// a drag the list takes over (cancel) leaves the slides turning
		int shown = ((ViewPager) pager).getCurrentItem();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 10, 90, 0));
		// Idling the looper for six seconds gives the slide timer time to advance past the slide
		// shown at the cancel.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertNotEquals(shown, ((ViewPager) pager).getCurrentItem());

		login();
		// Refreshing the home fragment after login loads the user's messages into the news bar.
		MainFragment main = (MainFragment) act.getCurrentFragment();
		((HomeFragment) main.getChildFragmentManager().getFragments().get(0)).onRefresh();
		// the bar rotates the user's messages from a position shared by every home tab
		waitFor(() -> screenText(act).contains("欢迎使用") || screenText(act).contains("代金券"));
		assertTrue(screenText(act), act.findViewById(R.id.ll_news).isShown() && screenText(act).matches("(?s).*(欢迎使用|代金券).*"));
		// The third list item opens page 21.
		list.performItemClick(list.getChildAt(2), 2, 2);
		started(act, 21);
	}

	/** A refreshed news bar stops when the main page pauses: no earlier timer runs on. */
	@Test
	public void j1NewsBarStopsOnPauseAfterRefresh() throws Exception {
		login();
		ActivityController<MyToolBarActivity> main = build(MyToolBarActivity.class, new Intent(AppContext.getInstance(), MyToolBarActivity.class)
				.putExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 1).putExtra(MyToolBarActivity.BUNDLE_KEY_ARGS, new Bundle()));
		// Waits until the news bar is shown, then refreshes the home fragment and pauses the page.
		waitFor(() -> main.get().findViewById(R.id.ll_news).isShown());
		((HomeFragment) ((MainFragment) main.get().getCurrentFragment()).getChildFragmentManager().getFragments().get(0)).onRefresh();
		settle();
		main.pause();
		settle();
		TextSwitcher news = main.get().findViewById(R.id.tv_news);
		View shown = news.getCurrentView();
		// Keeps the view shown at the pause and waits 5.5 s; if any timer still ran after the
		// pause, the switcher would by then show another view.
		sleep(5500);
		settle();
		assertSame(shown, news.getCurrentView());
	}

	@Test
	public void j2ServiceList() throws Exception {
		// Type 1 lists nursing items; type 2 lists check-up packages and none of the nursing ones.
		MyToolBarActivity nurse = open(4, bundle("service_type", 1));
		see(nurse, "打针输液", "产后护理");
		MyToolBarActivity act = open(3, bundle("service_type", 2));
		see(act, "基础体检套餐", "老年人体检套餐");
		assertFalse(screenText(act).contains("产后护理"));
		ListView list = act.findViewById(R.id.listview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The first check-up item has id 201 and opens page 5. Its order button opens page 14
		// until the user logs in, then page 6 with the item id and type.
		assertEquals(201, args(started(act, 5)).getInt("service_item_id"));
		View orderBtn = list.getChildAt(0).findViewById(R.id.id_main_home_service_item_order_btn);
		orderBtn.performClick();
		started(act, 14);
		login();
		orderBtn.performClick();
		Bundle order = args(started(act, 6));
		assertEquals(201, order.getInt("service_item_id"));
		assertEquals(2, order.getInt("service_type"));
	}

	@Test
	public void j3ServiceDetails() throws Exception {
		MyToolBarActivity first = open(5, bundle("service_item_id", 101, "service_item_name", "打针输液", "service_type", 1));
		first.<TabHost>findViewById(R.id.id_main_home_service_item_info_tabhost).setCurrentTab(1);
		click(first, R.id.id_main_home_service_item_info_order_btn);
		// Without a login, ordering from a details page opens page 14.
		started(first, 14);
		String uid = login();
		String content = "很专业" + System.nanoTime();
		// Makes an order for item 102, then through the server pays it, marks it paid, has nurse
		// 20001 accept it, completes it and comments on it. The comment text is unique, so the
		// details page must list exactly this comment.
		String id = get("/purchase/order/create?uid=" + uid + "&service_item_id=102&count=1&address=" + enc("朝阳医院") + "&tel=13911112222&service_time="
				+ (System.currentTimeMillis() - 3600000)).getAsJsonObject("order_info").get("order_id").getAsString();
		get("/purchase/order/pay?order_id=" + id + "&pay_type=1");
		server.markPaid(id);
		server.acceptOrder(id, 20001);
		get("/purchase/order/complete?uid=" + uid + "&order_id=" + id);
		get("/purchase/order/comment?uid=" + uid + "&order_id=" + id + "&score_service=5&score_professional=4&content=" + enc(content));
		// The expected count is read from the server after commenting rather than fixed, because
		// other runs add comments to the same item.
		String count = get("/home/room_serivce/item_info?service_item_id=102").get("comment_count").getAsString();

		MyToolBarActivity act = open(5, bundle("service_item_id", 102, "service_item_name", "伤口护理", "service_type", 1));
		see(act, "术后及外伤患者", "评论(" + count + ")");
		act.<TabHost>findViewById(R.id.id_main_home_service_item_info_tabhost).setCurrentTab(1);
		see(act, content);
		click(act, R.id.id_main_home_service_item_info_order_btn);
		assertEquals(102, args(started(act, 6)).getInt("service_item_id"));
	}

	@Test
	public void j4PrivateCustom() throws Exception {
		String uid = login();
		MyToolBarActivity main = home();
		click(main, R.id.id_main_content_service_item_private_custom_layout);
		MyToolBarActivity form = next(main);
		// The form is prefilled with the user's phone as the server stores it.
		String tel = get("/account/user/info?uid=" + uid).getAsJsonObject("user").get("tel").getAsString();
		assertEquals(tel, ((TextView) form.findViewById(R.id.id_main_content_service_private_custom_phone)).getText().toString());
		// Clearing the phone while a Beijing site is picked makes the phone check the first to
		// fail.
		type(form, R.id.id_main_content_service_private_custom_phone, "");
		pick(form, "北京朝阳医院", "北京市");
		click(form, R.id.id_main_content_service_private_custom_order_btn);
		assertEquals(str(R.string.tip_input_phone), toast());

		type(form, R.id.id_main_content_service_private_custom_phone, "13922223333");
		type(form, R.id.id_main_content_service_private_custom_age, "35");
		type(form, R.id.id_main_content_service_private_custom_need_service, "术后陪护");
		// The price is typed as 150 and stored multiplied by 100, so the order on the server holds
		// 15000.
		type(form, R.id.et_suggest_price, "150");
		pickTime(form);
		type(form, R.id.et_service_better_site, "住院部5楼");
		click(form, R.id.id_main_content_service_private_custom_order_btn);
		// Sending starts page 48 with the new order_id and finishes the form.
		String id = args(started(form, 48)).getString("order_id");
		assertTrue(form.isFinishing());
		JsonObject order = get("/home/room_serivce/custom/info?uid=" + uid + "&order_id=" + id).getAsJsonObject("order_info");
		assertEquals("术后陪护", order.get("name").getAsString());
		assertEquals(15000, order.get("price").getAsInt());
		assertEquals("北京市", order.get("city").getAsString());
		assertEquals("13922223333", order.get("tel").getAsString());
	}

	/** A custom order opened again (its order_id) keeps its city, so it can be sent as it is. */
	@Test
	public void j4CustomOrderAgain() throws Exception {
		String uid = login();
		home();
		// The old order is cancelled, then opened again through page 12 with its order_id.
		String old = customOrder(uid);
		get("/purchase/order/cancel?uid=" + uid + "&order_id=" + old);
		MyToolBarActivity form = open(12, bundle("order_id", old));
		// The stored price of 20000 is shown divided by 100, as 200.
		assertEquals("200", ((TextView) form.findViewById(R.id.et_suggest_price)).getText().toString());
		pickTime(form);
		// opened again, the dialog asks for a slot; closed, it leaves the confirmed time to be sent
		click(form, R.id.tv_service_time);
		ShadowDialog.getLatestDialog().findViewById(R.id.id_order_datatime_ensure).performClick();
		assertEquals(str(R.string.tip_datetime_time), toast());
		ShadowDialog.getLatestDialog().cancel();
		click(form, R.id.id_main_content_service_private_custom_order_btn);
		String id = args(started(form, 48)).getString("order_id");
		JsonObject order = get("/home/room_serivce/custom/info?uid=" + uid + "&order_id=" + id).getAsJsonObject("order_info");
		assertEquals("北京市", order.get("city").getAsString());
		assertEquals("朝阳医院", order.get("address").getAsString());
		// The expected time is tomorrow at 18:00 local time, in seconds, as chosen by pickTime; it
		// differs from the old order's time, which was 86400 s ahead.
		Calendar slot = Calendar.getInstance();
		slot.add(Calendar.DAY_OF_MONTH, 1);
		slot.set(slot.get(Calendar.YEAR), slot.get(Calendar.MONTH), slot.get(Calendar.DAY_OF_MONTH), 18, 0, 0);
		assertEquals(slot.getTimeInMillis() / 1000, order.get("service_time").getAsLong());
	}

	@Test
	public void j5WaitForNurse() throws Exception {
		String uid = login();
		String id = customOrder(uid);
		MyToolBarActivity act = open(48, bundle("order_id", id));
		GridView grid = act.findViewById(R.id.id_grid_view);
		// The grid holds two nurses; tapping the second one opens her profile, page 46, with uid
		// 20002.
		waitFor(() -> grid.getChildCount() == 2);
		String screen = screenText(act);
		assertTrue(screen, screen.contains("陪护") && screen.contains("200") && screen.contains("30分钟") && screen.contains("王芳"));
		grid.getChildAt(1).performClick();
		assertEquals(20002, args(started(act, 46)).getInt("uid"));

		// Once nurse 20001 accepts, the reopened page shows that 王芳 has taken the order.
		server.acceptOrder(id, 20001);
		MyToolBarActivity accepted = open(48, bundle("order_id", id));
		assertTrue(screenText(accepted).contains("王芳已抢单"));
		click(accepted, R.id.ll_tel);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否需要联系护士?", ((TextView) ((ViewGroup) ask.findViewById(R.id.fw_dialog_content)).getChildAt(0)).getText());
		// Declining the question about contacting the nurse closes the dialog and starts nothing.
		ask.findViewById(R.id.fw_dialog_negative).performClick();
		assertTrue(!ask.isShowing() && Shadows.shadowOf(accepted).getNextStartedActivity() == null);
		click(accepted, R.id.tv_order_pay);
		assertEquals(id, args(started(accepted, 8)).getString("order_id"));
	}

	@Test
	public void j6NurseProfile() throws Exception {
		MyToolBarActivity act = open(46, bundle("uid", 20002));
		see(act, "北京海淀医院 - 李静", "产科护理十二年", "暂无");
	}

	@Test
	public void j15CompanyOrder() throws Exception {
		// A company name unique to this run, so the last company order on the server is the one
		// made here.
		String company = "测试科技" + System.nanoTime();
		MyToolBarActivity act = open(13, null);
		click(act, R.id.id_main_content_service_company_order_btn);
		assertEquals(str(R.string.tip_input_company), toast());
		type(act, R.id.id_main_content_service_company_order_name, company);
		type(act, R.id.id_main_content_service_company_order_contact, "赵经理");
		type(act, R.id.id_main_content_service_company_order_phone, "13933334444");
		// One press of the add button raises the number of people to 2, which the server's record
		// shows.
		click(act, R.id.id_main_content_service_company_order_people_num_add);
		type(act, R.id.id_main_content_service_company_order_time, "下周一上午");
		type(act, R.id.id_main_content_service_company_order_site, "望京SOHO");
		type(act, R.id.id_main_content_service_company_order_remark, "需要开发票");
		click(act, R.id.id_main_content_service_company_order_btn);
		assertTrue(act.isFinishing());
		java.util.Map<String, Object> last = server.companyOrders().get(server.companyOrders().size() - 1);
		assertEquals(company, last.get("company"));
		assertEquals(2, last.get("number"));
	}

	/** The private custom form's checks, each shown while the ones before it pass. */
	@Test
	public void privateCustomChecksInOrder() throws Exception {
		login();
		home();
		MyToolBarActivity form = open(12, null);
		// The phone is prefilled for the logged-in user, so with every other field empty the age
		// tip comes first.
		click(form, R.id.id_main_content_service_private_custom_order_btn);
		assertEquals(str(R.string.tip_input_age), toast());
		pick(form, "广州塔", "广州市");
		click(form, R.id.id_main_content_service_private_custom_order_btn);
		assertTrue(toast().startsWith("您选择的地址不在服务范围内"));
		// A Beijing pick with an empty name passes the range check but leaves the site for the
		// later site check.
		pick(form, "", "北京市");
		int[][] steps = { { R.id.id_main_content_service_private_custom_phone, R.string.tip_input_phone },
				{ R.id.id_main_content_service_private_custom_age, R.string.tip_input_age },
				{ R.id.id_main_content_service_private_custom_need_service, R.string.tip_input_need_service },
				{ R.id.et_suggest_price, R.string.tip_input_need_price } };
		// The phone is cleared to start the loop. Each click must show the next field's tip, after
		// which that field gets 120, a value that passes each of these four checks.
		type(form, steps[0][0], "");
		for (int[] step : steps) {
			click(form, R.id.id_main_content_service_private_custom_order_btn);
			assertEquals(str(step[1]), toast());
			type(form, step[0], "120");
		}
		type(form, R.id.et_suggest_price, "80");
		// Moving focus from the price to the site field fires the price field's focus change. 80
		// is still refused with the price tip, while 120 passes.
		form.findViewById(R.id.et_suggest_price).requestFocus();
		form.findViewById(R.id.et_service_better_site).requestFocus();
		click(form, R.id.id_main_content_service_private_custom_order_btn);
		assertEquals(str(R.string.tip_input_need_price), toast());
		type(form, R.id.et_suggest_price, "120");
		click(form, R.id.id_main_content_service_private_custom_order_btn);
		assertEquals(str(R.string.tip_input_service_time), toast());
		pickTime(form);
		click(form, R.id.id_main_content_service_private_custom_order_btn);
		assertEquals(str(R.string.tip_input_site), toast());
		pick(form, "北京朝阳医院", "北京市");
		click(form, R.id.id_main_content_service_private_custom_order_btn);
		assertEquals(str(R.string.tip_input_better_site), toast());
	}

	/** Today's slots up to three hours from now (all after 21:00) are grey: they tell so and can't be chosen. */
	@Test
	public void timeDialogGreySlots() throws Exception {
		MyToolBarActivity form = open(12, null);
		// cut is three hours from now and cutMinute is its minute of the day. If that time falls
		// on the next day, today is false and every slot of today is grey.
		Calendar cut = Calendar.getInstance();
		cut.add(Calendar.HOUR_OF_DAY, 3);
		boolean today = DateUtils.isSameDay(cut.getTime(), new java.util.Date());
		int cutMinute = cut.get(Calendar.HOUR_OF_DAY) * 60 + cut.get(Calendar.MINUTE);
		click(form, R.id.tv_service_time);
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog opens with no slot chosen, so confirming asks for one.
		d.findViewById(R.id.id_order_datatime_ensure).performClick();
		assertEquals(str(R.string.tip_datetime_time), toast());
		for (int i = 0; i < 19; i++) {
			// Resetting the toasts makes toast() give null for a free slot, so a free slot must
			// show no toast at all.
			ShadowToast.reset();
			d.findViewById(form.getResources().getIdentifier("id_order_datatime_time_" + (i + 1), "id", form.getPackageName())).performClick();
			// Slot i starts at 9:00 + 30·i minutes and is grey when that start is at or before
			// cutMinute. At 10:10, for example, the cut is 13:10 = 790, so slots 0 to 8 (9:00 to
			// 13:00) are grey and slot 9 (13:30) is free.
			boolean grey = !today || 9 * 60 + 30 * i <= cutMinute;
			assertEquals("slot " + i, grey ? str(R.string.tip_address_can_not_choose) : null, toast());
		}
	}
}
