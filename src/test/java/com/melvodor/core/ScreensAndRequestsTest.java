/*
 * Checks two of the app's screens and its request layer. It covers the address picker returning a
 * place to the form that asked for it, and the chat screen adding a sent message to its
 * conversation. It also covers ApiRequest calls parsed into page beans: a login by code followed
 * by a user lookup, and a wrong code seen through the login screen. The request tests pass an
 * Answer subclass as the handler and wait until its onSuccess has stored a bean.
 */
package com.melvodor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.gartavo.http.JsonResponseHandler;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.loopj.android.http.RequestParams;
import com.melvodor.AppTestCase;
import com.melvodor.activity.ChatActivity;
import com.melvodor.activity.LocationActivity;
import com.melvodor.activity.MyToolBarActivity;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.AccountLoginPage;
import com.melvodor.http.bean.page.AccountPage;
import com.melvodor.http.bean.page.CommonPage;

import java.util.List;

import apiserver.ApiServer;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's own screens on the stand-ins (the address picker and the chat), and the request path
 * from ApiRequest through HttpHelper and a handler to a bean.
 */
public class ScreensAndRequestsTest extends AppTestCase {

	/** Keeps the bean parsed from the answer; made as an anonymous subclass that fixes T. */
	private abstract static class Answer<T> extends JsonResponseHandler<T> {
		/**
		 * Stays null until onSuccess runs; call keeps checking it, so each request needs its own
		 * Answer.
		 */
		T page;

		@Override
		public void onSuccess(T page) {
			this.page = page;
		}

		/**
		 * Failures are dropped, so a failing call shows up only as a bean that never arrives; the
		 * wrong-code case is checked through the login screen's toast instead.
		 */
		@Override
		public void onFailure(String message, Throwable error) {
		}
	}

	/** Sends the request through ApiRequest and answers the bean its handler parsed. */
	private <T> T call(ApiRequest api, RequestParams params, Answer<T> answer) {
		// The bean arrives through the handler, so call waits until page is set rather than
		// reading it right after request.
		api.request(params, answer);
		waitFor(() -> answer.page != null);
		return answer.page;
	}

	@Test
	public void locationActivityReturnsAddressToItsCaller() {
		// The position is set in system properties and cleared in the finally block, so a failed
		// assertion does not leave it behind for later tests.
		System.setProperty("stub.location.latitude", "31.23");
		System.setProperty("stub.location.longitude", "121.47");
		System.setProperty("stub.location.city", "上海市");
		try {
			MyToolBarActivity form = open(12, null);
			form.findViewById(R.id.tv_service_site).performClick();
			// The form's site field starts LocationActivity for a result. Robolectric only records
			// that start, so the test builds the picker from the recorded intent itself.
			ShadowActivity.IntentForResult pick = Shadows.shadowOf(form).getNextStartedActivityForResult();
			Activity loc = build(LocationActivity.class, pick.intent).get();
			// The picker fills in its city from the position set above.
			assertEquals("上海市", ((TextView) loc.findViewById(R.id.et_location_city)).getText().toString());
			type(loc, R.id.et_location_name, "静安寺");
			type(loc, R.id.et_location_address, "南京西路1686号");
			loc.findViewById(R.id.btn_location_confirm).performClick();
			assertTrue(loc.isFinishing());
			Intent data = Shadows.shadowOf(loc).getResultIntent();
			// The result carries the latitude of the position, compared here within 1e-9.
			assertEquals(31.23, data.getDoubleExtra("selected_latitude", 0), 1e-9);

			// The result is handed back to the form by hand; the picked name must then appear in
			// the site field.
			Shadows.shadowOf(form).receiveResult(pick.intent, Shadows.shadowOf(loc).getResultCode(), data);
			assertEquals("静安寺", ((TextView) form.findViewById(R.id.tv_service_site)).getText().toString());
		} finally {
			System.clearProperty("stub.location.latitude");
			System.clearProperty("stub.location.longitude");
			System.clearProperty("stub.location.city");
		}
	}

	@Test
	public void chatActivitySendsIntoTheConversation() throws Exception {
		// A new account name for each run, derived from nanoTime, so createAccount never meets a
		// name created by an earlier run.
		String me = "u" + System.nanoTime();
		EMClient.getInstance().createAccount(me, "123456");
		EMClient.getInstance().login(me, "123456", new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String message) {
				// A failed login throws from the callback.
				throw new AssertionError(message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		Activity chat = build(ChatActivity.class,
				new Intent().putExtra("userId", "service_dabai")).get();
		type(chat, R.id.et_chat_input, "护士几点到？");
		chat.findViewById(R.id.btn_chat_send).performClick();

		// The last message in the service_dabai conversation must be the one just sent, from this
		// user, with the typed text.
		List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("service_dabai").getAllMessages();
		EMMessage last = sent.get(sent.size() - 1);
		assertEquals(me, last.getFrom());
		assertEquals("护士几点到？", last.getText());
		ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		// The list shows the message with the 我： prefix, and the input box is emptied.
		assertEquals("我：护士几点到？", list.getAdapter().getItem(list.getCount() - 1));
		assertEquals("", ((TextView) chat.findViewById(R.id.et_chat_input)).getText().toString());
		EMClient.getInstance().logout(true);
	}

	@Test
	public void loginWithCodeThenReadTheUserBack() {
		String phone = newPhone();
		RequestParams params = new RequestParams("phone_number", phone);
		// Requests a code for a fresh phone. The same params object, still holding the phone, then
		// gets the code the server last issued for it.
		assertTrue(call(ApiRequest.accountLoginVcode, params, new Answer<CommonPage>() {}).isSuccess());

		params.put("v_code", ApiServer.lastCode(phone));
		AccountLoginPage login = call(ApiRequest.accountLogin, params, new Answer<AccountLoginPage>() {});
		assertTrue(login.isSuccess());
		assertEquals(0, login.getResultCode());

		// The uid returned by the login is used to read the account back; it must carry the same
		// uid and the phone that was used.
		AccountPage info = call(ApiRequest.account, new RequestParams("uid", login.getUser().getUid()),
				new Answer<AccountPage>() {});
		assertEquals(login.getUser().getUid(), info.getUser().getUid());
		assertEquals(phone, info.getUser().getTel());
	}

	@Test
	public void wrongCodeReachesOnFailureWithTheServersMessage() {
		MyToolBarActivity act = open(14, null);
		String phone = newPhone();
		type(act, R.id.id_account_login_phone_text, phone);
		act.findViewById(R.id.id_account_login_vcode_btn).performClick();
		settle();
		// The typed code is chosen to differ from the issued one: 000000, or 111111 if 000000
		// happens to be the issued code.
		type(act, R.id.id_account_login_vcode_text, "000000".equals(ApiServer.lastCode(phone)) ? "111111" : "000000");
		act.findViewById(R.id.id_account_login_btn).performClick();
		settle();
		// The server's message reaches the toast and the login page stays open.
		assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
	}
}
