/*
 * Drives the order and payment screens against the test server from AppTestCase, from order form
 * to pay page, result pages, order list, detail page, cancel page and comment page. Each test logs
 * a user in, often creates or pays orders straight on the server with newOrder and paid, opens a
 * page by number, then checks views, toasts and the server's copy of the order. Views are looked
 * up by resource name through id(), most with the shared ID prefix, and click() calls settle()
 * after each tap so its effects are in place before the checks. located() sets location system
 * properties and the current city, which forgetPosition clears after every test. The tests expect
 * status 1 before payment, 2 after it, 3 after cancelling, 4 after completion and 5 after a
 * comment.
 */
package com.melvodor.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.melvodor.AppTestCase;
import com.melvodor.activity.MyToolBarActivity;
import com.melvodor.app.wxapi.WXPayEntryActivity;
import com.melvodor.common.AppContext;
import com.melvodor.common.AppContextData;
import com.melvodor.control.R;
import com.melvodor.http.bean.part.PurchaseOrder;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The order and payment jobs (J7-J14 of the home and orders job list) from their start against the
 * API server stand-in, each with its harmless mistake, then the rules they rest on.
 */
public class OrdersTest extends AppTestCase {
	/**
	 * Shared prefix of the form, pay page, list row and detail view names; a name is built as ID
	 * plus a suffix and resolved at run time by id().
	 */
	private static final String ID = "id_main_content_service_company_order_";

	/**
	 * Resolves a view name to its id in the app package; getIdentifier answers 0 for a name with
	 * no such resource.
	 */
	static int id(String name) {
		return AppContext.getInstance().getResources().getIdentifier(name, "id", AppContext.getInstance().getPackageName());
	}

	/**
	 * Casts to TextView, so it also serves buttons and other TextView subclasses.
	 */
	static String text(View v, String name) {
		return ((TextView) v.findViewById(id(name))).getText().toString();
	}

	static String text(Activity act, String name) {
		return text(act.getWindow().getDecorView(), name);
	}

	static void type(Activity act, String name, String text) {
		((TextView) act.findViewById(id(name))).setText(text);
	}

	/**
	 * Taps the named view inside v, then settles so the tap's effects show before the caller
	 * checks them.
	 */
	void click(View v, String name) {
		v.findViewById(id(name)).performClick();
		settle();
	}

	void click(Activity act, String name) {
		click(act.getWindow().getDecorView(), name);
	}

	/** The texts of the view and its children. */
	static String words(View v) {
		// Depth first: each TextView adds its text and a newline, so a dialog with a title "A"
		// above a button "B" gives "A\nB\n".
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
		// The instanceof test sits in the loop condition, so a plain View adds no children.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(words(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** The main page with a position in 北京市: it loads the service cities and sets the current city. */
	void located() {
		System.setProperty("stub.location.latitude", "39.915");
		System.setProperty("stub.location.longitude", "116.404");
		System.setProperty("stub.location.city", "北京市");
		// Cleared before opening so the wait below passes only once the main page has set the city
		// anew, not on a value left from earlier.
		AppContextData.currentCity = null;
		// Page 1 is the main page.
		open(1, null);
		waitFor(() -> AppContextData.cityPage != null && "北京市".equals(AppContextData.currentCity));
	}

	/** Leaves no position or city behind for other tests. */
	@After
	public void forgetPosition() {
		// Runs after every test, so a position set by located() never reaches the next test.
		System.clearProperty("stub.location.latitude");
		System.clearProperty("stub.location.longitude");
		System.clearProperty("stub.location.city");
		AppContextData.currentCity = null;
	}

	/** Answers the form's LocationActivity request as LocationActivity does. */
	void pick(Activity form, String city, String place, double latitude) {
		// Tapping the site field starts the location page for a result; getNextStartedActivity
		// takes that intent off the queue so it can be answered.
		click(form, ID + "site");
		Intent started = Shadows.shadowOf(form).getNextStartedActivity();
		// The local name is city plus place, so the form shows for example 北京市中心医院; only latitude
		// varies, which lets a test tell which of two picks the form kept.
		Intent data = new Intent().putExtra("selected_local_name", city + place).putExtra("selected_address", city + "某路1号")
				.putExtra("selected_city", city).putExtra("selected_latitude", latitude).putExtra("selected_longitude", 116.41);
		// Hands the made-up location back as a RESULT_OK answer to the form's own request.
		Shadows.shadowOf(form).receiveResult(started, Activity.RESULT_OK, data);
		settle();
	}

	/** Picks tomorrow 10:00 in the form's time dialog. */
	static void pickTime(Activity form) {
		// Opens the time dialog; the day and slot views tapped next are tomorrow and 10:00, and
		// ensure closes it with that time.
		form.findViewById(id(ID + "time")).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.id_order_datatime_day_two_layout).performClick();
		dialog.findViewById(R.id.id_order_datatime_time_3).performClick();
		dialog.findViewById(R.id.id_order_datatime_ensure).performClick();
	}

	/** A one-day order of item 101 made on the stand-in for the user, its service time hours from now. */
	static String newOrder(String uid, int hours) throws Exception {
		// The L makes the product long; hours may be negative, so -2 gives an order whose service
		// time has already passed, as j11, j12 and j14 need.
		long time = System.currentTimeMillis() + hours * 3600000L;
		// Creates the order on the server and answers the order_id from its order_info.
		return get("/purchase/order/create?uid=" + uid + "&service_item_id=101&count=1&service_time=" + time
				+ "&address=a&better_address=b&tel=13900000000&person_contact=Li&city=%E5%8C%97%E4%BA%AC%E5%B8%82")
				.getAsJsonObject("order_info").get("order_id").getAsString();
	}

	/** Pays the order on the stand-in as the billing would confirm it; a nurse accepts it if given. */
	static void paid(String orderId, int nurse) throws Exception {
		get("/purchase/order/pay?order_id=" + orderId + "&pay_type=1");
		// Confirms the payment on the server side; the assert fails if the server did not change
		// the order.
		assertTrue(server.markPaid(orderId));
		// A nurse of 0 leaves the order waiting for acceptance; the || keeps acceptOrder from
		// being called then.
		assertTrue(nurse == 0 || server.acceptOrder(orderId, nurse));
	}

	/** The order's status on the stand-in. */
	static int status(String uid, String orderId) throws Exception {
		return get("/purchase/order/info?uid=" + uid + "&order_id=" + orderId).getAsJsonObject("order_info").get("status").getAsInt();
	}

	/** Chooses the user's first ticket on the ticket page (15) that the pay page opens. */
	void chooseTicket(MyToolBarActivity pay) {
		// Opens the ticket page from the pay page for a result.
		click(pay, "id_order_consume_ticket_layout");
		// Peeks rather than takes, so the intent stays queued for next(pay) to start and can still
		// be used below as the request being answered.
		Intent toTickets = Shadows.shadowOf(pay).peekNextStartedActivity();
		MyToolBarActivity tickets = next(pay);
		((AbsListView) tickets.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		// Tapping a ticket row ends the ticket page with a result intent, which is handed back to
		// the pay page as its answer.
		assertTrue(tickets.isFinishing());
		Shadows.shadowOf(pay).receiveResult(toTickets, Activity.RESULT_OK, Shadows.shadowOf(tickets).getResultIntent());
		settle();
	}

	/** The order list's row of the order, made by the list's own adapter. */
	static View row(Activity list, String orderId) {
		// Searches the adapter's items rather than the laid-out children, so the order is found
		// even if its row is off screen.
		AbsListView lv = (AbsListView) list.findViewById(R.id.listview);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object item = lv.getAdapter().getItem(i);
			if (item instanceof PurchaseOrder && orderId.equals(((PurchaseOrder) item).getOrderId())) {
				// getView with no convertView builds a fresh row from the current data, so after a
				// change a test must call row() again to see it, as j11 does after cancelling.
				return lv.getAdapter().getView(i, null, lv);
			}
		}
		// Fails the test when the list holds no order with that id.
		throw new AssertionError("no row for " + orderId);
	}

	/**
	 * Orders a one-day service from the item page through the form to the pay page, with the
	 * mistakes a user makes on the way, then checks the order as the server stored it.
	 */
	@Test
	public void j7PlaceOrder() throws Exception {
		String uid = login();
		located();
		MyToolBarActivity info = open(5, bundle("service_item_id", 101, "service_item_name", "打针输液", "service_type", 1));
		info.findViewById(R.id.id_main_home_service_item_info_order_btn).performClick();
		MyToolBarActivity form = next(info);
		// The phone field is prefilled with the logged-in user's number.
		assertTrue(text(form, ID + "phone").matches("139\\d{8}"));
		assertEquals("￥99.00", text(form, "tv_price"));
		// One person costs 99.00, so raising the count from 1 to 2 doubles the total to 198.00.
		click(form, ID + "people_num_add");
		assertEquals("￥198.00", text(form, "tv_total_price"));
		// Two picks in a row; the second one, at latitude 39.92, is the one the order must carry.
		pick(form, "北京市", "儿童医院", 39.90);
		pick(form, "北京市", "中心医院", 39.92);
		type(form, ID + "better_site", "3号楼2单元");
		type(form, ID + "contact", "张三");
		click(form, ID + "btn");
		// Submitting without a service time is refused with a toast.
		assertEquals(str(R.string.tip_input_service_time), toast());
		pickTime(form);
		// opened again, the dialog asks for a slot; closed, it leaves the confirmed time to be sent
		form.findViewById(id(ID + "time")).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.id_order_datatime_ensure).performClick();
		assertEquals(str(R.string.tip_datetime_time), toast());
		ShadowDialog.getLatestDialog().cancel();
		click(form, ID + "btn");
		// A valid submit opens the pay page and finishes the form, so back does not return to it.
		MyToolBarActivity pay = next(form);
		assertTrue(form.isFinishing());
		assertEquals("北京市中心医院3号楼2单元", text(pay, ID + "site"));
		JsonObject o = get("/purchase/order/list?uid=" + uid).getAsJsonArray("order_list").get(0).getAsJsonObject();
		// Prices are stored in cents: 19800 is 2 × 9900.
		assertEquals(19800, o.get("price").getAsInt());
		assertEquals("张三", o.get("person_contact").getAsString());
		assertEquals("北京市中心医院", o.get("address").getAsString());
		assertEquals(39.92, o.get("latitude").getAsDouble(), 0);
		assertEquals(1, o.get("status").getAsInt());
		Calendar slot = Calendar.getInstance();
		slot.add(Calendar.DAY_OF_MONTH, 1);
		// Tomorrow at 10:00:00; set leaves the milliseconds field alone, but the division by 1000
		// below drops it.
		slot.set(slot.get(Calendar.YEAR), slot.get(Calendar.MONTH), slot.get(Calendar.DAY_OF_MONTH), 10, 0, 0);
		// The server holds the service time in seconds.
		assertEquals(slot.getTimeInMillis() / 1000, o.get("service_time").getAsLong());
	}

	@Test
	public void j8Instructions() throws Exception {
		login();
		MyToolBarActivity form = open(6, bundle("service_item_id", 102, "service_item_name", "伤口护理", "service_type", 1));
		// The form's menu item opens the item's instructions page.
		Shadows.shadowOf(form).clickMenuItem(R.id.id_menu_menu_order_fill_right);
		MyToolBarActivity page = next(form);
		assertTrue(text(page, "id_main_home_service_item_info_introduce").contains("为术后及外伤患者提供伤口清洁、消毒、换药和拆线服务。"));
	}

	@Test
	public void j9PayUnpaid() throws Exception {
		String uid = login();
		get("/account/user/consume_ticket/exchange?uid=" + uid + "&exchange_code=NEW10");
		String orderId = newOrder(uid, 24);
		MyToolBarActivity pay = open(8, bundle("order_id", orderId));
		// With no ticket the pay price is the full 99.00.
		assertEquals("99.00", text(pay, ID + "pay_price"));
		click(pay, "id_order_consume_ticket_layout");
		// A RESULT_OK answer with no data means no ticket came back, so the page warns.
		Shadows.shadowOf(pay).receiveResult(Shadows.shadowOf(pay).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals(str(R.string.tip_ticket_get_fails), toast());
		chooseTicket(pay);
		assertEquals("新用户10元代金券", text(pay, ID + "consume_ticket"));
		// The chosen ticket takes 10 off: 99.00 − 10 = 89.00.
		assertEquals("89.00", text(pay, ID + "pay_price"));
		// The default payment starts WXPayEntryActivity; with WXAPIFactory.paid left false it
		// opens the failure page.
		click(pay, ID + "pay");
		Activity wx = build(WXPayEntryActivity.class, Shadows.shadowOf(pay).getNextStartedActivity()).get();
		MyToolBarActivity fails = next(wx);
		assertTrue(screenText(fails).contains("支付失败"));
		// A failed payment leaves the order unpaid.
		assertEquals(1, status(uid, orderId));
		// Repay closes the failure page, which returns to the pay page.
		click(fails, "id_pay_result_repay_btn");
		assertTrue(fails.isFinishing());
	}

	@Test
	public void j10PaidResult() throws Exception {
		String uid = login();
		String orderId = newOrder(uid, 24);
		MyToolBarActivity pay = open(8, bundle("order_id", orderId));
		click(pay, "id_order_pay_alipay");
		// The flag is set only around the pay tap and reset in finally, so no later test sees a
		// successful PayTask.
		PayTask.paid = true;
		try {
			click(pay, ID + "pay");
			// Waits until the pay page has started its next page.
			waitFor(() -> Shadows.shadowOf(pay).peekNextStartedActivity() != null);
		} finally {
			PayTask.paid = false;
		}
		// Confirms the payment on the server, as the billing would, before the result page asks
		// for the order.
		assertTrue(server.markPaid(orderId));
		MyToolBarActivity success = next(pay);
		assertTrue(screenText(success).contains("支付成功"));
		assertEquals("支付宝支付", text(success, "id_pay_result_item_pay_type"));
		assertEquals("99.00", text(success, "id_pay_result_item_pay_price"));
		assertEquals("打针输液", text(success, "id_pay_result_item_name"));
		assertEquals(2, status(uid, orderId));
		click(success, "id_pay_result_return_btn");
		MyToolBarActivity list = next(success);
		// Return leads to the order list, where the paid order waits for a nurse to accept it.
		assertEquals(str(R.string.text_order_status_wait_accept), text(row(list, orderId), ID + "status"));
	}

	@Test
	public void j11OrderList() throws Exception {
		String uid = login();
		String orderId = newOrder(uid, 24);
		// A paid, accepted order whose service time has passed, shown next to a plain unpaid one.
		String served = newOrder(uid, -2);
		paid(served, 20001);
		MyToolBarActivity list = open(20, null);
		assertEquals(str(R.string.text_order_title_pay), text(row(list, served), ID + "price_name"));
		assertEquals("99.00", text(row(list, served), ID + "price"));
		View row = row(list, orderId);
		assertEquals(str(R.string.text_order_status_wait_pay), text(row, ID + "status"));
		// The unpaid row's pay button opens the pay page for that order.
		click(row, ID + "pay");
		MyToolBarActivity pay = next(list);
		assertEquals(orderId, pay.getIntent().getBundleExtra(MyToolBarActivity.BUNDLE_KEY_ARGS).getString("order_id"));
		// The unpaid row's cancel asks in a dialog; the negative button leaves the order at status
		// 1.
		click(row, ID + "cancel");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(words(dialog.getWindow().getDecorView()).contains("是否取消订单?"));
		click(dialog.getWindow().getDecorView(), "fw_dialog_negative");
		assertEquals(1, status(uid, orderId));
		click(row, ID + "cancel");
		// The positive button cancels the order on the server and the list, read anew, shows it
		// cancelled.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "fw_dialog_positive");
		assertEquals(3, status(uid, orderId));
		assertEquals(str(R.string.text_order_status_already_cancel), text(row(list, orderId), ID + "status"));
	}

	@Test
	public void j12OrderDetails() throws Exception {
		String uid = login();
		String orderId = newOrder(uid, -2);
		// Nurse 20001 accepts, so the detail page names that nurse and the nurse's phone.
		paid(orderId, 20001);
		located();
		MyToolBarActivity info = open(7, bundle("order_id", orderId));
		assertEquals(str(R.string.text_order_status_wait_complete), text(info, ID + "status"));
		assertTrue(screenText(info).contains("王芳将为您服务\n护士电话：\n13900000001"));
		assertEquals("确认完成", text(info, "tv_order_info_complete"));
		// Confirming completion sets status 4 and shows the comment button.
		click(info, "tv_order_info_complete");
		assertEquals("已完成", text(info, "tv_order_info_complete"));
		assertEquals(4, status(uid, orderId));
		assertTrue(info.findViewById(id(ID + "comment_btn")).isShown());
		// Reorder opens the form filled from this order's address and contact as newOrder set
		// them, but without a time, so submit still asks for one.
		click(info, "id_main_content_service_private_custom_reorder_btn");
		MyToolBarActivity form = next(info);
		assertEquals("a", text(form, ID + "site"));
		assertEquals("Li", text(form, ID + "contact"));
		click(form, ID + "btn");
		assertEquals(str(R.string.tip_input_service_time), toast());
	}

	@Test
	public void j13CancelWithReasons() throws Exception {
		String uid = login();
		String orderId = newOrder(uid, 24);
		// Paid but not accepted; cancelling such an order opens a page with reasons instead of the
		// dialog j11 sees for unpaid orders.
		paid(orderId, 0);
		MyToolBarActivity list = open(20, null);
		click(row(list, orderId), ID + "cancel");
		MyToolBarActivity cancel = next(list);
		assertEquals(4, ((AbsListView) cancel.findViewById(R.id.gv_reason)).getAdapter().getCount());
		// Submit with no reason chosen is refused.
		click(cancel, "tv_submit");
		assertEquals("请选择取消原因", toast());
		((AbsListView) cancel.findViewById(R.id.gv_reason)).performItemClick(null, 2, 0);
		type(cancel, "et_content", "改天再约");
		click(cancel, "tv_submit");
		assertTrue(cancel.isFinishing());
		assertEquals(3, status(uid, orderId));
		// The server keeps the chosen reason and the typed text joined by a space.
		assertTrue(get("/purchase/order/info?uid=" + uid + "&order_id=" + orderId).toString().contains("服务时间不合适 改天再约"));
	}

	/** Submit before the reasons have come asks for a reason (the stand-in answers nothing while held). */
	@Test
	public void j13SubmitBeforeReasonsLoad() {
		// Page 47 is the cancel page, opened directly with an order id and a reason type.
		Intent intent = new Intent(AppContext.getInstance(), MyToolBarActivity.class).putExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 47)
				.putExtra(MyToolBarActivity.BUNDLE_KEY_ARGS, bundle("order_id", "1", "reason_type", 1));
		// The click happens while the test holds the server's lock, so the reasons list is still
		// empty when submit is tapped.
		synchronized (server) {
			build(MyToolBarActivity.class, intent).get().findViewById(R.id.tv_submit).performClick();
		}
		assertEquals("请选择取消原因", toast());
	}

	@Test
	public void j14Comment() throws Exception {
		String uid = login();
		String orderId = newOrder(uid, -2);
		// Nurse 20002 serves this one, then the server is told the order is complete, so its row
		// offers a comment.
		paid(orderId, 20002);
		get("/purchase/order/complete?uid=" + uid + "&order_id=" + orderId);
		MyToolBarActivity list = open(20, null);
		click(row(list, orderId), ID + "comment_btn");
		MyToolBarActivity comment = next(list);
		// Submit with no service score is refused.
		click(comment, "id_comment_submit_btn");
		assertEquals(str(R.string.tip_order_comment_service_score), toast());
		((RatingBar) comment.findViewById(R.id.id_order_comment_service_score)).setRating(5);
		((RatingBar) comment.findViewById(R.id.id_order_comment_profession)).setRating(4);
		type(comment, "id_order_comment_content", "很专业");
		// Also taps the second choice on the comment page before sending.
		click(comment, "rl_choose2");
		click(comment, "id_comment_submit_btn");
		assertTrue(comment.isFinishing());
		// A comment moves the order to status 5, shown as commented in a freshly opened list.
		assertEquals(5, status(uid, orderId));
		assertEquals(str(R.string.text_order_status_already_comment), text(row(open(20, null), orderId), ID + "status"));
		// The comment text is listed among the comments of service item 101.
		assertTrue(get("/home/room_serivce/order/comment/list?service_item_id=101&page=1").toString().contains("很专业"));
	}

	@Test
	public void formChecks() throws Exception {
		String uid = login();
		newOrder(uid, 24);
		located();
		// Service type 4 is a company order, whose form starts at five people.
		MyToolBarActivity form = open(6, bundle("service_item_id", 401, "service_item_name", "企业员工体检", "service_type", 4));
		assertEquals("5", text(form, ID + "people_num_text"));
		// Each empty field is cleared in turn, showing that submit checks phone, contact, head
		// count, time, site, detailed site and mail in that order.
		type(form, ID + "phone", "");
		click(form, ID + "btn");
		assertEquals(str(R.string.tip_input_phone_number), toast());
		type(form, ID + "phone", "13900000000");
		type(form, ID + "contact", "");
		click(form, ID + "btn");
		assertEquals(str(R.string.tip_input_contact), toast());
		type(form, ID + "contact", "Li");
		// One below the preset five; the toast names five as the least head count.
		click(form, ID + "people_num_decrease");
		click(form, ID + "btn");
		assertEquals(str(R.string.tip_input_number_company) + "5", toast());
		// Back to five before the later checks.
		click(form, ID + "people_num_add");
		pickTime(form);
		type(form, ID + "site", "");
		click(form, ID + "btn");
		assertEquals(str(R.string.tip_input_site), toast());
		type(form, ID + "site", "a");
		type(form, ID + "better_site", "");
		click(form, ID + "btn");
		assertEquals(str(R.string.tip_input_better_site), toast());
		type(form, ID + "better_site", "b");
		click(form, ID + "btn");
		assertEquals(str(R.string.tip_input_mail), toast());
		type(form, ID + "mail", "hr@example.com");
		click(form, ID + "btn");
		assertTrue(form.isFinishing());
		JsonObject o = get("/purchase/order/list?uid=" + uid).getAsJsonArray("order_list").get(0).getAsJsonObject();
		assertEquals(4, o.get("service_type").getAsInt());
		// 5 people × 29900 cents = 149500.
		assertEquals(29900 * 5, o.get("price").getAsInt());
	}

	@Test
	public void formCityChecks() throws Exception {
		login();
		located();
		Bundle args = bundle("service_item_id", 101, "service_item_name", "打针输液", "service_type", 1);
		MyToolBarActivity form = open(6, args);
		// with no site picked, submit asks for what is missing, not for a city switch
		click(form, ID + "btn");
		assertEquals(str(R.string.tip_input_contact), toast());
		// A city the app does not serve is refused with a toast.
		pick(form, "广州市", "中心医院", 39.92);
		assertTrue(toast().startsWith("您选择的地址不在服务范围内"));
		// A fresh form, so the refused pick leaves nothing behind.
		form = open(6, args);
		// A served city other than the current one leaves the site empty and asks in a dialog
		// whether to switch cities.
		pick(form, "上海市", "中心医院", 39.92);
		assertEquals("", text(form, ID + "site"));
		// Confirming switches the current city and opens the next page, which keeps the service
		// type 1 of the form.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_confirm");
		assertEquals("上海市", AppContextData.currentCity);
		MyToolBarActivity nurse = next(form);
		assertEquals(1, nurse.getIntent().getBundleExtra(MyToolBarActivity.BUNDLE_KEY_ARGS).getInt("service_type"));
	}

	/** A second pick in another city offers the city switch again. */
	@Test
	public void formCityOfferedAgain() throws Exception {
		login();
		located();
		MyToolBarActivity form = open(6, bundle("service_item_id", 101, "service_item_name", "打针输液", "service_type", 1));
		pick(form, "上海市", "中心医院", 39.92);
		// Cancelling the switch must not stop the form from asking again on the next pick in that
		// city.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_cancel");
		pick(form, "上海市", "儿童医院", 39.90);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void listButtonsByStatus() throws Exception {
		String uid = login();
		String toPay = newOrder(uid, 24);
		String toAccept = newOrder(uid, 24);
		paid(toAccept, 0);
		String toServe = newOrder(uid, 24);
		paid(toServe, 20001);
		String served = newOrder(uid, -2);
		paid(served, 20001);
		// A private custom order made through its own endpoint; its service time is in seconds,
		// one day ahead.
		String custom = get("/home/room_serivce/custom/private?uid=" + uid + "&tel=1&need_service=x&price=100&address=a&address_code=110100"
				+ "&service_time=" + (System.currentTimeMillis() / 1000 + 86400)).getAsJsonObject("order_info").get("order_id").getAsString();
		MyToolBarActivity list = open(20, null);
		// An unpaid order shows cancel and pay; paid, accepted and custom ones show only cancel; a
		// due, accepted one shows only complete.
		assertEquals("cancel pay ", buttons(row(list, toPay)));
		assertEquals("cancel ", buttons(row(list, toAccept)));
		assertEquals("cancel ", buttons(row(list, toServe)));
		assertEquals("cancel ", buttons(row(list, custom)));
		assertEquals("complete ", buttons(row(list, served)));
		// Completing from the list turns the row's button to comment and the order to status 4.
		click(row(list, served), "tv_complete_order");
		assertEquals("comment ", buttons(row(list, served)));
		assertEquals(4, status(uid, served));
	}

	/**
	 * Names the visible buttons of a row in a fixed order, each followed by a space, so a row
	 * showing cancel and pay gives "cancel pay ".
	 */
	static String buttons(View row) {
		String s = "";
		// The two arrays are parallel: names[i] is read and words[i] is written.
		String[] names = {ID + "cancel", ID + "pay", ID + "comment_btn", "tv_complete_order"};
		String[] words = {"cancel ", "pay ", "comment ", "complete "};
		for (int i = 0; i < names.length; i++) {
			s += row.findViewById(id(names[i])).getVisibility() == View.VISIBLE ? words[i] : "";
		}
		return s;
	}

	@Test
	public void priceAfterTicket() throws Exception {
		String uid = login();
		get("/account/user/consume_ticket/exchange?uid=" + uid + "&exchange_code=NURSE90");
		String orderId = newOrder(uid, 24);
		MyToolBarActivity pay = open(8, bundle("order_id", orderId));
		chooseTicket(pay);
		// 89.10 is 99.00 × 0.9.
		assertEquals("89.10", text(pay, ID + "pay_price"));
		click(pay, "id_order_pay_alipay");
		// With PayTask.paid false the payment fails, so page 11, the failure page, is started.
		click(pay, ID + "pay");
		waitFor(() -> Shadows.shadowOf(pay).peekNextStartedActivity() != null);
		assertEquals(11, Shadows.shadowOf(pay).getNextStartedActivity().getIntExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 0));
		// After the failed attempt the ticket list's first entry carries status 5.
		assertEquals(5, get("/account/user/consume_ticket/list?uid=" + uid).getAsJsonArray("ticket_list").get(0).getAsJsonObject().get("status").getAsInt());
	}

	@Test
	public void weichatAnswerOpensResultPage() throws Exception {
		String uid = login();
		String orderId = newOrder(uid, 24);
		MyToolBarActivity pay = open(8, bundle("order_id", orderId));
		// Runs a failing then a succeeding answer on the same pay page.
		for (boolean ok : new boolean[] {false, true}) {
			// Set only around the pay tap and reset in finally, so it never outlives this round.
			WXAPIFactory.paid = ok;
			try {
				click(pay, ID + "pay");
			} finally {
				WXAPIFactory.paid = false;
			}
			// Builds the entry activity from the intent the pay page started, as the payment app's
			// answer would.
			Activity wx = build(WXPayEntryActivity.class, Shadows.shadowOf(pay).getNextStartedActivity()).get();
			Intent page = Shadows.shadowOf(wx).getNextStartedActivity();
			// The entry page sends a success to page 10 and a failure to page 11, with the order
			// id, and finishes itself.
			assertEquals(ok ? 10 : 11, page.getIntExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 0));
			assertEquals(orderId, page.getBundleExtra(MyToolBarActivity.BUNDLE_KEY_ARGS).getString("order_id"));
			assertTrue(wx.isFinishing());
		}
	}
}
