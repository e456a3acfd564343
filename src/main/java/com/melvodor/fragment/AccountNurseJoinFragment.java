/*
 * Collects a nurse's application to join: real name, years of service, a hospital, an optional
 * department, and three photo groups (one ID-card front photo plus up to two photos for each of
 * two certificates). The hospital comes back from its picker through a static field read in
 * onResume. The department and the photos come back through onActivityResult, keyed by request
 * code. submit checks the fields in a fixed order, requires a signed-in user, copies the chosen
 * images to fixed names in a cache folder, and posts them as "photos[]". Any response to that
 * request closes the hosting activity.
 */
package com.melvodor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.gartavo.core.AppConfig;
import com.gartavo.utils.CommonUtils;
import com.gartavo.utils.FileUtil;
import com.gartavo.utils.JsonUtils;
import com.gartavo.utils.LogUtils;
import com.gartavo.utils.StringUtils;
import com.gartavo.utils.TDevice;
import com.veltador.framework.base.ui.dialog.CommonDialog;
import com.veltador.framework.base.ui.dialog.DialogHelper;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.fragment.list.QuestionHospitalFragment;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.part.Dept;
import com.melvodor.http.bean.part.Hospital;
import com.melvodor.util.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 护士加入
 */
public class AccountNurseJoinFragment extends BaseProgressFragment {
    /**
     * These codes tell onActivityResult which photo group a pick belongs to. Its branches are
     * separate ifs, so the codes must stay distinct from each other and from
     * QuestionAddFragment.ACTIVITY_REQUEST_DEPARTMENT_SELECT_CODE, or one result would update two
     * groups.
     */
    private static final int ACTIVITY_REQUEST_PICK_PHOTO_CODE_1 = 1000;
    private static final int ACTIVITY_REQUEST_PICK_PHOTO_CODE_2 = 1001;
    private static final int ACTIVITY_REQUEST_PICK_PHOTO_CODE_3 = 1002;
    /**
     * The path ends in a separator, so submit appends bare names such as "photo_0.jpg".
     */
    private static final String FILE_SAVEPATH = AppConfig.ROOT_CACHE_PATH + File.separator + AppConfig.APP_CACHE_NAME
            + File.separator + "photos" + File.separator;

    protected LinearLayout llName;
    protected EditText etName;
    protected LinearLayout llWorkAge;
    protected EditText etWorkAge;
    protected LinearLayout llHospital;
    protected TextView tvHospital;
    protected LinearLayout llDept;
    protected TextView tvDept;
    protected LinearLayout llUpdate1;
    protected LinearLayout llUpdate2;
    protected LinearLayout llUpdate3;

    /**
     * hospital is required before submit and before the department picker can open; dept is
     * optional and is sent as 0 when unset.
     */
    private Hospital hospital;
    private Dept dept;

    protected TextView tvUpdate;
    protected LinearLayout llUpdate11;
    protected ImageView ivUpdate11;
    protected LinearLayout llUpdate22;
    protected ImageView ivUpdate22;
    protected ImageView ivUpdate23;

    protected LinearLayout llUpdate33;
    protected ImageView ivUpdate33;
    protected ImageView ivUpdate34;

    /**
     * The capacities are only hints. selectedPhotos1 is trimmed to one path, while groups 2 and 3
     * keep every path the picker returns, and submit uses at most the first two.
     */
    private List<String> selectedPhotos1 = new ArrayList<String>(1);
    private List<String> selectedPhotos2 = new ArrayList<String>(2);
    private List<String> selectedPhotos3 = new ArrayList<String>(2);

    @Override
    protected int obtainContentRes() {
        return R.layout.frag_account_nurse_join;
    }

    @Override
    protected void initParams() {

    }

    @Override
    public void initView(View view) {
        llName = (LinearLayout) view.findViewById(R.id.ll_name);
        etName = (EditText) view.findViewById(R.id.et_name);
        llWorkAge = (LinearLayout) view.findViewById(R.id.ll_work_age);
        etWorkAge = (EditText) view.findViewById(R.id.et_work_age);
        llHospital = (LinearLayout) view.findViewById(R.id.ll_hospital);
        tvHospital = (TextView) view.findViewById(R.id.tv_hospital);
        llDept = (LinearLayout) view.findViewById(R.id.ll_dept);
        tvDept = (TextView) view.findViewById(R.id.tv_dept);
        llUpdate1 = (LinearLayout) view.findViewById(R.id.ll_update_1);
        llUpdate2 = (LinearLayout) view.findViewById(R.id.ll_update_2);
        llUpdate3 = (LinearLayout) view.findViewById(R.id.ll_update_3);

        tvUpdate = (TextView) view.findViewById(R.id.tv_update);
        llUpdate11 = (LinearLayout) view.findViewById(R.id.ll_update_11);
        ivUpdate11 = (ImageView) view.findViewById(R.id.iv_update_11);
        llUpdate22 = (LinearLayout) view.findViewById(R.id.ll_update_22);
        ivUpdate22 = (ImageView) view.findViewById(R.id.iv_update_22);
        ivUpdate23 = (ImageView) view.findViewById(R.id.iv_update_23);

        llUpdate33 = (LinearLayout) view.findViewById(R.id.ll_update_33);
        ivUpdate33 = (ImageView) view.findViewById(R.id.iv_update_33);
        ivUpdate34 = (ImageView) view.findViewById(R.id.iv_update_34);

        llName.setOnClickListener(this);
        llWorkAge.setOnClickListener(this);
        llHospital.setOnClickListener(this);
        llDept.setOnClickListener(this);
        llUpdate1.setOnClickListener(this);
        llUpdate11.setOnClickListener(this);
        llUpdate2.setOnClickListener(this);
        llUpdate22.setOnClickListener(this);
        llUpdate3.setOnClickListener(this);
        llUpdate33.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);

    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hospital picker hands its choice back through a static field. It is cleared after
        // reading so a later resume does not apply it again. A new hospital clears the
        // department, which belonged to the old one.
        if (QuestionHospitalFragment.hospital != null) {
            this.hospital = QuestionHospitalFragment.hospital;
            tvHospital.setText(hospital.getName());
            dept = null;
            tvDept.setText("");
            QuestionHospitalFragment.hospital = null;
        }
    }

    @Override
    public void onRequestResonse(PageBaseBean page) {
        if (isAdded()) {
            caller.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getActivity().getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Only the submit menu item is handled here; returning false for others lets the activity
        // process them.
        if (R.id.id_menu_question_add_right == item.getItemId()) {
            submit();
            handled = true;
        }
        return handled;
    }

    /**
     * The checks run in order and stop at the first failure, with one toast each. The name must
     * have at least two characters, so "李" fails and "李四" passes. The sign-in check comes only
     * after every field is valid; a signed-out user is sent to the login page and nothing is
     * submitted.
     */
    public void submit() {
        String name = etName.getText().toString();
        String workAge = etWorkAge.getText().toString();
        if (StringUtils.isBlank(name)) {
            AppContext.showToastShort("请输入您的真实姓名");
        } else if (name.length() < 2) {
            AppContext.showToastShort("真实姓名最少两个字");
        } else if (StringUtils.isBlank(workAge)) {
            AppContext.showToastShort("请输入您的年资");
        } else if (hospital == null) {
            AppContext.showToastShort("请选择您所在医院");
        } else if (selectedPhotos1 == null || selectedPhotos1.size() == 0) {
            AppContext.showToastShort("请上传身份证正面照");
        } else if (selectedPhotos2 == null || selectedPhotos2.size() == 0) {
            AppContext.showToastShort("请上传您的专业资格证书照");
        } else if (selectedPhotos3 == null || selectedPhotos3.size() == 0) {
            AppContext.showToastShort("请上传您的执业资格证书照");
        } else {
            AccessTokenKeeper token = AccessTokenKeeper.readAccessToken(getActivity());
            if (!token.isLogin()) {
                AccountLoginFragment.go(getActivity());
            } else {
                RequestParams params = new RequestParams();
                params.put("uid", token.getOpenId());
                params.put("name", name);
                params.put("hospital_id", hospital.getHospitalId());
                // The department is optional; 0 is sent when none was chosen.
                params.put("department_id", dept == null ? 0 : dept.getDepartmentId());
                params.put("career", workAge);
                try {
                    // Images are copied to fixed slot names: photo_0 for the ID photo, photo_1 and
                    // photo_2 for the second group, photo_3 and photo_4 for the third. Example:
                    // one photo in group 2 and two in group 3 upload photo_0, photo_1, photo_3 and
                    // photo_4, four files in all. Each submit reuses the same names.
                    List<File> photoList = new ArrayList<>();
                    FileUtil.copyfile(new File(selectedPhotos1.get(0)), new File(FILE_SAVEPATH + "photo_0" + ".jpg"),
                            true);
                    photoList.add(new File(FILE_SAVEPATH + "photo_0" + ".jpg"));
                    FileUtil.copyfile(new File(selectedPhotos2.get(0)), new File(FILE_SAVEPATH + "photo_1" + ".jpg"),
                            true);
                    photoList.add(new File(FILE_SAVEPATH + "photo_1" + ".jpg"));
                    if (selectedPhotos2.size() > 1) {
                        FileUtil.copyfile(new File(selectedPhotos2.get(1)), new File(FILE_SAVEPATH + "photo_2"
                                + ".jpg"), true);
                        photoList.add(new File(FILE_SAVEPATH + "photo_2" + ".jpg"));
                    }
                    FileUtil.copyfile(new File(selectedPhotos3.get(0)), new File(FILE_SAVEPATH + "photo_3" + ".jpg"),
                            true);
                    photoList.add(new File(FILE_SAVEPATH + "photo_3" + ".jpg"));
                    if (selectedPhotos3.size() > 1) {
                        FileUtil.copyfile(new File(selectedPhotos3.get(1)), new File(FILE_SAVEPATH + "photo_4"
                                + ".jpg"), true);
                        photoList.add(new File(FILE_SAVEPATH + "photo_4" + ".jpg"));
                    }
                    // The list is copied into an array because params.put is given a File[] for
                    // the "photos[]" field.
                    File[] photos = new File[photoList.size()];
                    for (int i = 0; i < photoList.size(); i++) {
                        photos[i] = photoList.get(i);
                    }
                    params.put("photos[]", photos);
                } catch (FileNotFoundException e) {
                    LogUtils.error(e.getMessage(), e);
                    AppContext.showToastShort(R.string.tip_upload_location_error);
                    // A failed copy returns before the request, so nothing is uploaded with a
                    // partial photo set.
                    return;
                }
                ApiRequest.accountNurseJoin.request(this, params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The Bundle is created on every click but is filled only for the hospital and department
        // pickers.
        Bundle params = new Bundle();
        int id = v.getId();
        if (id == R.id.ll_name) {
            // Tapping anywhere on the row makes the field focusable, focuses it and opens the
            // keyboard.
            etName.setFocusable(true);
            etName.setFocusableInTouchMode(true);
            etName.requestFocus();
            TDevice.showSoftKeyboard(etName);
        } else if (id == R.id.ll_work_age) {
            etWorkAge.setFocusable(true);
            etWorkAge.setFocusableInTouchMode(true);
            etWorkAge.requestFocus();
            TDevice.showSoftKeyboard(etWorkAge);
        } else if (id == R.id.ll_hospital) {
            // The hospital picker is not opened for a result; its choice is picked up in onResume.
            params.putInt("select_hospital", 1);
            MyPageHelper.questionAddressList.showMyPage(caller, params);
        } else if (id == R.id.ll_dept) {
            if (hospital != null) {
                // The chosen hospital travels to the department list as JSON, so that list can
                // show that hospital's departments.
                String json = JsonUtils.toJson(hospital);
                params.putString("hospital", json);
                // The result is read back in onActivityResult as the "circle_dept" extra.
                MyPageHelper.questionDeptList.showMyPage(getActivity(), params,
                        QuestionAddFragment.ACTIVITY_REQUEST_DEPARTMENT_SELECT_CODE);
            } else {
                AppContext.showToastShort("请先选择医院");
            }
        } else if (id == R.id.ll_update_1 || id == R.id.ll_update_11) {
            // The first group asks the picker for one photo; the two certificate groups below ask
            // for two.
            CommonUtils.pickPhoto(getActivity(), 1, ACTIVITY_REQUEST_PICK_PHOTO_CODE_1);
        } else if (id == R.id.ll_update_2 || id == R.id.ll_update_22) {
            CommonUtils.pickPhoto(getActivity(), 2, ACTIVITY_REQUEST_PICK_PHOTO_CODE_2);
        } else if (id == R.id.ll_update_3 || id == R.id.ll_update_33) {
            CommonUtils.pickPhoto(getActivity(), 2, ACTIVITY_REQUEST_PICK_PHOTO_CODE_3);
        } else if (id == R.id.tv_update) {
            showDialog();
        }
    }

    /**
     * Shows a cancelable dialog with example content that can also be closed with its close icon.
     */
    private void showDialog() {
        final CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_invite_example, null, false);
        View close = view.findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContent(view);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, so the previous selection and thumbnails stay as
        // they were.
        if (resultCode == caller.RESULT_OK) {

            if (requestCode == ACTIVITY_REQUEST_PICK_PHOTO_CODE_1) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                if (photos != null && photos.size() > 0) {
                    selectedPhotos1.clear();
                    selectedPhotos1.add(photos.get(0));
                    String imgUri = "file://" + selectedPhotos1.get(0);
                    ImageUtils.load(ivUpdate11, imgUri);
                    llUpdate1.setVisibility(View.GONE);
                    llUpdate11.setVisibility(View.VISIBLE);
                } else {
                    selectedPhotos1.clear();
                    llUpdate1.setVisibility(View.VISIBLE);
                    llUpdate11.setVisibility(View.GONE);
                }
            }

            if (requestCode == ACTIVITY_REQUEST_PICK_PHOTO_CODE_2) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                if (photos != null && photos.size() > 0) {
                    selectedPhotos2.clear();
                    selectedPhotos2.addAll(photos);
                    // With a single photo the second thumbnail is cleared, so an image from an
                    // earlier two-photo pick is not left on screen.
                    if (selectedPhotos2.size() > 1) {
                        String imgUri = "file://" + selectedPhotos2.get(1);
                        ImageUtils.load(ivUpdate23, imgUri);
                    } else {
                        ivUpdate23.setImageDrawable(null);
                    }
                    String imgUri = "file://" + selectedPhotos2.get(0);
                    ImageUtils.load(ivUpdate22, imgUri);
                    llUpdate2.setVisibility(View.GONE);
                    llUpdate22.setVisibility(View.VISIBLE);
                } else {
                    selectedPhotos2.clear();
                    llUpdate2.setVisibility(View.VISIBLE);
                    llUpdate22.setVisibility(View.GONE);
                }
            }

            if (requestCode == ACTIVITY_REQUEST_PICK_PHOTO_CODE_3) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                if (photos != null && photos.size() > 0) {
                    selectedPhotos3.clear();
                    selectedPhotos3.addAll(photos);
                    // Same handling as the second group: the second thumbnail is filled or
                    // cleared, and the first is always loaded.
                    if (selectedPhotos3.size() > 1) {
                        String imgUri = "file://" + selectedPhotos3.get(1);
                        ImageUtils.load(ivUpdate34, imgUri);
                    } else {
                        ivUpdate34.setImageDrawable(null);
                    }
                    String imgUri = "file://" + selectedPhotos3.get(0);
                    ImageUtils.load(ivUpdate33, imgUri);
                    llUpdate3.setVisibility(View.GONE);
                    llUpdate33.setVisibility(View.VISIBLE);
                } else {
                    selectedPhotos3.clear();
                    llUpdate3.setVisibility(View.VISIBLE);
                    llUpdate33.setVisibility(View.GONE);
                }
            }

            // A blank or missing "circle_dept" extra leaves the current department unchanged. The
            // hospital is never touched here.
            if (requestCode == QuestionAddFragment.ACTIVITY_REQUEST_DEPARTMENT_SELECT_CODE) {
                if (data != null) {
                    String circleDeptJson = data.getStringExtra("circle_dept");
                    if (StringUtils.isNotBlank(circleDeptJson)) {
                        dept = JsonUtils.fromJson(circleDeptJson, Dept.class);
                        tvDept.setText(dept.getName());
                    }
                }
            }

        }
    }

}
