/*
 * Drives the guide's screens under Robolectric, one test per job, each opening a MyToolBarActivity
 * by page number with a Bundle of args. Each test then checks views, toasts, started intents and
 * what later get() calls return from the server. forget() runs before every test because
 * AppContextData is static and would otherwise carry a course code and a guide home from one test
 * to the next. The helpers find views by their shown text (byText, on, shows), tap them through
 * the nearest ancestor that clicks, click list rows, and read the next started intent. Server data
 * is seeded first (login, course, ask), and screens are opened after it so they load that data.
 */
package com.melvodor.zhinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dtr.zxing.activity.CaptureActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.melvodor.AppTestCase;
import com.melvodor.activity.ChatActivity;
import com.melvodor.activity.MyToolBarActivity;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContextData;
import com.melvodor.common.PerferencesHelper;
import com.melvodor.control.R;
import com.melvodor.http.bean.page.ZhinanHomePage;
import com.melvodor.http.bean.part.CourseCategory;
import com.melvodor.http.bean.part.News;
import com.melvodor.view.time.WheelMain;
import com.melvodor.view.time.WheelView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The guide's jobs (J1-J13 of the zhinan job list), each run from the guide's main page (page 43)
 * or its own page value against the API server stand-in, with its harmless mistake.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class ZhinanJobsTest extends AppTestCase {

	@Before
	public void forget() {
		// Both are reset so each test starts from code 0 and an empty home; this means j3's check
		// that the code becomes 1002 can only come from its own pick.
		AppContextData.code = 0;
		AppContextData.setZhinanHome(new ZhinanHomePage());
	}

	/** A new logged-in user who has added the course of the code on the stand-in. */
	String course(int code) throws Exception {
		// Logs in first so the add call carries a valid uid, and returns that uid so callers can
		// seed questions, favourites or records for the same user.
		String uid = login();
		get("/education/add?uid=" + uid + "&education_code=" + code);
		return uid;
	}

	/** The guide's main page (43) on the tab of the ZhinanMainTabEnum index, its menu set up. */
	MyToolBarActivity main(int tab) {
		Bundle args = new Bundle();
		// The tab index travels in the args under tab_index: main(0) opens the home tab and
		// main(3) the account tab.
		args.putInt("tab_index", tab);
		MyToolBarActivity act = open(43, args);
		// Waits until the toolbar menu is inflated, since the visibility checks in j1 index into
		// it by position.
		waitFor(() -> act.getToolBar().getMenu().size() > 0);
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // the tab menu is set 300 ms after start
		settle();
		return act;
	}

	static TabWidget tabs(MyToolBarActivity act) {
		// Tests switch tabs by clicking a child of this widget at an index; for example, child 1
		// opens the question tab in questionTab().
		return ((FragmentTabHost) act.findViewById(R.id.id_main_tabhost)).getTabWidget();
	}

	/** The next activity the activity started (taken from its list), or null. */
	static Intent started(Activity act) {
		// Each call takes the intent off the shadow's queue, so a second call for the same launch
		// gets the next one or null; askForm peeks instead where next() must still find the
		// intent.
		return Shadows.shadowOf(act).getNextStartedActivity();
	}

	static int page(Intent intent) {
		// Reads the page number the toolbar activity was told to show, with 0 when the extra is
		// absent.
		return intent.getIntExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 0);
	}

	/** The shown view whose text is the given one, or null. */
	static View byText(View v, String text) {
		// Hidden subtrees are pruned whole, so text inside a hidden tab or view never matches;
		// this is what lets on(...) == null assert that a text is not shown.
		if (!v.isShown()) {
			return null;
		}
		// contentEquals compares against the CharSequence itself, so styled text matches by its
		// characters alone.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		// Searches depth first in child order, so when two views show the same text, the earlier
		// one in layout order is returned.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The view that shows the text on the activity's screen now, or null. */
	static View on(Activity act, String text) {
		// Starting from the decor view covers the toolbar title as well as the page content.
		return byText(act.getWindow().getDecorView(), text);
	}

	/** Waits until the text shows on the activity's screen (answers arrive on the looper). */
	boolean shows(Activity act, String text) {
		waitFor(() -> on(act, text) != null);
		// Looks again after the wait and returns that result, so a caller can assert on it
		// directly.
		return on(act, text) != null;
	}

	/** Taps the shown text as a finger would: its nearest ancestor that listens for clicks. */
	static void tap(Activity act, String text) {
		View v = on(act, text);
		// A text view without a listener hands the tap to the first ancestor that has one; if the
		// text is not shown, v is null and the loop throws, failing the test.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	@Test
	public void j1MainPage() {
		// On the home tab only menu item 1 shows, and the guide starts on its right part. One
		// click moves it to the title part, and a toolbar click hides it. After that, the
		// preference records the title guide as read.
		MyToolBarActivity act = main(0);
		assertEquals(3, tabs(act).getTabCount());
		Menu menu = act.getToolBar().getMenu();
		assertTrue(menu.getItem(1).isVisible() && !menu.getItem(0).isVisible() && !menu.getItem(2).isVisible());
		View right = act.findViewById(R.id.rl_guide_right);
		View title = act.findViewById(R.id.rl_guide_title);
		assertTrue(right.isShown() && !title.isShown());
		right.performClick();
		assertTrue(!right.isShown() && title.isShown());
		act.getToolBar().performClick();
		assertFalse(title.isShown());
		assertTrue(PerferencesHelper.getInstance().readGuideHomeTitle(act));

		// The question tab swaps the visible menu item to 2; with no course, its add-question item
		// only answers with a toast.
		tabs(act).getChildAt(1).performClick();
		settle();
		assertTrue(menu.getItem(2).isVisible() && !menu.getItem(1).isVisible());
		Shadows.shadowOf(act).clickMenuItem(R.id.id_menu_home_add_question);
		assertEquals("请先添加课程", toast());
		// The third tab shows item 0, and clicking that item starts page 14.
		tabs(act).getChildAt(2).performClick();
		settle();
		assertTrue(menu.getItem(0).isVisible());
		Shadows.shadowOf(act).clickMenuItem(R.id.id_menu_home_right);
		assertEquals(14, page(started(act)));

		// The first back press only shows the exit tip and a second one finishes, so the two
		// presses must come in this order.
		act.onBackPressed();
		assertEquals(str(R.string.core_exit_tip), toast());
		assertFalse(act.isFinishing());
		act.onBackPressed();
		assertTrue(act.isFinishing());
	}

	@Test
	public void j1MainPageOnTheMyTabKeepsItsMenuWithoutGuides() {
		// With tab index 3, menu item 0 stays visible and the right guide part is not shown,
		// unlike the home tab in j1.
		MyToolBarActivity act = main(3);
		Menu menu = act.getToolBar().getMenu();
		assertTrue(menu.getItem(0).isVisible() && !menu.getItem(1).isVisible());
		assertFalse(act.findViewById(R.id.rl_guide_right).isShown());
	}

	/** Taps the row of the page's list that shows the text. */
	static void row(Activity act, String text) {
		ListView list = act.findViewById(R.id.listview);
		View v = byText(list, text);
		// Climbs to the list's direct child because performItemClick needs the row view and its
		// adapter position; the position is passed again as the id.
		while (v.getParent() != list) {
			v = (View) v.getParent();
		}
		int position = list.getPositionForView(v);
		list.performItemClick(v, position, position);
	}

	@Test
	public void j2CourseHome() throws Exception {
		String uid = login();
		MyToolBarActivity act = main(0);
		// Without a course the home tab shows the no-data text; once course 1001 is added, a fresh
		// main page shows its title, the due-date prompt and its articles.
		assertTrue(shows(act, str(R.string.fw_no_data)));
		get("/education/add?uid=" + uid + "&education_code=1001");
		act = main(0);
		act.findViewById(R.id.ll_scanner).performClick();
		assertEquals(CaptureActivity.class.getName(), started(act).getComponent().getClassName());
		assertEquals("孕育宝典", act.getCustomTitle().getText().toString());
		assertTrue(shows(act, str(R.string.zhinan_go_set)) && shows(act, "早孕反应怎么办"));
		// Tapping a stage filters the list; 孕37周 is not among the first rows and appears only
		// after scrolling to the end.
		tap(act, "孕晚期");
		assertTrue(shows(act, "孕28周") && on(act, "孕37周") == null);
		ListView list = act.findViewById(R.id.listview);
		list.setSelection(list.getCount() - 1);
		settle();
		// The home fragment is the child tagged app_name under the first top-level fragment;
		// reporting SCROLL_STATE_IDLE to it by hand is what brings in the next rows here, as the
		// next assertion shows.
		Fragment home = act.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
				.findFragmentByTag(str(R.string.app_name));
		((AbsListView.OnScrollListener) home).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(shows(act, "孕37周"));
		list.setSelection(0);
		settle();
		tap(act, "孕中期");
		assertTrue(shows(act, "认识胎动") && on(act, "孕37周") == null);
		// The row hands on page 37 with the News whose id is 22.
		row(act, "认识胎动");
		Intent article = started(act);
		assertEquals(37, page(article));
		assertEquals(22, ((News) args(article).getSerializable("NEWS_ENTITY")).getNewsId());
	}

	@Test
	public void j3SwitchCourse() throws Exception {
		login();
		MyToolBarActivity act = main(0);
		act.getCustomTitle().performClick();
		// Logged in but without a course, tapping the title starts nothing; after course 1001, it
		// starts the course list with hospitalId 1.
		assertTrue(started(act) == null);

		course(1001);
		act = main(0);
		act.getCustomTitle().performClick();
		Intent courses = started(act);
		assertEquals(1, args(courses).getInt("hospitalId"));
		MyToolBarActivity pick = start(courses);
		assertTrue(shows(pick, "孕育宝典"));
		row(pick, "产后康复课堂");
		// Picking a row finishes the list and stores 1002 in AppContextData.code, which a fresh
		// main page then shows as its title.
		assertTrue(pick.isFinishing());
		assertEquals(1002, AppContextData.code);
		act = main(0);
		assertEquals("产后康复课堂", act.getCustomTitle().getText().toString());
	}

	/** The args of a course list page (41) for the category of the id. */
	static Bundle category(int id, String name) {
		Bundle args = new Bundle();
		// Gson builds the CourseCategory from its JSON field names; the name goes into the JSON
		// unescaped, so it must hold no quote or backslash.
		args.putSerializable("CourseCategory", new Gson().fromJson("{\"education_type_id\":" + id + ",\"name\":\"" + name + "\"}",
				CourseCategory.class));
		args.putString("display_title", name);
		return args;
	}

	@Test
	public void j4NestedCourseList() throws Exception {
		course(1001);
		MyToolBarActivity act = open(41, category(4, "分娩准备"));
		// Category 4 has no rows and shows the empty footer; category 1 lists 孕早期饮食, whose row
		// opens news 11 with use_cache false.
		assertTrue(shows(act, str(R.string.core_footer_empty)));
		act = open(41, category(1, "孕早期"));
		assertEquals("孕早期", act.getCustomTitle().getText().toString());
		assertTrue(shows(act, "孕早期饮食"));
		row(act, "孕早期饮食");
		Bundle article = args(started(act));
		assertFalse(article.getBoolean("use_cache"));
		assertEquals(11, ((News) article.getSerializable("NEWS_ENTITY")).getNewsId());
	}

	/** The args of an article page (37): the course article of the seed's id 4, as a row hands it on. */
	static Bundle article() {
		News news = new News();
		news.setNewsId(4);
		news.setType(1);
		news.setName("分娩准备");
		news.setContent("临产前请准备好证件、产检资料和待产包。");
		// The url points at the local server on PORT with content_id 4; j5 calls article() again
		// to compare the share link against it.
		news.setUrl("http://127.0.0.1:" + PORT + "/api/education/article?favorite_type=1&content_id=4");
		Bundle args = new Bundle();
		args.putString("display_title", news.getName());
		args.putSerializable("NEWS_ENTITY", news);
		args.putString("browser_url", news.getUrl());
		args.putBoolean("use_cache", true);
		return args;
	}

	@Test
	public void j5Article() throws Exception {
		// Before login, the favourite tap answers with the expired-login toast; after login, the
		// page loads the News content into the web view through loadDataWithBaseURL.
		MyToolBarActivity act = open(37, article());
		act.findViewById(R.id.tv_favourite).performClick();
		settle();
		assertEquals("登录已失效，请重新登录", toast());

		String uid = login();
		act = open(37, article());
		WebView web = act.findViewById(R.id.reading_webview);
		waitFor(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("临产前请准备好证件"));
		TextView favourite = act.findViewById(R.id.tv_favourite);
		assertEquals("收藏", favourite.getText().toString());
		// One tap favourites the article on the server: the label flips, and the first entry of
		// the user's favourite list has id 4.
		favourite.performClick();
		settle();
		assertEquals("取消收藏", favourite.getText().toString());
		assertEquals(4, get("/account/user/favorite/list?uid=" + uid).getAsJsonArray("favorite_list").get(0)
				.getAsJsonObject().get("favorite_id").getAsInt());

		act.findViewById(R.id.iv_speak).performClick();
		// Robolectric's engine never reports itself ready: the test does, as a device's engine would.
		ShadowTextToSpeech tts = Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("临产前请准备好证件、产检资料和待产包。", tts.getLastSpokenText());
		// Sharing records a WeChat request, and the last one recorded must carry the article's
		// name as title and its browser_url as link.
		act.findViewById(R.id.tv_share).performClick();
		List<SendMessageToWX.Req> shared = WXAPIFactory.getShared();
		assertEquals("分娩准备", shared.get(shared.size() - 1).title);
		assertEquals(article().getString("browser_url"), shared.get(shared.size() - 1).link);
	}

	/** The wheel of the due-date page: 0 year, 1 month, 2 day. */
	static WheelView wheel(Activity act, int i) {
		// The picker's children are taken in order, so index i selects the year, month or day
		// wheel.
		return (WheelView) ((ViewGroup) act.findViewById(R.id.timePicker1)).getChildAt(i);
	}

	@Test
	public void j6DueDate() throws Exception {
		course(1001);
		MyToolBarActivity act = main(0);
		tap(act, str(R.string.zhinan_go_set));
		Intent due = started(act);
		// The due-date page opens unset: is_set is false and tv_no_set shows.
		assertFalse(args(due).getBoolean("is_set"));
		MyToolBarActivity set = start(due);
		assertTrue(set.findViewById(R.id.tv_no_set).isShown());
		// A date two years back is refused with a toast and the page stays open. The wheels then
		// take a date 100 days ahead: the year as an offset from START_YEAR, the month 0-based as
		// Calendar gives it, and the day minus 1.
		wheel(set, 0).setCurrentItem(wheel(set, 0).getCurrentItem() - 2);
		Shadows.shadowOf(set).clickMenuItem(R.id.id_menu_commit);
		settle();
		assertEquals("请选择正确的预产期", toast());
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DATE, 100);
		wheel(set, 0).setCurrentItem(date.get(Calendar.YEAR) - WheelMain.START_YEAR);
		wheel(set, 1).setCurrentItem(date.get(Calendar.MONTH));
		wheel(set, 2).setCurrentItem(date.get(Calendar.DATE) - 1);
		Shadows.shadowOf(set).clickMenuItem(R.id.id_menu_commit);
		settle();
		assertTrue(set.isFinishing());

		act = main(0);
		// With the due date 100 days away the home shows 孕25周+5天, which is 180 days (25*7+5),
		// matching 100 days before a 280-day term; the go-set prompt then hides.
		assertTrue(shows(act, "孕25周+5天"));
		assertFalse(act.findViewById(R.id.tv_go_set).isShown());
	}

	static String enc(String s) throws Exception {
		// Chinese text is percent-encoded as UTF-8 before it goes into a query string.
		return URLEncoder.encode(s, "UTF-8");
	}

	/** Asks a question at hospital 1 on the stand-in as the user; answers it as the list shows it (JSON). */
	static JsonObject ask(String uid, String content) throws Exception {
		// Asks at hospital 1, department 12, then searches the user's list for the returned id so
		// the caller gets the question in list form, or null if it is missing.
		String id = get("/question/ask?uid=" + uid + "&hospital_id=1&department_id=12&content=" + enc(content))
				.get("question_id").getAsString();
		for (JsonElement q : get("/question/list?hospital_id=1&is_mine=1&uid=" + uid).getAsJsonArray("question_list")) {
			if (q.getAsJsonObject().get("question_id").getAsString().equals(id)) {
				return q.getAsJsonObject();
			}
		}
		return null;
	}

	/** The guide's main page with its home tab loaded, then its question tab chosen. */
	MyToolBarActivity questionTab() {
		// Loads the home tab before switching, as a user would on opening the guide.
		MyToolBarActivity act = main(0);
		tabs(act).getChildAt(1).performClick();
		settle();
		return act;
	}

	@Test
	public void j7QuestionList() throws Exception {
		MyToolBarActivity act = questionTab();
		// Without a course the question tab shows the course-empty view, whose add link starts
		// page 14.
		assertTrue(act.findViewById(R.id.rl_course_empty).isShown());
		act.findViewById(R.id.tv_course_add).performClick();
		assertEquals(14, page(started(act)));

		String uid = course(1001);
		// The nanoTime key makes the searched question unique; nine others are asked first, so the
		// list holds ten with the keyed one last.
		String key = "K" + System.nanoTime();
		for (int i = 0; i < 10; i++) {
			ask(uid, i < 9 ? "孕期饮食问题" + i : key + "宝宝发烧怎么办");
		}
		MyToolBarActivity tab = questionTab();
		assertTrue(shows(tab, key + "宝宝发烧怎么办") && shows(tab, "孕期饮食问题8"));
		TextView search = tab.findViewById(R.id.id_input_search_query);
		assertTrue(search.isShown());
		// The search runs on the IME search action; the wait ends when question 8 drops out, and
		// the keyed row then opens page 42 with the question JSON.
		search.setText(key);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> on(tab, "孕期饮食问题8") == null);
		assertTrue(on(tab, "孕期饮食问题8") == null && shows(tab, key + "宝宝发烧怎么办"));
		row(tab, key + "宝宝发烧怎么办");
		Intent detail = started(tab);
		assertEquals(42, page(detail));
		assertTrue(args(detail).getString("question").contains(key));
	}

	@Test
	public void j7MyQuestionsWithoutACourse() throws Exception {
		String uid = login();
		ask(uid, "没有课程时的提问");
		// With a login only, page 38 with is_mine 1 still lists the user's own question.
		assertTrue(shows(open(38, bundle("is_mine", 1)), "没有课程时的提问"));
	}

	@Test
	public void j7MyQuestionsOfflineShowNoneOfTheCourseList() throws Exception {
		// One logged-in user asks, then course() logs in a new user and adds course 1001, and the
		// tab shows that question while online.
		ask(login(), "别人的提问");
		course(1001);
		MyToolBarActivity tab = questionTab();
		assertTrue(shows(tab, "别人的提问"));
		// A null active network makes the next page opened see no connection; its mine list must
		// then not show the course list's question.
		Shadows.shadowOf((ConnectivityManager) tab.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertTrue(on(open(38, bundle("is_mine", 1)), "别人的提问") == null);
	}

	/** The question form that the question tab's add menu opens, the user's new record 王芳 chosen. */
	MyToolBarActivity askForm(String uid) throws Exception {
		get("/record/create?uid=" + uid + "&name=" + enc("王芳") + "&age=28&sex=2&illness=" + enc("孕28周，腰背痛"));
		// The record is created before the tab opens so the record list shows it. The add-question
		// click must open that list in choose mode (isChoose 1), and the intent is peeked so
		// next() can still start it.
		MyToolBarActivity act = questionTab();
		Shadows.shadowOf(act).clickMenuItem(R.id.id_menu_home_add_question);
		assertEquals(1, args(Shadows.shadowOf(act).peekNextStartedActivity()).getInt("isChoose"));
		MyToolBarActivity records = next(act);
		assertTrue(shows(records, "王芳"));
		// Picking 王芳 starts the question form, which is returned.
		row(records, "王芳");
		return next(records);
	}

	@Test
	public void j8AskWithRecord() throws Exception {
		String uid = course(1001);
		MyToolBarActivity form = askForm(uid);
		Shadows.shadowOf(form).clickMenuItem(R.id.id_menu_question_add_right);
		// An empty content is refused with a toast; with content, the commit finishes the form.
		assertEquals("请详细描述您的问题", toast());
		((TextView) form.findViewById(R.id.id_et_content)).setText("孕晚期腰背痛怎么缓解？");
		Shadows.shadowOf(form).clickMenuItem(R.id.id_menu_question_add_right);
		settle();
		assertTrue(form.isFinishing());
		// The list's first entry is taken as the new question, since this user has asked no other;
		// it holds the content and the chosen record.
		JsonObject q = get("/question/list?hospital_id=1&is_mine=1&uid=" + uid).getAsJsonArray("question_list").get(0)
				.getAsJsonObject();
		assertEquals("孕晚期腰背痛怎么缓解？", q.get("content").getAsString());
		assertEquals("王芳", q.getAsJsonObject("record").get("name").getAsString());
	}

	@Test
	public void j8AnEmptyPhotoPickDropsTheEarlierPhotos() throws Exception {
		String uid = course(1001);
		MyToolBarActivity form = askForm(uid);
		for (ArrayList<String> paths : Arrays.asList(new ArrayList<>(Arrays.asList(File.createTempFile("pick", ".png").getPath())),
				new ArrayList<String>())) {
			// First a one-photo pick via the empty-photo view, then an empty pick via the photo
			// strip; the empty result must hide ll_photo, and the question is then sent with no
			// photos.
			form.findViewById(paths.isEmpty() ? R.id.ll_photo : R.id.ll_photo_empty).performClick();
			// receiveResult needs the intent that the click started, so started() takes it here.
			Shadows.shadowOf(form).receiveResult(started(form), Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
		}
		assertFalse(form.findViewById(R.id.ll_photo).isShown());
		((TextView) form.findViewById(R.id.id_et_content)).setText("不带图片的提问");
		Shadows.shadowOf(form).clickMenuItem(R.id.id_menu_question_add_right);
		settle();
		JsonObject q = get("/question/list?hospital_id=1&is_mine=1&uid=" + uid).getAsJsonArray("question_list").get(0)
				.getAsJsonObject();
		assertEquals(0, q.getAsJsonArray("photos").size());
	}

	@Test
	public void askWithoutCourseAsksForOne() throws Exception {
		String uid = login();
		MyToolBarActivity form = askForm(uid);
		((TextView) form.findViewById(R.id.id_et_content)).setText("孕晚期腰背痛怎么缓解？");
		Shadows.shadowOf(form).clickMenuItem(R.id.id_menu_question_add_right);
		settle();
		// With a login but no course, the commit toasts, the form stays open, and the server holds
		// no question for the user.
		assertEquals("\u8bf7\u5148\u6dfb\u52a0\u8bfe\u7a0b", toast());
		assertFalse(form.isFinishing());
		assertEquals(0, get("/question/list?is_mine=1&uid=" + uid).getAsJsonArray("question_list").size());
		// A logout clears the guide's home (AccountUpdateFragment); with none loaded since, it asks the same.
		AppContextData.setZhinanHome(null);
		// The same commit with the home now null must give the same toast and not finish.
		Shadows.shadowOf(form).clickMenuItem(R.id.id_menu_question_add_right);
		settle();
		assertEquals("\u8bf7\u5148\u6dfb\u52a0\u8bfe\u7a0b", toast());
	}

	@Test
	public void j9QuestionDetail() throws Exception {
		String uid = course(1001);
		JsonObject q = ask(uid, "宝宝黄疸多久能退？");
		Bundle args = new Bundle();
		args.putString("question", q.toString());
		// The question JSON from ask() goes in under the question arg, as the list row would hand
		// it on.
		MyToolBarActivity act = open(42, args);
		assertTrue(shows(act, "宝宝黄疸多久能退？"));
		act.findViewById(R.id.iv_good).performClick();
		settle();
		assertEquals("1", text(act, R.id.tv_good_count));
		// An empty comment is refused with a toast before anything is sent; afterwards, the one
		// like and one reply must show on the server as goods 1 and a single reply.
		act.findViewById(R.id.tv_add_comment).performClick();
		assertEquals("请填写回复内容", toast());
		((TextView) act.findViewById(R.id.et_comment_content)).setText("一般两周内消退，可多晒太阳。");
		act.findViewById(R.id.tv_add_comment).performClick();
		assertTrue(shows(act, "一般两周内消退，可多晒太阳。"));
		JsonObject info = get("/question/info?uid=" + uid + "&question_id=" + q.get("question_id").getAsString());
		assertEquals(1, info.getAsJsonObject("question_info").get("goods").getAsInt());
		assertEquals(1, info.getAsJsonArray("reply_list").size());
	}

	@Test
	public void j10AccountTab() throws Exception {
		MyToolBarActivity act = main(3);
		// Logged out, the name field shows the bind-phone text, and my-questions starts page 14
		// for a result with request code 4.
		assertEquals(str(R.string.str_account_bind_phone), text(act, R.id.id_account_user_name));
		act.findViewById(R.id.ll_my_question).performClick();
		ShadowActivity.IntentForResult login = Shadows.shadowOf(act).getNextStartedActivityForResult();
		assertEquals(14, page(login.intent));
		assertEquals(4, login.requestCode);

		login();
		act = main(3);
		// Logged in, the field shows the stored user name, and my-questions opens the mine list.
		assertEquals(AccessTokenKeeper.readAccessToken(act).getUserName(), text(act, R.id.id_account_user_name));
		act.findViewById(R.id.ll_my_question).performClick();
		assertEquals(1, args(started(act)).getInt("is_mine"));
		act.findViewById(R.id.ll_favourite).performClick();
		assertEquals(33, page(started(act)));
		act.findViewById(R.id.ll_about_me).performClick();
		MyToolBarActivity about = next(act);
		// About opens through next() and shows app_name followed by " v" and the version.
		assertTrue(text(about, R.id.tv_version).startsWith(str(R.string.app_name) + " v"));
	}

	@Test
	public void j11CustomerService() throws Exception {
		// The chat client is logged out first, so the tap starts with no chat session and must
		// still reach service_dabai.
		EMClient.getInstance().logout(true);
		login();
		MyToolBarActivity act = main(3);
		act.findViewById(R.id.rl_tel).performClick();
		waitFor(() -> Shadows.shadowOf(act).peekNextStartedActivity() != null);
		Intent chat = started(act);
		assertEquals("service_dabai", chat.getStringExtra("userId"));
		// ChatActivity is built from the started intent, and a sent message must then show on its
		// screen.
		ChatActivity room = build(ChatActivity.class, chat).get();
		((TextView) room.findViewById(R.id.et_chat_input)).setText("你好，想咨询产检");
		room.findViewById(R.id.btn_chat_send).performClick();
		settle();
		assertTrue(screenText(room).contains("你好，想咨询产检"));

		EMClient.getInstance().logout(true);
		// Logged out again, a second tap shows the user-exists toast yet still opens ChatActivity.
		act.findViewById(R.id.rl_tel).performClick();
		waitFor(() -> Shadows.shadowOf(act).peekNextStartedActivity() != null);
		assertEquals("用户已存在", toast());
		assertEquals(ChatActivity.class.getName(), started(act).getComponent().getClassName());
	}

	@Test
	public void j12Favourites() throws Exception {
		String uid = course(1001);
		MyToolBarActivity act = open(33, null);
		// The favourite list (page 33) is empty until content 4 is favourited on the server. Its
		// row then opens the article with use_cache true and favourite 1, unlike j4's course rows.
		assertTrue(shows(act, str(R.string.core_footer_empty)));
		get("/education/favorite?uid=" + uid + "&content_id=4&favorite_type=1");
		act = open(33, null);
		assertTrue(shows(act, "分娩准备"));
		row(act, "分娩准备");
		Bundle article = args(started(act));
		assertTrue(article.getBoolean("use_cache"));
		News news = (News) article.getSerializable("NEWS_ENTITY");
		assertEquals(1, news.getFavorite());
		assertEquals(4, news.getNewsId());
	}

	@Test
	public void j13CourseCode() throws Exception {
		login();
		MyToolBarActivity act = open(40, null);
		// Logged in without a course, page 40 shows the network error text; after course 1001,
		// tv_name shows the code 1001.
		assertTrue(shows(act, str(R.string.fw_network_error)));
		course(1001);
		act = open(40, null);
		assertEquals("1001", text(act, R.id.tv_name));
	}

	@Test
	public void courseHomeOfOtherCourseHasNoDueDate() throws Exception {
		course(2001);
		MyToolBarActivity act = main(0);
		// Course 2001 has neither the due-date row nor the slider, yet its grid cells still take
		// clicks.
		assertEquals("骨科术后康复指南", act.getCustomTitle().getText().toString());
		assertTrue(shows(act, "伤口护理"));
		assertFalse(act.findViewById(R.id.rl_set_due_data).isShown() || act.findViewById(R.id.home_course_slider).isShown());
		View cell = byText(act.getWindow().getDecorView(), "功能锻炼");
		assertTrue(cell.hasOnClickListeners());
	}

	@Test
	public void courseHomeAfterChildbirth() throws Exception {
		String uid = course(1001);
		get("/account/user/childbirth/set?uid=" + uid + "&childbirth_time=" + (System.currentTimeMillis() / 1000 - 10 * 86400));
		MyToolBarActivity act = main(0);
		assertTrue(shows(act, "已分娩") && !act.findViewById(R.id.tv_go_set).isShown());
		tap(act, "已分娩");
		Intent due = started(act);
		assertTrue(args(due).getBoolean("is_set"));
		MyToolBarActivity set = start(due);
		assertEquals("已分娩", text(set, R.id.tv_bottom));
		assertFalse(set.findViewById(R.id.tv_day).isShown() || set.findViewById(R.id.tv_no_set).isShown());
	}

	@Test
	public void questionListEmptyStates() throws Exception {
		login();
		MyToolBarActivity act = questionTab();
		// Logged in without a course, the question tab shows the general empty view rather than
		// the course-empty one.
		assertTrue(act.findViewById(R.id.rl_empty).isShown() && !act.findViewById(R.id.rl_course_empty).isShown());

		course(1001);
		// The main page is opened first, so its home load comes before page 38 opens.
		main(0);
		Bundle mine = new Bundle();
		mine.putInt("is_mine", 1);
		act = open(38, mine);
		assertTrue(act.findViewById(R.id.rl_empty).isShown());
		// The empty mine list's ask link starts page 34 in choose mode, the same record pick that
		// askForm goes through.
		act.findViewById(R.id.tv_ask).performClick();
		Intent records = started(act);
		assertEquals(34, page(records));
		assertEquals(1, args(records).getInt("isChoose"));
	}
}
