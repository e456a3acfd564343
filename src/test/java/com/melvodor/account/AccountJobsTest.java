/*
 * Drives each account job end to end through MyToolBarActivity pages opened by page number,
 * checking both what the screen and toasts show and what ApiServer holds afterwards through get.
 * Most tests first log a fresh user in with login, so each has its own account on the server, then
 * open a page, type into and click its views, and call settle after each step that sends a
 * request. Pages that a click starts are followed with next or start, and results go back to the
 * caller through answer or receiveResult. Because of this, the order of peek and get calls on the
 * started-activity queue matters. AccountRulesTest also imports click.
 */
package com.melvodor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.melvodor.AppTestCase;
import com.melvodor.activity.MyToolBarActivity;
import com.melvodor.activity.WelcomeActivity;
import com.melvodor.common.AppContextData;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.control.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import com.google.gson.JsonObject;
import com.veltador.framework.widget.wheel.AbWheelView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The account jobs (J1-J16 of the account job list), each run from its start against the API
 * server stand-in, with its harmless mistake.
 */
public class AccountJobsTest extends AppTestCase {

	/**
	 * Calls the view's click listener directly, with no touch events. If the id is not in the
	 * current layout, findViewById returns null and the call throws, which fails the test.
	 */
	static void click(Activity act, int id) {
		act.findViewById(id).performClick();
	}

	/** The main page opened on its my tab, as goMy and the push click do (its toolbar set after 300 ms). */
	MyToolBarActivity myTab() {
		Bundle args = new Bundle();
		args.putInt("tab_index", 3);
		MyToolBarActivity act = open(1, args);
		// The one-second advance runs the delayed toolbar setup before a test reads the menu.
		// settle then waits for the requests the tab started.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		settle();
		return act;
	}

	@Test
	public void j1MyTabLoggedOutThenIn() throws Exception {
		MyToolBarActivity act = myTab();
		// While logged out, the name row shows the bind-phone string and the voucher count stays
		// hidden.
		assertEquals(str(R.string.str_account_bind_phone), text(act, R.id.id_account_user_name));
		assertFalse(act.findViewById(R.id.id_account_consume_ticket_count).isShown());
		click(act, R.id.ll_user_name);
		// The name click asks for a result: page 14, the page j2 logs in on, with request code 4.
		ShadowActivity.IntentForResult login = Shadows.shadowOf(act).getNextStartedActivityForResult();
		assertEquals(14, login.intent.getIntExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 0));
		assertEquals(4, login.requestCode);

		// Logs in outside the app, then redeems NEW10 on the server so that the refreshed tab has
		// one voucher to count.
		String uid = login();
		get("/account/user/consume_ticket/exchange?exchange_code=NEW10&uid=" + uid);
		// Answering the login request with RESULT_OK leads the tab to show the user. settle waits
		// for that before the screen is read.
		Shadows.shadowOf(act).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
		settle();
		String screen = screenText(act);
		assertTrue(screen, screen.contains("1张"));
		assertTrue(screen, screen.contains(AccessTokenKeeper.readAccessToken(act).getUserName()));
		assertTrue(act.findViewById(R.id.id_account_order).isShown());
	}

	@Test
	public void j2LoginWithSmsCode() {
		MyToolBarActivity act = open(14, null);
		click(act, R.id.id_account_login_vcode_btn);
		// With no phone typed, the code button refuses with a toast before any request is sent.
		assertEquals(str(R.string.tip_input_phone_number), toast());

		String phone = newPhone();
		type(act, R.id.id_account_login_phone_text, phone);
		click(act, R.id.id_account_login_vcode_voice);
		settle();
		assertEquals("语音验证码已发送，请注意接听电话", toast());
		click(act, R.id.id_account_login_vcode_btn);
		settle();
		// Once a code is sent, the button shows a countdown number instead of its label. A second
		// click while it counts only toasts.
		assertTrue(text(act, R.id.id_account_login_vcode_btn).matches("\\d+"));
		click(act, R.id.id_account_login_vcode_btn);
		assertEquals(str(R.string.tip_input_count_down), toast());
		// Advancing 61 seconds of looper time runs the countdown to its end, so the label comes
		// back.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertEquals(str(R.string.str_account_login_vcode_btn), text(act, R.id.id_account_login_vcode_btn));

		// ApiServer.lastCode gives the code the server issued for this phone, so the login uses a
		// code the server accepts.
		type(act, R.id.id_account_login_vcode_text, ApiServer.lastCode(phone));
		click(act, R.id.id_account_login_btn);
		settle();
		// A successful login finishes the page with RESULT_OK and keeps a valid token whose user
		// name is the phone.
		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(act).getResultCode());
		AccessTokenKeeper keeper = AccessTokenKeeper.readAccessToken(act);
		assertTrue(keeper.isLogin());
		assertTrue(keeper.isSessionValid());
		assertEquals(phone, keeper.getUserName());
	}

	@Test
	public void j3LoginWithWechat() {
		MyToolBarActivity act = open(14, null);
		assertTrue(act.findViewById(R.id.fl_account_wechat_login).isShown());
		// This button logs in without a typed phone. The kept user name then starts with the fixed
		// prefix checked below.
		click(act, R.id.fl_account_wechat_login);
		settle();
		assertTrue(act.isFinishing());
		assertTrue(AccessTokenKeeper.readAccessToken(act).getUserName().startsWith("微信用户"));
	}

	/** Clicks the dialog shown last: its list row, or its positive button when row < 0. */
	static void dialogClick(int row) {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		if (row < 0) {
			// The positive button's id comes from com.gartavo.R, the dialog library's resources,
			// not from the app's R.
			d.findViewById(com.gartavo.R.id.fw_dialog_positive).performClick();
		} else {
			// The list is the first child of the dialog's content container. performItemClick with
			// a null view passes row as both the position and the id.
			ListView list = (ListView) ((ViewGroup) d.findViewById(com.gartavo.R.id.fw_dialog_content)).getChildAt(0);
			list.performItemClick(null, row, row);
		}
	}

	/** Answers the activity's last request for a result. */
	static void answer(Activity act, Intent data) {
		// getNextStartedActivityForResult removes the request it returns, so a later call sees the
		// next one. The answer is always RESULT_OK.
		Intent req = Shadows.shadowOf(act).getNextStartedActivityForResult().intent;
		Shadows.shadowOf(act).receiveResult(req, Activity.RESULT_OK, data);
	}

	@Test
	public void j4EditProfile() throws Exception {
		String uid = login();
		MyToolBarActivity act = open(28, null);
		click(act, R.id.rl_nickname);
		// peek leaves the request queued, so that answer can take it once the name page has
		// produced its result.
		MyToolBarActivity name = start(Shadows.shadowOf(act).peekNextStartedActivityForResult().intent);
		// A blank name is refused with a toast and nothing is saved.
		type(name, R.id.et_content, " ");
		Shadows.shadowOf(name).clickMenuItem(R.id.id_menu_question_add_right);
		assertEquals("请先填写昵称", toast());
		type(name, R.id.et_content, "小王");
		Shadows.shadowOf(name).clickMenuItem(R.id.id_menu_question_add_right);
		// The name page's result intent is handed back to the profile page as the answer to its
		// request.
		answer(act, Shadows.shadowOf(name).getResultIntent());
		settle();
		click(act, R.id.rl_sex);
		// Row 2 of the sex dialog is stored as sex 3 below, one more than the row index.
		dialogClick(2);
		settle();
		click(act, R.id.rl_age);
		((AbWheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelView1)).setCurrentItem(29);
		dialogClick(-1);
		settle();

		// The portrait step runs with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File picked = File.createTempFile("pick", ".png");
		click(act, R.id.rl_portrait);
		// Row 0 of the portrait dialog starts a pick request, answered with the temp file. The
		// page then asks for a crop.
		dialogClick(0);
		answer(act, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = Shadows.shadowOf(act).peekNextStartedActivityForResult().intent;
		// Writes three bytes to the crop's output file before answering the crop with no data, so
		// the page has a file to upload.
		Files.write(new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath(), new byte[] {1, 2, 3});
		answer(act, null);
		settle();
		JsonObject user = get("/account/user/info?uid=" + uid).getAsJsonObject("user");
		assertEquals("小王", user.get("user_name").getAsString());
		assertEquals(3, user.get("sex").getAsInt());
		assertEquals(30, user.get("age").getAsInt());
		// The uploaded portrait's stored URL contains /api/upload/ on the server.
		assertTrue(user.get("portrait").getAsString().contains("/api/upload/"));
		assertEquals("小王\n女\n30", text(act, R.id.tv_nickname) + "\n" + text(act, R.id.tv_sex) + "\n" + text(act, R.id.tv_age));
	}

	@Test
	public void j5Logout() throws Exception {
		login();
		MyToolBarActivity act = open(28, null);
		// No settle is needed: the toast, the finish and the cleared login are all checked right
		// after the click.
		click(act, R.id.tv_login_out);
		assertEquals(str(R.string.tip_logout_success), toast());
		assertTrue(act.isFinishing());
		assertFalse(AccessTokenKeeper.readAccessToken(act).isLogin());
	}

	@Test
	public void j6Vouchers() throws Exception {
		login();
		MyToolBarActivity act = myTab();
		click(act, R.id.id_account_consume_ticket);
		MyToolBarActivity list = next(act);
		click(list, R.id.id_account_ticket_top_vcode_btn);
		// An empty exchange code is refused with a toast before any request.
		assertEquals(str(R.string.tip_exchange_code), toast());
		type(list, R.id.id_account_ticket_top_vcode_text, "care50");
		click(list, R.id.id_account_ticket_top_vcode_btn);
		settle();
		// A redeemed code empties the input field and adds its voucher to the list.
		assertEquals("", text(list, R.id.id_account_ticket_top_vcode_text));
		assertTrue(screenText(list).contains("50元代金券"));
		Shadows.shadowOf(list).clickMenuItem(R.id.id_menu_account_ticket_right);
		// The menu item opens page 2 with a browser_url that ends in the instructions path.
		Intent h5 = Shadows.shadowOf(list).getNextStartedActivity();
		assertEquals(2, h5.getIntExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 0));
		assertTrue(h5.getBundleExtra(MyToolBarActivity.BUNDLE_KEY_ARGS).getString("browser_url").endsWith("/consume_ticket/instructions"));
	}

	@Test
	public void j7PickVoucherForPayment() throws Exception {
		String uid = login();
		get("/account/user/consume_ticket/exchange?exchange_code=NEW10&uid=" + uid);
		// The order is created directly on the server for service item 101, with a service time
		// 86400000 ms (one day) ahead.
		String order = get("/purchase/order/create?service_item_id=101&address=a&tel=13900000000&service_time="
				+ (System.currentTimeMillis() + 86400000L) + "&uid=" + uid).getAsJsonObject("order_info").get("order_id").getAsString();
		Bundle args = new Bundle();
		args.putString("order_id", order);
		MyToolBarActivity pay = open(8, args);
		click(pay, R.id.id_order_consume_ticket_layout);
		MyToolBarActivity list = start(Shadows.shadowOf(pay).peekNextStartedActivityForResult().intent);
		// When the list is opened to pick a voucher for payment, it hides its code entry.
		assertFalse(list.findViewById(R.id.id_account_ticket_top_vcode_layout).isShown());
		ListView rows = list.findViewById(R.id.listview);
		// Picking row 0 finishes the list at once, with no request. Its result is then returned to
		// the pay page.
		rows.performItemClick(null, 0, 0);
		assertTrue(list.isFinishing());
		answer(pay, Shadows.shadowOf(list).getResultIntent());
		settle();
		assertEquals("新用户10元代金券", text(pay, R.id.id_main_content_service_company_order_consume_ticket));
	}

	@Test
	public void j8Messages() throws Exception {
		MyToolBarActivity act = myTab();
		// While logged out, the message item leads to page 14 instead of to the list.
		assertTrue(act.getToolBar().getMenu().findItem(R.id.id_menu_home_right).isVisible());
		Shadows.shadowOf(act).clickMenuItem(R.id.id_menu_home_right);
		assertEquals(14, Shadows.shadowOf(act).getNextStartedActivity().getIntExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 0));
		String uid = login();
		Shadows.shadowOf(act).clickMenuItem(R.id.id_menu_home_right);
		MyToolBarActivity list = next(act);
		ListView rows = list.findViewById(R.id.listview);
		assertTrue(screenText(list).contains("系统消息"));
		// A row click shows a dialog. A long press on row 1, confirmed with the positive button,
		// deletes that message.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
		dialogClick(-1);
		settle();
		// The adapter counts one item more than the messages left, and the server also lists one.
		assertEquals(1, rows.getAdapter().getCount() - 1);
		assertEquals(1, get("/message/list?uid=" + uid).getAsJsonArray("message_list").size());
	}

	@Test
	public void j9Feedback() throws Exception {
		login();
		MyToolBarActivity settings = open(32, null);
		click(settings, R.id.id_account_feedback);
		MyToolBarActivity act = next(settings);
		click(act, R.id.id_account_feedback_btn);
		// Empty feedback is refused with a toast before any request.
		assertEquals(str(R.string.tip_feedback_empty), toast());
		type(act, R.id.id_account_feedback_text, "希望增加夜间服务");
		click(act, R.id.id_account_feedback_btn);
		settle();
		assertTrue(act.isFinishing());
	}

	@Test
	public void j10CheckForUpdate() {
		MyToolBarActivity act = open(32, null);
		click(act, R.id.rl_check_package);
		// The checking toast appears at once. The update dialog, titled with version 1.1.0,
		// appears only after settle has let the server's answer arrive.
		assertEquals(str(R.string.core_upgrade_checking), toast());
		settle();
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(str(R.string.core_upgrade_title) + " 1.1.0", ((TextView) d.findViewById(com.gartavo.R.id.fw_dialog_title)).getText().toString());
		assertTrue(d.isShowing());
	}

	@Test
	public void j11Share() throws Exception {
		MyToolBarActivity act = open(19, null);
		click(act, R.id.id_account_share_weichat_btn);
		// While logged out, sharing leads to page 14.
		assertEquals(14, Shadows.shadowOf(act).getNextStartedActivity().getIntExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 0));
		String uid = login();
		click(act, R.id.id_account_share_weichat_btn);
		settle();
		click(act, R.id.id_account_share_weichat_circle_btn);
		settle();
		// WXAPIFactory.getShared() records each share request in click order, so the last two are
		// the friend share and then the timeline share.
		int n = WXAPIFactory.getShared().size();
		SendMessageToWX.Req friend = WXAPIFactory.getShared().get(n - 2);
		SendMessageToWX.Req circle = WXAPIFactory.getShared().get(n - 1);
		assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, circle.scene);
		assertEquals("上门护理，专业护士到家", circle.title);
		assertTrue(circle.link.endsWith("?uid=" + uid));
	}

	@Test
	public void j12ContactService() {
		// Starts from WelcomeActivity with no intent. waitFor runs the looper, delayed tasks
		// included, until it starts the next activity.
		Activity splash = build(WelcomeActivity.class, null).get();
		waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
		MyToolBarActivity act = next(splash);
		((TabWidget) act.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
		settle();
		assertEquals("400-800-1234", text(act, R.id.id_account_service_tel));
		click(act, R.id.id_account_contact_service);
		dialogClick(-1);
		// The positive button starts ACTION_DIAL with the service number shown on the tab.
		Intent dial = Shadows.shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-1234", dial.getDataString());
	}

	/** Picks the row of the list or grid view with the id, once it is loaded. */
	void pickRow(Activity act, int id, int row) {
		AdapterView<?> rows = act.findViewById(id);
		// The item is waited for because rows come from the server. The row's child view is then
		// passed as the clicked view.
		waitFor(() -> rows.getItemAtPosition(row) != null);
		rows.performItemClick(rows.getChildAt(row), row, row);
	}

	@Test
	public void j13NurseJoin() throws Exception {
		String uid = login();
		MyToolBarActivity ready = open(17, null);
		click(ready, R.id.id_account_nurse_join_btn);
		settle();
		assertTrue(ready.isFinishing());
		// The controller is kept so that the form can be paused and resumed below.
		ActivityController<MyToolBarActivity> page = build(MyToolBarActivity.class,
				Shadows.shadowOf(ready).getNextStartedActivity());
		settle();
		MyToolBarActivity form = page.get();
		type(form, R.id.et_name, "李护士");
		type(form, R.id.et_work_age, "5");
		click(form, R.id.ll_hospital);
		MyToolBarActivity cities = next(form);
		// City row 0 opens the hospital list. Hospital row 1 sets the hospital, which the form
		// shows only after the pause and resume.
		pickRow(cities, R.id.id_grid_view, 0);
		MyToolBarActivity hospitals = next(cities);
		pickRow(hospitals, R.id.listview, 1);
		page.pause().resume();
		assertFalse(text(form, R.id.tv_hospital).isEmpty());
		click(form, R.id.ll_dept);
		MyToolBarActivity depts = start(Shadows.shadowOf(form).peekNextStartedActivityForResult().intent);
		pickRow(depts, R.id.listview, 0);
		answer(form, Shadows.shadowOf(depts).getResultIntent());
		assertFalse(text(form, R.id.tv_dept).isEmpty());
		File photo = File.createTempFile("card", ".jpg");
		// Each of the three photo slots is answered with the same temp file in SELECTED_PHOTOS.
		for (int id : new int[] {R.id.ll_update_1, R.id.ll_update_2, R.id.ll_update_3}) {
			click(form, id);
			answer(form, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath()))));
		}
		Shadows.shadowOf(form).clickMenuItem(R.id.id_menu_question_add_right);
		settle();
		assertTrue(form.isFinishing());
		// After the submit the user's status on the server is 2. A second join attempt only
		// toasts, and the my tab shows the pending label.
		assertEquals(2, get("/account/user/info?uid=" + uid).getAsJsonObject("user").get("status").getAsInt());

		ready = open(17, null);
		click(ready, R.id.id_account_nurse_join_btn);
		settle();
		assertEquals("您已申请加入，请等待审核", toast());
		assertTrue(screenText(myTab()).contains("认证中"));
	}

	@Test
	public void j14HealthRecords() throws Exception {
		String uid = login();
		MyToolBarActivity list = open(34, null);
		// The add row is waited for until findViewById finds it in the loaded list.
		waitFor(() -> list.findViewById(R.id.rl_add_dangan) != null);
		click(list, R.id.rl_add_dangan);
		MyToolBarActivity add = next(list);
		click(add, R.id.tv_submit);
		assertEquals("请输入姓名", toast());
		type(add, R.id.et_name, "张阿姨");
		click(add, R.id.tv_women);
		type(add, R.id.et_age, "62");
		type(add, R.id.et_content, "高血压");
		click(add, R.id.tv_submit);
		settle();
		assertTrue(add.isFinishing());

		MyToolBarActivity again = open(34, null);
		// screenText puts the new record's name, its age with suffix and its illness on
		// consecutive lines.
		assertTrue(screenText(again).contains("张阿姨\n62岁\n高血压"));
		pickRow(again, R.id.listview, 0);
		MyToolBarActivity edit = next(again);
		// Picking a row opens the same form in edit mode, prefilled with the record.
		assertEquals("修改健康档案", edit.getCustomTitle().getText().toString());
		assertEquals("张阿姨", text(edit, R.id.et_name));
		type(edit, R.id.et_age, "63");
		click(edit, R.id.tv_submit);
		settle();
		assertEquals("63", get("/record/list?uid=" + uid).getAsJsonArray("record_list").get(0).getAsJsonObject().get("age").getAsString());

		ListView rows = again.findViewById(R.id.listview);
		// A long press on row 0 confirmed with the positive button deletes the record, both on the
		// server and on the screen.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		dialogClick(-1);
		settle();
		assertEquals(0, get("/record/list?uid=" + uid).getAsJsonArray("record_list").size());
		assertFalse(screenText(again).contains("张阿姨"));
	}

	@Test
	public void j15ChooseRecordToAsk() throws Exception {
		MyToolBarActivity main = open(43, null);
		Shadows.shadowOf(main).clickMenuItem(R.id.id_menu_home_add_question);
		// While logged out, the add-question item only toasts.
		assertEquals("请先添加课程", toast());
		String uid = login();
		get("/record/create?name=Li&age=30&sex=1&illness=x&uid=" + uid);
		Shadows.shadowOf(main).clickMenuItem(R.id.id_menu_home_add_question);
		MyToolBarActivity list = next(main);
		// Row 1 picks the first server record, so one row sits ahead of the records.
		pickRow(list, R.id.listview, 1);
		assertTrue(list.isFinishing());
		Intent ask = Shadows.shadowOf(list).getNextStartedActivity();
		assertEquals(36, ask.getIntExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 0));
		int id = get("/record/list?uid=" + uid).getAsJsonArray("record_list").get(0).getAsJsonObject().get("record_id").getAsInt();
		assertEquals(id, ask.getBundleExtra(MyToolBarActivity.BUNDLE_KEY_ARGS).getInt("recordId"));
	}

	@Test
	public void j16AddCourse() throws Exception {
		login();
		MyToolBarActivity act = open(35, null);
		click(act, R.id.tv_submit);
		assertEquals("请输入课程码添加课程", toast());
		type(act, R.id.et_course_code, "1001");
		click(act, R.id.tv_submit);
		settle();
		// Code 1001 is kept in AppContextData.code. Then a dialog is confirmed and the page
		// finishes.
		assertEquals(1001, AppContextData.code);
		dialogClick(-1);
		assertTrue(act.isFinishing());

		// Code 1000 instead starts page 45 with hospital id 1.
		act = open(35, null);
		type(act, R.id.et_course_code, "1000");
		click(act, R.id.tv_submit);
		settle();
		Intent list = Shadows.shadowOf(act).getNextStartedActivity();
		assertEquals(45, list.getIntExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 0));
		assertEquals(1, list.getBundleExtra(MyToolBarActivity.BUNDLE_KEY_ARGS).getInt("hospitalId"));
	}

	@Test
	public void j16CodeThatIsNoNumberIsRefused() {
		MyToolBarActivity act = open(35, null);
		// 12345678901 is above Integer.MAX_VALUE (2147483647), and it gets the same toast as an
		// empty code.
		type(act, R.id.et_course_code, "12345678901");
		click(act, R.id.tv_submit);
		assertEquals("请输入课程码添加课程", toast());
	}
}
