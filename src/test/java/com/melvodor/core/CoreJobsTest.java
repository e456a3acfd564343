/*
 * Drives the app's core screens end to end under Robolectric: each test opens a screen, either
 * from the launcher splash or by page number through open, clicks its views, and checks the
 * result. The checks look at views, toasts, dialogs, recorded started intents, broadcast receivers
 * or the shared cache. The chosen city lives in static fields of AppContextData and the position
 * lives in system properties, and both outlive a single test. For that reason the @Before method
 * clears both and places the user in 北京市, and the @After method clears them again. splashToMain
 * and tabs serve the tests that start from the launcher icon.
 */
package com.melvodor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentTabHost;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartavo.core.AppConfig;
import com.gartavo.utils.MD5Util;
import com.gartavo.utils.OnlineParamUtils;
import com.melvodor.AppTestCase;
import com.melvodor.activity.MyToolBarActivity;
import com.melvodor.activity.WelcomeActivity;
import com.melvodor.common.AppContext;
import com.melvodor.common.AppContextData;
import com.melvodor.common.JavaScript;
import com.melvodor.control.R;
import com.melvodor.dialog.ServiceLocationDialog;
import com.melvodor.fragment.MainFragment;
import com.melvodor.http.bean.part.AddressCity;
import com.melvodor.receiver.UpgradeReceiver;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.veltador.framework.base.cache.CacheManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The core jobs (J1-J11 of the core job list): the start, the main page, the city, the location
 * check, the message menu, the exit, the web page and its cache, push, the update and online
 * parameters, each run from its start against the API server stand-in.
 */
public class CoreJobsTest extends AppTestCase {

	/**
	 * Runs before each test: it first wipes any city, code or position, then sets a position in
	 * 北京市. j1j2 expects that city in the title, and j4 replaces it with its own call to locate
	 * before opening the page.
	 */
	@Before
	public void locatedInBeijing() {
		noCity();
		locate("北京市", "39.915", "116.404");
	}

	/** No city chosen and no position, as before the test (the city is static state). */
	@After
	public void noCity() {
		// Both the city object and its numeric code are reset, so no test's home page loads with
		// the city an earlier test picked; j3, for example, leaves 310100 here.
		AppContextData.currentCity = null;
		AppContextData.adressCode = 0;
		// These are the three properties that locate writes; clearing them means the next test
		// sees no position until it sets one.
		System.clearProperty("stub.location.latitude");
		System.clearProperty("stub.location.longitude");
		System.clearProperty("stub.location.city");
	}

	/**
	 * Stores a position as three strings in system properties. It only affects screens opened
	 * after it runs, which is why j4 calls it before open(1, null).
	 */
	private static void locate(String city, String latitude, String longitude) {
		System.setProperty("stub.location.latitude", latitude);
		System.setProperty("stub.location.longitude", longitude);
		System.setProperty("stub.location.city", city);
	}

	/** The main page as the splash opens it. */
	private MyToolBarActivity splashToMain() {
		// Starts the splash with the MAIN/LAUNCHER intent, the same intent the launcher icon
		// sends.
		Activity splash = build(WelcomeActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
		// The splash starts the main page only after its own work, so the test waits until
		// Robolectric has recorded a started activity before handing the splash to next.
		waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
		return next(splash);
	}

	/**
	 * The cast holds only for an activity whose layout contains id_main_tabhost as a support
	 * FragmentTabHost, that is, the main page returned by splashToMain.
	 */
	private static FragmentTabHost tabs(Activity act) {
		return (FragmentTabHost) act.findViewById(R.id.id_main_tabhost);
	}

	@Test
	public void j1j2SplashToMainWithThreeTabs() {
		MyToolBarActivity act = splashToMain();
		assertEquals(str(R.string.app_name), act.getCustomTitle().getText().toString());
		// The top-level page shows no back arrow in its toolbar.
		assertNull(act.getToolBar().getNavigationIcon());
		assertTrue(act.getCurrentFragment() instanceof MainFragment);
		FragmentTabHost tabs = tabs(act);
		assertEquals(3, tabs.getTabWidget().getTabCount());
		assertEquals(str(R.string.str_main_tab_name_home), tabs.getCurrentTabTag());
		// The city title becomes visible only once the position has been resolved, so the test
		// waits for it before comparing with the 北京市 set in @Before.
		waitFor(() -> act.getLeftTitle().isShown());
		assertEquals("北京市", act.getLeftTitle().getText().toString());

		// Index 2 is the third tab, tagged str_main_tab_name_my; on it the city title hides and
		// the toolbar's first menu item shows.
		tabs.getTabWidget().getChildTabViewAt(2).performClick();
		settle();
		assertEquals(str(R.string.str_main_tab_name_my), tabs.getCurrentTabTag());
		assertFalse(act.getLeftTitle().isShown());
		assertTrue(act.getToolBar().getMenu().getItem(0).isVisible());
	}

	@Test
	public void j3CityChoiceReloadsHome() {
		// Page 1 opens the main page directly, skipping the splash.
		MyToolBarActivity act = open(1, null);
		ViewGroup dots = (ViewGroup) act.findViewById(R.id.view_pager_indicator);
		// In 北京市 the slide pager shows four indicator dots; after switching to 上海市 below, the
		// count must drop to three.
		assertEquals(4, dots.getChildCount());

		waitFor(() -> act.getLeftTitle().isShown());
		act.getLeftTitle().performClick();
		// Clicking the city title opens a PopupWindow, which Robolectric records as the latest one
		// on the application's shadow.
		PopupWindow popup = Shadows.shadowOf(AppContext.getInstance()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView cities = (GridView) popup.getContentView().findViewById(R.id.gv_city);
		// Position 1 of the city grid is 上海市. Clicking it must close the popup, retitle the page,
		// and store 310100 in the static adressCode.
		assertEquals("上海市", ((AddressCity) cities.getAdapter().getItem(1)).getName());
		cities.performItemClick(null, 1, 1);
		settle();
		assertFalse(popup.isShowing());
		assertEquals("上海市", act.getLeftTitle().getText().toString());
		assertEquals(310100, AppContextData.adressCode);
		// the home reloaded with Shanghai's code: the nurse-join slide is Beijing's only
		assertEquals(3, dots.getChildCount());
	}

	@Test
	public void j4LocatedCityOutsideServiceShowsDialog() {
		// Replaces the @Before position with 广州市 before the page opens, so the location check
		// finds a city outside the service list.
		locate("广州市", "23.129", "113.264");
		MyToolBarActivity act = open(1, null);
		assertEquals("广州市", act.getLeftTitle().getText().toString());
		// The service dialog is taken from Robolectric's record of the latest dialog. Its text
		// starts with the located city followed by the "not in" phrase, and tv_know closes it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ServiceLocationDialog);
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(R.id.tv_result)).getText().toString().startsWith("系统定位您现在广州市，不在"));
		dialog.findViewById(R.id.tv_know).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void j5MessageMenuLoginOrMessages() throws Exception {
		MyToolBarActivity act = open(1, null);
		Shadows.shadowOf(act).clickMenuItem(R.id.id_menu_home_right);
		// Without a login, the message menu item starts page 14, the login page, instead of the
		// message list.
		assertEquals(14, Shadows.shadowOf(act).getNextStartedActivity().getIntExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 0));

		// After logging in, the same menu item opens the message list; the welcome message is
		// checked only after the list has loaded.
		login();
		Shadows.shadowOf(act).clickMenuItem(R.id.id_menu_home_right);
		MyToolBarActivity messages = next(act);
		assertEquals(str(R.string.str_account_message), messages.getCustomTitle().getText().toString());
		waitFor(() -> screenText(messages).contains("欢迎使用上门护理服务"));
		assertTrue(screenText(messages).contains("欢迎使用上门护理服务"));
	}

	@Test
	public void j6DoubleBackExits() {
		// The first back press only shows the exit tip and keeps the activity; the second press,
		// which comes straight after with no time between, finishes it.
		MyToolBarActivity act = open(1, null);
		act.onBackPressed();
		assertEquals(str(R.string.core_exit_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		act.onBackPressed();
		assertTrue(act.isFinishing());
	}

	@Test
	public void j7WebPageAndItsBridge() {
		MyToolBarActivity login = open(14, null);
		// The user agreement link on the login page opens the web page that is checked below.
		login.findViewById(R.id.id_account_login_agreement).performClick();
		// The pool's task count is read before the web page opens, so the difference afterwards
		// counts the requests that page made: exactly one when online.
		long requests = pool.getTaskCount();
		MyToolBarActivity act = next(login);
		ShadowWebView web = Shadows.shadowOf((android.webkit.WebView) act.findViewById(R.id.reading_webview));
		waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
		// online, the page is loaded from the network, by one request
		assertEquals(WebSettings.LOAD_DEFAULT, ((android.webkit.WebView) act.findViewById(R.id.reading_webview)).getSettings().getCacheMode());
		assertEquals(1, pool.getTaskCount() - requests);
		// The HTML is loaded with the API domain plus "/" as its base URL, so relative links on
		// the page resolve against the server.
		assertEquals(AppConfig.API_DOMAIN + "/", web.getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<title>用户协议</title>"));

		// the page's script calls melvodor.goOrderInfo('...')
		((JavaScript) web.getJavascriptInterface(JavaScript.NAME)).goOrderInfo("2016001");
		// goOrderInfo starts page 7 and puts the given id in the args bundle under order_id.
		Intent info = Shadows.shadowOf(act).getNextStartedActivity();
		assertEquals(7, info.getIntExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 0));
		assertEquals("2016001", info.getBundleExtra(MyToolBarActivity.BUNDLE_KEY_ARGS).getString("order_id"));
	}

	@Test
	public void j8PushMessageAndClick() {
		// The test hands the agent a message with deliver and a tap with click, then reads what
		// the app did from the application's shadow.
		Application app = AppContext.getInstance();
		PushAgent agent = PushAgent.getInstance(app);
		agent.enable();
		UMessage msg = new UMessage();
		msg.text = "您有新的订单消息";
		msg.custom = "护士已接单";
		agent.deliver(msg);
		// The custom text appears as a toast posted to the main looper, so the looper is idled
		// before the toast is read.
		ShadowLooper.idleMainLooper();
		assertEquals("护士已接单", ShadowToast.getTextOfLatestToast());

		// When the tap carries order_id and is_custom "0", it opens page 48. Further down, without
		// is_custom but with a title, the same tap opens page 7.
		msg.extra.put("order_id", "2016002");
		msg.extra.put("is_custom", "0");
		agent.click(msg);
		Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(48, intent.getIntExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 0));
		// Starting the recorded intent proves that page 48 opens and shows the custom appointment
		// title.
		MyToolBarActivity act = start(intent);
		assertEquals(str(R.string.str_custom_appointment), act.getCustomTitle().getText().toString());

		msg.extra.remove("is_custom");
		msg.extra.put("title", "订单消息");
		agent.click(msg);
		assertEquals(7, Shadows.shadowOf(app).getNextStartedActivity().getIntExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 0));
	}

	@Test
	public void j9UpdateOfferedDownloadedAndAnnounced() {
		// The active network is set to a connected LTE mobile network before the page opens, so
		// the page sees a mobile connection when the download finishes.
		ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		MyToolBarActivity act = open(32, null);
		// paused by an overlay and resumed, the page keeps one upgrade receiver
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(act);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(act);
		act.findViewById(R.id.rl_check_package).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The update dialog's title names the offered version, 1.1.0.
		assertTrue(((TextView) dialog.findViewById(R.id.fw_dialog_title)).getText().toString().contains("1.1.0"));

		Button download = (Button) dialog.findViewById(R.id.fw_dialog_positive);
		assertTrue(download.isShown());
		download.performClick();
		Intent done = new Intent(UpgradeReceiver.ACTION);
		// The end of the download is signalled by a broadcast of UpgradeReceiver.ACTION; the test
		// waits until the application has sent it.
		waitFor(() -> Shadows.shadowOf(act.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> done.getAction().equals(i.getAction())));
		// Android hands a registered receiver the activity that registered it; Robolectric hands
		// it the base context, so the test delivers the broadcast as Android would.
		assertEquals(1, Shadows.shadowOf(act.getApplication()).getReceiversForIntent(done).size());
		// Each receiver registered for the action is called with the activity as its context and
		// the completion intent.
		for (BroadcastReceiver r : Shadows.shadowOf(act.getApplication()).getReceiversForIntent(done)) {
			r.onReceive(act, done);
		}
		// upgradeCallBack on 4G installs the downloaded package
		Intent install = Shadows.shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The started VIEW intent points at the downloaded file, which must not be empty.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void j10ServiceTelFromOnlineParams() {
		// Switches to the third tab and compares the service phone shown there with
		// OnlineParamUtils.get("service_tel"). That value is first checked to be non-empty, so an
		// unset parameter cannot pass as two equal empty strings.
		MyToolBarActivity act = splashToMain();
		tabs(act).getTabWidget().getChildTabViewAt(2).performClick();
		settle();
		String tel = OnlineParamUtils.get("service_tel");
		assertNotEquals("", tel);
		assertEquals(tel, ((TextView) act.findViewById(R.id.id_account_service_tel)).getText().toString());
	}

	@Test
	public void j11WebCacheFreshShownExpiredRefetched() throws Exception {
		// The cache key is the MD5 of the whole page URL. Saving content under that key before the
		// page opens makes the page find a fresh cached copy, which it shows as is and leaves in
		// the cache.
		String url = AppConfig.API_DOMAIN + AppConfig.API_PATH + "/purchase/instructions";
		String key = MD5Util.getMD5String(url);
		Application app = AppContext.getInstance();
		CacheManager.saveObject(app, "<p>cached</p>", key);

		MyToolBarActivity act = open(2, bundle("browser_url", url));
		ShadowWebView web = Shadows.shadowOf((android.webkit.WebView) act.findViewById(R.id.reading_webview));
		waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
		settle();
		assertEquals("<p>cached</p>", web.getLastLoadDataWithBaseURL().data);
		assertEquals("<p>cached</p>", CacheManager.readObject(app, key));

		File file = app.getFileStreamPath(key);
		// Backdating the cache file by 2 × 3600 × 1000 = 7,200,000 ms makes the entry count as
		// expired. The page still shows the old copy first, then fetches the page again and
		// overwrites the cache with the server's HTML.
		file.setLastModified(System.currentTimeMillis() - 2 * 3600 * 1000);
		act = open(2, bundle("browser_url", url));
		ShadowWebView web2 = Shadows.shadowOf((android.webkit.WebView) act.findViewById(R.id.reading_webview));
		waitFor(() -> web2.getLastLoadDataWithBaseURL() != null);
		assertEquals("<p>cached</p>", web2.getLastLoadDataWithBaseURL().data);
		waitFor(() -> !"<p>cached</p>".equals(CacheManager.readObject(app, key)));
		assertTrue(((String) CacheManager.readObject(app, key)).contains("<title>服务介绍</title>"));

		// a page of an https address keeps https as the origin of its relative links
		String secure = url.replace("http://", "https://");
		CacheManager.saveObject(app, "<p>cached</p>", MD5Util.getMD5String(secure));
		act = open(2, bundle("browser_url", secure));
		ShadowWebView web3 = Shadows.shadowOf((android.webkit.WebView) act.findViewById(R.id.reading_webview));
		waitFor(() -> web3.getLastLoadDataWithBaseURL() != null);
		assertTrue(web3.getLastLoadDataWithBaseURL().baseUrl.startsWith("https://"));
	}
}
