/*
 * Drives the question area against the test server from AppTestCase: tests log users in, add
 * questions and replies straight on the server, place the device through location system
 * properties, then open pages by number or through the main page's tabs and check what is shown.
 * byText finds a view by its text but only looks into shown views, and row() climbs from that view
 * to the list's own child, so tests can read or tap a whole row. unlocate() runs before and after
 * each test and clears the location properties, AppContextData's location bean and
 * QuestionHospitalFragment.hospital, so no test sees another's position or hospital. The tall
 * screen config lets every list row be laid out, so byText can reach it.
 */
package com.melvodor.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.gartavo.activity.PhotoPickerActivity;
import com.google.gson.JsonObject;
import com.melvodor.AppTestCase;
import com.melvodor.activity.MyToolBarActivity;
import com.melvodor.activity.ShowLocationActivity;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.AppContextData;
import com.melvodor.common.PerferencesHelper;
import com.melvodor.control.R;
import com.melvodor.fragment.list.QuestionHospitalFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import baidumapsdk.demo.LocationBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The question area's jobs (J1-J12 of the jobs notes), each from the app's start against the API
 * server stand-in, then the rules they rest on. The screen is tall, so that lists show all their rows.
 */
@Config(qualifiers = "h1280dp")
public class QuestionJobsTest extends AppTestCase {
    /**
     * Kept so j2 can pause and resume the main page after a hospital pick.
     */
    private ActivityController<MyToolBarActivity> main;

    /** Clears the location stand-in and the static picks, before and after each test. */
    @Before
    @After
    public void unlocate() {
        // Runs before as well as after, so a test starts with no location even after a test of
        // another class.
        System.clearProperty("stub.location.latitude");
        System.clearProperty("stub.location.longitude");
        System.clearProperty("stub.location.city");
        AppContextData.setLocationBean(null);
        QuestionHospitalFragment.hospital = null;
    }

    /** Places the location stand-in in Beijing at the given point. */
    private static void locate(String lat, String lng) {
        System.setProperty("stub.location.latitude", lat);
        System.setProperty("stub.location.longitude", lng);
        System.setProperty("stub.location.city", "北京市");
    }

    /** Beijing's centre, 4.20 km from hospital 1 (北京朝阳医院), the nearest. */
    private static void locate() {
        // With no hospital chosen, this point makes hospital 1 the one the question tab shows.
        locate("39.915", "116.404");
    }

    /** The main page (page 1) with its tab at the index chosen, as a user taps it. */
    private MyToolBarActivity mainTab(int tab) {
        // Page 1 with empty args is the main page; the tab is then tapped as a user would, 1 for
        // questions and 2 for the account.
        Intent intent = new Intent(AppContext.getInstance(), MyToolBarActivity.class);
        intent.putExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 1);
        intent.putExtra(MyToolBarActivity.BUNDLE_KEY_ARGS, new Bundle());
        main = build(MyToolBarActivity.class, intent);
        settle();
        ((FragmentTabHost) main.get().findViewById(R.id.id_main_tabhost)).getTabWidget().getChildAt(tab).performClick();
        settle();
        return main.get();
    }

    /** Asks a question on the stand-in as the user, at the hospital; answers its id. */
    private static String ask(String uid, int hospitalId, String content) throws Exception {
        // Content is URL-encoded; the server answers the new question's id.
        return get("/question/ask?uid=" + uid + "&hospital_id=" + hospitalId + "&content=" + enc(content))
                .get("question_id").getAsString();
    }

    private static void reply(String uid, String questionId, String content) throws Exception {
        get("/question/reply?uid=" + uid + "&question_id=" + questionId + "&content=" + enc(content));
    }

    /**
     * UTF-8 keeps Chinese text intact in the query string.
     */
    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
    }

    /** The question detail page (27) as a list row opens it. */
    private MyToolBarActivity detail(String questionId) {
        Bundle args = new Bundle();
        // Only the question id is passed, in the same question JSON a list row hands the detail
        // page.
        args.putString("question", "{\"question_id\":\"" + questionId + "\"}");
        return open(27, args);
    }

    /** The shown view whose text is the given one, or null. */
    private static View byText(View v, String text) {
        // contentEquals compares any CharSequence, so styled text matches too.
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // isShown in the loop condition skips the children of hidden views, so text in a hidden
        // part never matches; the first match depth first wins.
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void click(Activity act, int id) {
        act.findViewById(id).performClick();
        settle();
    }

    /** The row of the list that shows the text. */
    private static View row(AbsListView list, String text) {
        // The text must be shown in the list; climbing stops at the view whose parent is the list
        // itself.
        View v = byText(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the row of the list that shows the text. */
    private void tapRow(AbsListView list, String text) {
        View v = row(list, text);
        // The position comes from the row view, so header rows are counted as the list counts
        // them.
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        settle();
    }

    private static int page(Intent intent) {
        return intent.getIntExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 0);
    }

    /** Opens the picker page the form started for a result, lets the user tap the row, hands the result back. */
    private void pick(Activity form, String rowText) {
        // Takes the request the form started for a result and starts that picker page.
        Intent request = shadowOf(form).getNextStartedActivity();
        MyToolBarActivity picker = start(request);
        // City pickers use a grid, the other pickers a list.
        tapRow((AbsListView) picker.findViewById(picker.findViewById(R.id.id_grid_view) != null ? R.id.id_grid_view : R.id.listview), rowText);
        // Hands the picker's own result code and intent back to the form.
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void j1QuestionTabShowsNearestHospitalWithItsQuestions() throws Exception {
        String uid = login();
        // Two questions at hospital 1, so the slider has slides to move between.
        ask(uid, 1, "J1 宝宝发烧怎么办");
        ask(uid, 1, "J1 产检要空腹吗");
        locate();
        MyToolBarActivity act = mainTab(1);
        assertEquals("北京朝阳医院", text(act, R.id.tv_hospital));
        assertEquals("010-80000001", text(act, R.id.tv_tel));
        assertTrue(act.findViewById(R.id.rl_dept).isShown());
        SliderLayout slider = (SliderLayout) act.findViewById(R.id.sl_question);
        int at = slider.getCurrentPosition();
        // The right arrow moves the slider to another slide.
        click(act, R.id.iv_right);
        assertNotEquals(at, slider.getCurrentPosition());
        ((View) byText(slider, slider.getCurrentSlider().getDescription()).getParent()).performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(27, page(detail));
        assertTrue(detail.getBundleExtra(MyToolBarActivity.BUNDLE_KEY_ARGS).getString("question").contains("J1 "));
    }

    @Test
    public void j1HospitalWithoutQuestionsShowsAskPlaceholder() {
        // A point in Shanghai whose nearest hospital has no questions, so the slider shows only a
        // placeholder that opens the ask page (21).
        locate("31.247", "121.4837");
        MyToolBarActivity act = mainTab(1);
        assertEquals("上海第一人民医院", text(act, R.id.tv_hospital));
        ((View) byText(act.findViewById(R.id.sl_question), "暂无问答，点击开始提问").getParent()).performClick();
        assertEquals(21, page(shadowOf(act).getNextStartedActivity()));
    }

    @Test
    public void j2ChangingTheHospitalByCityListAndSearchIsKept() {
        locate();
        MyToolBarActivity act = mainTab(1);
        click(act, R.id.tv_hospital);
        MyToolBarActivity cities = next(act);
        // The city page marks the located city as found automatically.
        assertEquals("北京市(自动定位)", text(cities, R.id.id_tv_city));
        // Choosing a city closes the city page and opens that city's hospital list.
        tapRow((AbsListView) cities.findViewById(R.id.id_grid_view), "北京市");
        assertTrue(cities.isFinishing());
        MyToolBarActivity hospitals = next(cities);
        ListView list = (ListView) hospitals.findViewById(R.id.listview);
        EditText search = (EditText) hospitals.findViewById(R.id.id_input_search_query);
        // A search with empty text lists all the city's hospitals.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertTrue(byText(list, "北京朝阳医院") != null && byText(list, "北京海淀医院") != null);
        // Searching 海淀 keeps only matching hospitals.
        search.setText("海淀");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertNull(byText(list, "北京朝阳医院"));
        tapRow(list, "北京海淀医院");
        assertTrue(hospitals.isFinishing());
        // Pausing and resuming lets the main page show the hospital kept in preferences.
        main.pause().resume();
        settle();
        assertEquals("北京海淀医院", text(act, R.id.tv_hospital));
        assertTrue(PerferencesHelper.getInstance().read("KEY_SELECT_HOSPITAL").contains("北京海淀医院"));
    }

    @Test
    public void j3AskingAQuestionWithCityHospitalDeptAndPhotoStoresIt() throws Exception {
        String uid = login();
        locate();
        MyToolBarActivity form = open(21, null);
        // Hospital before city is refused, and so is sending with no content.
        click(form, R.id.id_ll_hospital);
        assertEquals("请先选择地点", ShadowToast.getTextOfLatestToast());
        shadowOf(form).clickMenuItem(R.id.id_menu_question_add_right);
        assertEquals("请详细描述您的问题", ShadowToast.getTextOfLatestToast());
        click(form, R.id.id_ll_city);
        pick(form, "北京市");
        click(form, R.id.id_ll_hospital);
        pick(form, "北京朝阳医院");
        click(form, R.id.id_ll_dept);
        pick(form, "妇产科");
        assertEquals("北京市 北京朝阳医院 妇产科", text(form, R.id.id_tv_city) + " " + text(form, R.id.id_tv_hospital)
                + " " + text(form, R.id.id_tv_dept));

        // Writes a 4×4 PNG into the public pictures folder so the photo picker has one photo to
        // list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "j3.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(form, R.id.ll_photo_empty);
        Intent request = shadowOf(form).getNextStartedActivity();
        PhotoPickerActivity picker = build(PhotoPickerActivity.class, request).get();
        ((ListView) picker.findViewById(R.id.fw_picker_list)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.fw_picker_done).performClick();
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(form.findViewById(R.id.ll_photo).isShown());

        ((EditText) form.findViewById(R.id.id_et_content)).setText("J3 孕晚期腰疼正常吗");
        shadowOf(form).clickMenuItem(R.id.id_menu_question_add_right);
        settle();
        assertTrue(form.isFinishing());
        // The newest of the user's questions carries the city's hospital and one photo.
        JsonObject q = get("/question/list?is_mine=1&uid=" + uid).getAsJsonArray("question_list").get(0).getAsJsonObject();
        assertEquals("J3 孕晚期腰疼正常吗", q.get("content").getAsString());
        assertEquals("北京朝阳医院", q.getAsJsonObject("hospital").get("name").getAsString());
        assertEquals(1, q.getAsJsonArray("photos").size());
    }

    @Test
    public void j3AnEmptyPhotoPickDropsTheEarlierPhotos() throws Exception {
        String uid = login();
        MyToolBarActivity form = open(21, null);
        // The first pass picks one temp file from the empty photo area; the second answers an
        // empty pick from the photo area the first pass showed.
        for (ArrayList<String> paths : Arrays.asList(new ArrayList<>(Arrays.asList(File.createTempFile("pick", ".png").getPath())),
                new ArrayList<String>())) {
            click(form, paths.isEmpty() ? R.id.ll_photo : R.id.ll_photo_empty);
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        }
        // An empty pick drops the earlier photo, and the question is stored with none.
        assertFalse(form.findViewById(R.id.ll_photo).isShown());
        type(form, R.id.id_et_content, "J3 不带图片");
        shadowOf(form).clickMenuItem(R.id.id_menu_question_add_right);
        settle();
        JsonObject q = get("/question/list?is_mine=1&uid=" + uid).getAsJsonArray("question_list").get(0).getAsJsonObject();
        assertEquals(0, q.getAsJsonArray("photos").size());
    }

    @Test
    public void j4HospitalDepartmentsAreReadOnly() {
        locate();
        MyToolBarActivity act = mainTab(1);
        click(act, R.id.rl_dept);
        MyToolBarActivity depts = next(act);
        ListView list = (ListView) depts.findViewById(R.id.listview);
        assertTrue(byText(list, "内科") != null && byText(list, "儿科") != null);
        // Tapping a department neither closes the list nor stores a department.
        tapRow(list, "内科");
        assertFalse(depts.isFinishing());
        assertEquals("", PerferencesHelper.getInstance().read("KEY_SELECT_DEPT"));
    }

    @Test
    public void j5CallingTheHospitalAsksThenDials() {
        locate();
        MyToolBarActivity act = mainTab(1);
        click(act, R.id.rl_tel);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(byText(dialog.getWindow().getDecorView(), "是否需要联系医院?") != null);
        // Only after the dialog's positive button is the dial intent started, with the hospital's
        // number.
        dialog.findViewById(R.id.fw_dialog_positive).performClick();
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:010-80000001", call.getDataString());
    }

    @Test
    public void j6HospitalOnTheMap() {
        locate();
        MyToolBarActivity act = mainTab(1);
        click(act, R.id.rl_address);
        Intent map = shadowOf(act).getNextStartedActivity();
        assertEquals(ShowLocationActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the hospital's name and coordinates in a LocationBean.
        LocationBean bean = (LocationBean) map.getSerializableExtra("location");
        assertEquals("北京朝阳医院 39.9236 116.4519", bean.locName + " " + bean.latitude + " " + bean.longitude);
    }

    @Test
    public void withoutAHospitalNoCallMapQuestionsOrDepartments() {
        // No location is set, so there is no hospital; tapping call, map and questions starts
        // nothing and shows no dialog.
        MyToolBarActivity act = mainTab(1);
        assertFalse(act.findViewById(R.id.rl_dept).isShown());
        click(act, R.id.rl_tel);
        click(act, R.id.rl_address);
        click(act, R.id.tv_question_list);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void j7HospitalQuestionsListOpensDetail() throws Exception {
        ask(login(), 2, "J7 海淀医院几点挂号");
        // A point nearest to hospital 2.
        locate("39.9836", "116.3149");
        MyToolBarActivity act = mainTab(1);
        assertEquals("北京海淀医院", text(act, R.id.tv_hospital));
        click(act, R.id.tv_question_list);
        MyToolBarActivity questions = next(act);
        ListView list = (ListView) questions.findViewById(R.id.listview);
        View row = row(list, "J7 海淀医院几点挂号");
        assertEquals("北京市", ((TextView) row.findViewById(R.id.tv_person_address)).getText().toString());
        // Tapping the list's last position starts no page.
        list.performItemClick(null, list.getCount() - 1, 0);
        assertNull(shadowOf(questions).getNextStartedActivity());
        tapRow(list, "J7 海淀医院几点挂号");
        assertEquals(27, page(shadowOf(questions).getNextStartedActivity()));
    }

    @Test
    public void j7OfflineAnotherHospitalsListShowsNoneOfTheFirst() throws Exception {
        ask(login(), 1, "J7 朝阳医院的问题");
        assertTrue(screenText(open(26, bundle("hospital", "{\"hospital_id\":1}"))).contains("J7 朝阳医院的问题"));
        // With no network, the second hospital's list must not show the first hospital's
        // questions.
        shadowOf((ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(screenText(open(26, bundle("hospital", "{\"hospital_id\":2}"))).contains("J7 朝阳医院的问题"));
    }

    @Test
    public void j8MyQuestionsFromTheAccountTab() throws Exception {
        ask(login(), 1, "J8 别人的问题");
        // Clears the token so the user is logged out; my questions then opens page 14, as a
        // logged-out like does in j9.
        AccessTokenKeeper.clear(AppContext.getInstance());
        MyToolBarActivity act = mainTab(2);
        click(act, R.id.rl_my_question);
        assertEquals(14, page(shadowOf(act).getNextStartedActivity()));
        // Logs a new user in, who sees only their own question.
        ask(login(), 1, "J8 我的问题");
        click(act, R.id.rl_my_question);
        MyToolBarActivity mine = next(act);
        String screen = screenText(mine);
        assertTrue(screen, screen.contains("我的提问") && screen.contains("J8 我的问题") && !screen.contains("J8 别人的问题"));
    }

    @Test
    public void j9LikeAndUnlikeInTheListAndTheDetail() throws Exception {
        ask(login(), 4, "J9 广州妇幼能建档吗");
        AccessTokenKeeper.clear(AppContext.getInstance());
        Bundle args = new Bundle();
        // Hospital 4 is given with its city code.
        args.putString("hospital", "{\"hospital_id\":4,\"address_code\":440100}");
        MyToolBarActivity questions = open(26, args);
        ListView list = (ListView) questions.findViewById(R.id.listview);
        row(list, "J9 广州妇幼能建档吗").findViewById(R.id.iv_good).performClick();
        assertEquals(14, page(shadowOf(questions).getNextStartedActivity()));
        // Once logged in, a like raises the count to 1, which the detail page also shows; liking
        // again there takes it back to 0.
        login();
        row(list, "J9 广州妇幼能建档吗").findViewById(R.id.iv_good).performClick();
        settle();
        assertEquals("1", ((TextView) row(list, "J9 广州妇幼能建档吗").findViewById(R.id.tv_good_count)).getText().toString());
        tapRow(list, "J9 广州妇幼能建档吗");
        MyToolBarActivity detail = next(questions);
        assertEquals("1", text(detail, R.id.tv_good_count));
        click(detail, R.id.iv_good);
        assertEquals("0", text(detail, R.id.tv_good_count));
    }

    @Test
    public void j10QuestionWithItsAnswers() throws Exception {
        String replier = login();
        // The second login is the asker and stays logged in; the first user replies.
        String id = ask(login(), 1, "J10 羊水偏少怎么办");
        MyToolBarActivity act = detail(id);
        assertEquals("J10 羊水偏少怎么办", text(act, R.id.tv_content));
        assertEquals("0", text(act, R.id.tv_comment_count));
        assertEquals(0, ((ListView) act.findViewById(R.id.id_listview)).getCount());
        reply(replier, id, "多喝水，按时复查");
        // Reopened so the page loads the new reply and its count.
        act = detail(id);
        assertEquals("北京朝阳医院 1", text(act, R.id.tv_hospital_name) + " " + text(act, R.id.tv_comment_count));
        assertTrue(byText(act.findViewById(R.id.id_listview), "多喝水，按时复查") != null);
    }

    @Test
    public void j11Answering() throws Exception {
        String id = ask(login(), 1, "J11 孕期能喝咖啡吗");
        login();
        MyToolBarActivity act = detail(id);
        click(act, R.id.tv_add_comment);
        // An empty reply is refused.
        assertEquals("请填写回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.et_comment_content)).setText("少量可以");
        click(act, R.id.tv_add_comment);
        // A sent reply clears the field and raises the count to 1.
        assertEquals("", text(act, R.id.et_comment_content));
        assertEquals("1", text(act, R.id.tv_comment_count));
        assertTrue(byText(act.findViewById(R.id.id_listview), "少量可以") != null);
    }

    @Test
    public void j12AcceptingThenThanking() throws Exception {
        String b = login();
        String c = login();
        // The third login asks and stays logged in, so the buttons below are the asker's.
        String id = ask(login(), 1, "J12 胎动少怎么办");
        reply(b, id, "左侧卧数胎动");
        reply(c, id, "去医院做胎心监护");
        MyToolBarActivity act = detail(id);
        ListView list = (ListView) act.findViewById(R.id.id_listview);
        // Accepting one reply turns its button into a thanks button and hides the other reply's
        // button.
        row(list, "去医院做胎心监护").findViewById(R.id.tv_button).performClick();
        settle();
        TextView accepted = (TextView) row(list, "去医院做胎心监护").findViewById(R.id.tv_button);
        assertEquals("感谢", accepted.getText().toString());
        assertFalse(row(list, "左侧卧数胎动").findViewById(R.id.tv_button).isShown());
        // Thanking hides the button and shows the reply's status.
        accepted.performClick();
        settle();
        assertFalse(row(list, "去医院做胎心监护").findViewById(R.id.tv_button).isShown());
        assertTrue(row(list, "去医院做胎心监护").findViewById(R.id.ll_status).isShown());
    }

    @Test
    public void replyButtonIsForTheAskerOnOthersRepliesOnly() throws Exception {
        String other = login();
        String asker = login();
        String id = ask(asker, 1, "R 孕吐严重吗");
        reply(asker, id, "补充：吃不下饭");
        reply(other, id, "少食多餐");
        MyToolBarActivity act = detail(id);
        ListView list = (ListView) act.findViewById(R.id.id_listview);
        // The asker's own reply has no button; another user's reply offers accept to the asker.
        assertFalse(row(list, "补充：吃不下饭").findViewById(R.id.tv_button).isShown());
        assertEquals("采纳", ((TextView) row(list, "少食多餐").findViewById(R.id.tv_button)).getText().toString());
        // A different user sees no button on the replies.
        login();
        list = (ListView) detail(id).findViewById(R.id.id_listview);
        assertFalse(row(list, "少食多餐").findViewById(R.id.tv_button).isShown());
    }

    @Test
    public void hospitalListStartsWithAllHospitalsThenDistances() {
        locate();
        // The location is also set directly, so the list measures distances from this point: 4.20
        // km to hospital 1 and 10.76 km to hospital 2.
        LocationBean here = new LocationBean();
        here.setLatitude(39.915);
        here.setLongitude(116.404);
        AppContextData.setLocationBean(here);
        Bundle args = new Bundle();
        args.putString("city", "{\"address_code\":110100,\"name\":\"北京市\"}");
        // With select_hospital set, the list starts with an all hospitals row that hides the usual
        // hospital details.
        args.putInt("select_hospital", 1);
        MyToolBarActivity act = open(23, args);
        ListView list = (ListView) act.findViewById(R.id.listview);
        View first = list.getChildAt(0);
        assertEquals("所有医院", ((TextView) first.findViewById(R.id.id_tv_name_all)).getText().toString());
        assertFalse(first.findViewById(R.id.ll_common).isShown());
        assertEquals("4.20km", ((TextView) row(list, "北京朝阳医院").findViewById(R.id.id_tv_distance)).getText().toString());
        assertEquals("10.76km", ((TextView) row(list, "北京海淀医院").findViewById(R.id.id_tv_distance)).getText().toString());
        // Choosing all hospitals makes the question tab show that name with no hospital
        // description.
        tapRow(list, "所有医院");
        act = mainTab(1);
        assertEquals("所有医院", text(act, R.id.tv_hospital));
        assertFalse(act.findViewById(R.id.ll_hospital_desc).isShown());
    }
}
