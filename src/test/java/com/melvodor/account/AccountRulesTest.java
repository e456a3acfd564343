/*
 * Checks the rules under the account jobs one page at a time: AccessTokenKeeper's kept, expired
 * and cleared states, the nurse join form's submit checks in the order it makes them, and the
 * record form's add and edit modes. The nurse form tests build page 18 directly with a kept
 * controller and set QuestionHospitalFragment.hospital by hand. They then pause and resume the
 * activity so that the form reads the hospital, and answer photo and department requests through
 * receiveResult. The submit and photo helpers pair each action with its expected toast or its
 * result.
 */
package com.melvodor.account;

import static com.melvodor.account.AccountJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.gartavo.utils.JsonUtils;
import com.google.gson.JsonArray;
import com.melvodor.AppTestCase;
import com.melvodor.activity.MyToolBarActivity;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.control.R;
import com.melvodor.fragment.list.QuestionHospitalFragment;
import com.melvodor.http.bean.part.Hospital;
import com.melvodor.http.bean.part.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The rules the account jobs rest on: the login state AccessTokenKeeper keeps and clears, the
 * nurse form's checks in their order, and the record form switching between add and edit.
 */
public class AccountRulesTest extends AppTestCase {

	@Test
	public void loginStateIsKeptAndCleared() {
		Context ctx = AppContext.getInstance();
		// Each test starts logged out.
		assertFalse(AccessTokenKeeper.readAccessToken(ctx).isLogin());
		// Long.MAX_VALUE as the expiry keeps the session valid, and "42" is read back as the open
		// id.
		AccessTokenKeeper.keepAccessToken(ctx, new AccessTokenKeeper("42", String.valueOf(Long.MAX_VALUE), "42", "小王"));
		AccessTokenKeeper kept = AccessTokenKeeper.readAccessToken(ctx);
		assertTrue(kept.isLogin());
		assertEquals("42", kept.getOpenId());
		assertEquals("小王", kept.getUserName());
		// a kept expiry is an absolute time: a token that ran out a minute ago reads back expired
		AccessTokenKeeper.keepAccessToken(ctx, new AccessTokenKeeper("42", "-60", "42", "小王"));
		assertFalse(AccessTokenKeeper.readAccessToken(ctx).isSessionValid());
		// After clear, the open id reads back as DEF_USER_ID.
		AccessTokenKeeper.clear(ctx);
		AccessTokenKeeper cleared = AccessTokenKeeper.readAccessToken(ctx);
		assertFalse(cleared.isLogin());
		assertEquals(AccessTokenKeeper.DEF_USER_ID, cleared.getOpenId());
	}

	private static void submit(MyToolBarActivity form, String expected) {
		// Submits through the menu item. The toast names the first check that fails.
		Shadows.shadowOf(form).clickMenuItem(R.id.id_menu_question_add_right);
		assertEquals(expected, toast());
	}

	private static void photo(MyToolBarActivity form, int id, String path) {
		click(form, id);
		// Takes the pick request the click started and answers it with a one-path SELECTED_PHOTOS
		// list.
		Intent req = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
		Intent data = new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(path)));
		Shadows.shadowOf(form).receiveResult(req, android.app.Activity.RESULT_OK, data);
	}

	@Test
	public void nurseFormChecksInOrder() throws Exception {
		login();
		ActivityController<MyToolBarActivity> page = build(MyToolBarActivity.class,
				new Intent().putExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 18));
		MyToolBarActivity form = page.get();
		// Each step fixes the previous failure, so the toasts follow the form's check order: name,
		// at least two characters, work age, hospital, then the three photos.
		submit(form, "请输入您的真实姓名");
		type(form, R.id.et_name, "李");
		submit(form, "真实姓名最少两个字");
		type(form, R.id.et_name, "李静");
		submit(form, "请输入您的年资");
		type(form, R.id.et_work_age, "3");
		submit(form, "请选择您所在医院");
		// The department cannot be picked before a hospital is chosen.
		click(form, R.id.ll_dept);
		assertEquals("请先选择医院", toast());
		Hospital hospital = JsonUtils.fromJson("{\"hospital_id\":1,\"name\":\"北京朝阳医院\"}", Hospital.class);
		// The hospital goes into the static field that the form reads on resume.
		QuestionHospitalFragment.hospital = hospital;
		page.pause().resume();
		assertEquals("北京朝阳医院", text(form, R.id.tv_hospital));
		submit(form, "请上传身份证正面照");
		// A path to a file that does not exist gets past the three photo checks but fails at
		// upload with the location error, and the form stays open.
		String missing = new File(File.createTempFile("gone", ".jpg").getParentFile(), "missing.jpg").getPath();
		photo(form, R.id.ll_update_1, missing);
		submit(form, "请上传您的专业资格证书照");
		photo(form, R.id.ll_update_2, missing);
		submit(form, "请上传您的执业资格证书照");
		photo(form, R.id.ll_update_3, missing);
		submit(form, str(R.string.tip_upload_location_error));
		assertFalse(form.isFinishing());
	}

	@Test
	public void nurseFormDropsTheDepartmentOfAnEarlierHospital() {
		ActivityController<MyToolBarActivity> page = build(MyToolBarActivity.class,
				new Intent().putExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 18));
		MyToolBarActivity form = page.get();
		QuestionHospitalFragment.hospital = JsonUtils.fromJson("{\"hospital_id\":1}", Hospital.class);
		page.pause().resume();
		click(form, R.id.ll_dept);
		Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivityForResult().intent,
				android.app.Activity.RESULT_OK, new Intent().putExtra("circle_dept", "{\"department_id\":12,\"name\":\"妇产科\"}"));
		assertEquals("妇产科", text(form, R.id.tv_dept));
		// A different hospital id, read on resume, clears the department picked for the earlier
		// hospital.
		QuestionHospitalFragment.hospital = JsonUtils.fromJson("{\"hospital_id\":2}", Hospital.class);
		page.pause().resume();
		assertEquals("", text(form, R.id.tv_dept));
	}

	@Test
	public void nurseFormEmptyPhotoPickDropsTheEarlierPhoto() throws Exception {
		ActivityController<MyToolBarActivity> page = build(MyToolBarActivity.class,
				new Intent().putExtra(MyToolBarActivity.BUNDLE_KEY_PAGE, 18));
		MyToolBarActivity form = page.get();
		type(form, R.id.et_name, "李静");
		type(form, R.id.et_work_age, "3");
		QuestionHospitalFragment.hospital = JsonUtils.fromJson("{\"hospital_id\":1}", Hospital.class);
		page.pause().resume();
		photo(form, R.id.ll_update_1, File.createTempFile("card", ".jpg").getPath());
		// Re-picking the first photo with an empty selection drops the kept one, so submit asks
		// for it again.
		click(form, R.id.ll_update_11);
		Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivityForResult().intent,
				android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<String>()));
		submit(form, "请上传身份证正面照");
	}

	@Test
	public void recordFormSwitchesBetweenAddAndEdit() throws Exception {
		String uid = login();
		MyToolBarActivity add = open(39, null);
		// Opened without a record argument, the form uses the add title.
		assertEquals(str(R.string.str_record_add), add.getCustomTitle().getText().toString());
		type(add, R.id.et_name, "王伯");
		type(add, R.id.et_age, "70");
		type(add, R.id.et_content, "糖尿病");
		click(add, R.id.tv_women);
		click(add, R.id.tv_submit);
		settle();
		JsonArray list = get("/record/list?uid=" + uid).getAsJsonArray("record_list");
		// Choosing tv_women stores sex 2.
		assertEquals(2, list.get(0).getAsJsonObject().get("sex").getAsInt());

		Bundle args = new Bundle();
		// Passing the server's record as the Serializable "record" argument opens the form in edit
		// mode, prefilled, with the women radio on.
		args.putSerializable("record", JsonUtils.fromJson(list.get(0).toString(), Record.class));
		MyToolBarActivity edit = open(39, args);
		assertEquals("王伯", text(edit, R.id.et_name));
		assertEquals("70", text(edit, R.id.et_age));
		assertEquals("糖尿病", text(edit, R.id.et_content));
		Drawable on = ((TextView) edit.findViewById(R.id.tv_women)).getCompoundDrawables()[0];
		assertEquals(R.drawable.ic_common_radio_on, Shadows.shadowOf(on).getCreatedFromResId());
		type(edit, R.id.et_content, "糖尿病，需控制饮食");
		click(edit, R.id.tv_submit);
		settle();
		list = get("/record/list?uid=" + uid).getAsJsonArray("record_list");
		// The edit updates in place: there is still one record, with the same sex and the new
		// illness.
		assertEquals(1, list.size());
		assertEquals(2, list.get(0).getAsJsonObject().get("sex").getAsInt());
		assertEquals("糖尿病，需控制饮食", list.get(0).getAsJsonObject().get("illness").getAsString());
	}
}
