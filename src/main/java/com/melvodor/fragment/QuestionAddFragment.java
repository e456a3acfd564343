/*
 * Form for posting a question with an optional city, hospital and department and up to three
 * photos. initData restores earlier selections saved in preferences, and each row click opens a
 * picker page whose result comes back through onActivityResult, matched by request code. The
 * selections form a chain: a hospital can be picked only after a city and a department only after
 * a hospital, and a new pick higher up clears the picks below it. The submit menu item sends the
 * text, the selection ids (0 when unset) and the photo files, and a response finishes the hosting
 * activity.
 */
package com.melvodor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.gartavo.utils.CommonUtils;
import com.gartavo.utils.JsonUtils;
import com.gartavo.utils.LogUtils;
import com.gartavo.utils.StringUtils;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.MyPageHelper;
import com.melvodor.common.PerferencesHelper;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.part.AddressCity;
import com.melvodor.http.bean.part.Dept;
import com.melvodor.http.bean.part.Hospital;
import com.melvodor.util.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class QuestionAddFragment extends BaseProgressFragment {

    /**
     * Distinct request codes let onActivityResult tell the four picker results apart.
     */
    public final static int ACTIVITY_REQUEST_HOSPITAL_SELECT_CODE = 1;
    public final static int ACTIVITY_REQUEST_DEPARTMENT_SELECT_CODE = 2;
    public final static int ACTIVITY_REQUEST_ADDRESS_SELECT_CODE = 3;

    private static final int ACTIVITY_REQUEST_PICK_PHOTO_CODE = 1000;

    LinearLayout llCity;
    TextView tvCity;
    LinearLayout llHospital;
    TextView tvHospital;
    LinearLayout llDept;
    TextView tvDept;
    protected EditText etContent;
    protected LinearLayout llPhotoEmpty;
    protected LinearLayout llPhoto;
    protected ImageView iv1;
    protected ImageView iv2;
    protected ImageView iv3;

    private AddressCity city;
    private Hospital hospital;
    private Dept dept;

    /**
     * Local paths of the chosen photos; onActivityResult copies at most the first three, and each
     * path is uploaded as a file on submit.
     */
    private List<String> selectedPhotos = new ArrayList<>(3);

    @Override
    protected int obtainContentRes() {
        return R.layout.frag_question_add;
    }

    @Override
    protected void initParams() {
    }

    @Override
    public void initView(View view) {
        llCity = (LinearLayout) view.findViewById(R.id.id_ll_city);
        tvCity = (TextView) view.findViewById(R.id.id_tv_city);
        llHospital = (LinearLayout) view.findViewById(R.id.id_ll_hospital);
        tvHospital = (TextView) view.findViewById(R.id.id_tv_hospital);
        llDept = (LinearLayout) view.findViewById(R.id.id_ll_dept);
        tvDept = (TextView) view.findViewById(R.id.id_tv_dept);
        etContent = (EditText) view.findViewById(R.id.id_et_content);

        llPhotoEmpty = (LinearLayout) view.findViewById(R.id.ll_photo_empty);
        llPhoto = (LinearLayout) view.findViewById(R.id.ll_photo);
        iv1 = (ImageView) view.findViewById(R.id.iv_1);
        iv2 = (ImageView) view.findViewById(R.id.iv_2);
        iv3 = (ImageView) view.findViewById(R.id.iv_3);

        llPhoto.setOnClickListener(this);
        llPhotoEmpty.setOnClickListener(this);
        llCity.setOnClickListener(this);
        llHospital.setOnClickListener(this);
        llDept.setOnClickListener(this);

        // The photo row starts hidden so only the empty placeholder shows until photos are picked.
        llPhoto.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Each saved selection is JSON under its own key; a blank value leaves the field null and
        // the label at its layout text.
        String cityString = PerferencesHelper.getInstance().read("KEY_SELECT_CITY");
        if (StringUtils.isNotBlank(cityString)) {
            city = JsonUtils.fromJson(cityString, AddressCity.class);
            tvCity.setText(city.getName());
        }

        String hospitalString = PerferencesHelper.getInstance().read("KEY_SELECT_HOSPITAL");
        if (StringUtils.isNotBlank(hospitalString)) {
            hospital = JsonUtils.fromJson(hospitalString, Hospital.class);
            tvHospital.setText(hospital.getName());
        }

        String deptString = PerferencesHelper.getInstance().read("KEY_SELECT_DEPT");
        if (StringUtils.isNotBlank(deptString)) {
            dept = JsonUtils.fromJson(deptString, Dept.class);
            tvDept.setText(dept.getName());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the submit item that onOptionsItemSelected handles.
        getActivity().getMenuInflater().inflate(R.menu.menu_submit,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The submit item returns true on every path, including blank text, a file error and the
        // login redirect, so the event counts as consumed; any other item returns false.
        boolean retValue = false;
        switch (item.getItemId()) {
            case R.id.id_menu_question_add_right:
                AccessTokenKeeper accessTokenKeeper = AccessTokenKeeper.readAccessToken(getActivity());
                if (accessTokenKeeper.isLogin()) {
                    String content = etContent.getText().toString();
                    // Blank text stops the submit with a toast before any request is built.
                    if (StringUtils.isBlank(content)) {
                        AppContext.showToastShort("请详细描述您的问题");
                        return true;
                    }
                    RequestParams params = new RequestParams();
                    params.put("uid", accessTokenKeeper.getOpenId());
                    // Unset selections go out as id 0.
                    params.put("hospital_id", hospital==null ? 0 : hospital.getHospitalId());
                    params.put("department_id", dept==null ? 0 : dept.getDepartmentId());
                    params.put("content", content);
                    params.put("address_code", city==null ? 0 : city.getAddressCode());

                    // Builds one File per stored path in pick order; with no photos the array is
                    // empty.
                    File[] files = new File[selectedPhotos.size()];
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        files[i] = new File(selectedPhotos.get(i));
                    }
                    // RequestParams throws FileNotFoundException when a file cannot be attached,
                    // which aborts the submit with a toast.
                    try {
                        params.put("photos[]", files);
                    } catch (FileNotFoundException e) {
                        LogUtils.error(e.getMessage(), e);
                        AppContext.showToastShort(R.string.tip_upload_location_error);
                        return true;
                    }

                    ApiRequest.questionAdd.request(this, params);

                } else {
                    AccountLoginFragment.go(getActivity());
                }
                retValue = true;
                break;

            default:
                break;
        }
        return retValue;
    }


    @Override
    public void onRequestResonse(PageBaseBean page) {
        // The isAdded check makes a response that arrives after the fragment was removed do
        // nothing.
        if (isAdded()) {
            caller.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ll_city:
                // The city picker needs no earlier selection.
                MyPageHelper.questionAddressList.showMyPage(getActivity(), ACTIVITY_REQUEST_ADDRESS_SELECT_CODE);
                break;
            case R.id.id_ll_hospital:
                // The chosen city goes to the hospital page as JSON; without a city a toast asks
                // for one first and no page opens.
                if (city != null) {
                    Bundle params = new Bundle();
                    String json = JsonUtils.toJson(city);
                    params.putString("city", json);

                    MyPageHelper.questionHospitalList.showMyPage(getActivity(), params, ACTIVITY_REQUEST_HOSPITAL_SELECT_CODE);
                } else {
                    AppContext.showToastShort("请先选择地点");
                }
                break;
            case R.id.id_ll_dept:
                // The chosen hospital goes to the department page as JSON; without a hospital only
                // a toast is shown.
                if (hospital != null) {
                    Bundle params = new Bundle();
                    String json = JsonUtils.toJson(hospital);
                    params.putString("hospital", json);

                    MyPageHelper.questionDeptList.showMyPage(getActivity(), params, ACTIVITY_REQUEST_DEPARTMENT_SELECT_CODE);
                } else {
                    AppContext.showToastShort("请先选择医院");
                }
                break;
            case R.id.ll_photo_empty:
                // Both photo rows open the same picker, so picking again replaces the whole set
                // rather than adding to it.
                CommonUtils.pickPhoto(getActivity(), 3, ACTIVITY_REQUEST_PICK_PHOTO_CODE);

                break;
            case R.id.ll_photo:
                CommonUtils.pickPhoto(getActivity(), 3, ACTIVITY_REQUEST_PICK_PHOTO_CODE);

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled picker, changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ACTIVITY_REQUEST_ADDRESS_SELECT_CODE) {
                if (null != data) {
                    String circleCityJson = data.getStringExtra("circle_city");
                    if (StringUtils.isNotBlank(circleCityJson)) {
                        city = JsonUtils.fromJson(circleCityJson, AddressCity.class);
                        tvCity.setText(city.getName());
                        // a new city invalidates the chosen hospital and department
                        hospital = null;
                        dept = null;
                        // The labels go back to their placeholder text to match the cleared
                        // selections.
                        tvHospital.setText("医院");
                        tvDept.setText("科室");
                    }
                }
            } else if (requestCode == ACTIVITY_REQUEST_HOSPITAL_SELECT_CODE) {
                if (null != data) {
                    String circleHospitalJson = data.getStringExtra("circle_hospital");
                    if (StringUtils.isNotBlank(circleHospitalJson)) {
                        hospital = JsonUtils.fromJson(circleHospitalJson, Hospital.class);
                        tvHospital.setText(hospital.getName());
                        // The department page was opened with the old hospital, so a new hospital
                        // clears the department and its label.
                        dept = null;
                        tvDept.setText("科室");
                    }
                }
            } else if (requestCode == ACTIVITY_REQUEST_DEPARTMENT_SELECT_CODE) {
                if (null != data) {
                    String circleDeptJson = data.getStringExtra("circle_dept");
                    if (StringUtils.isNotBlank(circleDeptJson)) {
                        dept = JsonUtils.fromJson(circleDeptJson, Dept.class);
                        tvDept.setText(dept.getName());
                    }
                }

            } else if (requestCode == ACTIVITY_REQUEST_PICK_PHOTO_CODE) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // Extra paths after the third are dropped; an empty pick hides the photo row and
                // drops the old selectedPhotos, so none is uploaded.
                if (photos != null && photos.size() > 0) {
                    // The images and the list are cleared before filling. Example: picking two
                    // photos loads iv1 and iv2, shows the default icon in iv3 and leaves
                    // selectedPhotos with two paths.
                    iv1.setImageDrawable(null);
                    iv2.setImageDrawable(null);
                    iv3.setImageDrawable(null);
                    selectedPhotos.clear();

                    selectedPhotos.add(photos.get(0));
                    String imgUri = "file://" + selectedPhotos.get(0);
                    ImageUtils.load(iv1, imgUri);

                    if (photos.size() > 1) {
                        selectedPhotos.add(photos.get(1));
                        imgUri = "file://" + selectedPhotos.get(1);
                        ImageUtils.load(iv2, imgUri);

                        if (photos.size() > 2) {
                            selectedPhotos.add(photos.get(2));
                            imgUri = "file://" + selectedPhotos.get(2);
                            ImageUtils.load(iv3, imgUri);
                        } else {
                            iv3.setImageResource(R.drawable.ic_photo_default);
                        }
                    } else {
                        iv2.setImageResource(R.drawable.ic_photo_default);
                    }

                    // Swaps the empty placeholder for the filled photo row.
                    llPhoto.setVisibility(View.VISIBLE);
                    llPhotoEmpty.setVisibility(View.GONE);
                } else {
                    selectedPhotos.clear();
                    llPhoto.setVisibility(View.GONE);
                    llPhotoEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
