/*
 * Runs the question tab for one hospital, showing its name, phone, address and department entries,
 * and a sliding carousel of its questions. The hospital comes from, in order: one saved in
 * preferences, one found near the current location, or one handed back through the static
 * QuestionHospitalFragment.hospital when this page resumes. setHospital sends two requests,
 * questionIndex and hospitalDeptList; setQuestions then builds the slides, and setDeptList reveals
 * the department row. Tapping a slide opens that question, or the add-question page for the empty
 * placeholder. Auto-cycling is started and stopped with the fragment's start and stop, and only
 * when there is more than one question.
 */
package com.melvodor.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import baidumapsdk.demo.LocationBean;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderLayout.PresetIndicators;
import com.daimajia.slider.library.SliderLayout.Transformer;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener;
import com.loopj.android.http.RequestParams;
import com.gartavo.utils.JsonUtils;
import com.gartavo.utils.PhoneUtils;
import com.gartavo.utils.StringUtils;
import com.veltador.framework.base.ui.dialog.CommonDialog;
import com.veltador.framework.base.ui.dialog.DialogHelper;
import com.melvodor.activity.ShowLocationActivity;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.AppContextData;
import com.melvodor.common.MyPageHelper;
import com.melvodor.common.PerferencesHelper;
import com.melvodor.control.R;
import com.melvodor.fragment.list.QuestionHospitalFragment;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.DeptPage;
import com.melvodor.http.bean.part.Hospital;
import com.melvodor.http.bean.part.Question;
import com.melvodor.http.handler.MyBaseHttpResponseHandler.HandlerType;
import com.melvodor.view.CustomTextSliderView;

import java.util.List;

public class QuestionFragment extends BaseProgressFragment implements OnSliderClickListener {
	protected TextView tvHospital;
	protected ImageView ivLeft;
	protected ImageView ivRight;
	protected SliderLayout slQuestion;
	protected TextView tvQuestionAdd;
	protected TextView tvQuestionList;

	protected RelativeLayout rlAddress;
	protected RelativeLayout rlDept;
	protected RelativeLayout rlTel;
	protected TextView tvTel;
	protected View viewDeptLine;
	protected LinearLayout llHospitalDesc;

	/**
	 * Null until setHospital receives one; most click branches check it before use.
	 */
	private Hospital hospital;
	/**
	 * Kept so onStart can decide whether to resume auto-cycling.
	 */
	private List<Question> questions;

	@Override
	protected int obtainContentRes() {
		return R.layout.frag_question;
	}

	@Override
	public void initView(View view) {
		tvHospital = (TextView) view.findViewById(R.id.tv_hospital);
		ivLeft = (ImageView) view.findViewById(R.id.iv_left);
		ivRight = (ImageView) view.findViewById(R.id.iv_right);
		slQuestion = (SliderLayout) view.findViewById(R.id.sl_question);
		tvQuestionAdd = (TextView) view.findViewById(R.id.tv_question_add);
		tvQuestionList = (TextView) view.findViewById(R.id.tv_question_list);

		rlAddress = (RelativeLayout) view.findViewById(R.id.rl_address);
		rlDept = (RelativeLayout) view.findViewById(R.id.rl_dept);
		rlTel = (RelativeLayout) view.findViewById(R.id.rl_tel);
		tvTel = (TextView) view.findViewById(R.id.tv_tel);
		viewDeptLine = view.findViewById(R.id.v_dept_line);
		llHospitalDesc = (LinearLayout) view.findViewById(R.id.ll_hospital_desc);

		caller.setTitle(getString(R.string.str_main_tab_name_question));
		slQuestion.setPresetTransformer(Transformer.Default);
		slQuestion.setPresetIndicator(PresetIndicators.Center_Bottom);
		
		tvHospital.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		tvQuestionAdd.setOnClickListener(this);
		tvQuestionList.setOnClickListener(this);
		rlAddress.setOnClickListener(this);
		rlDept.setOnClickListener(this);
		rlTel.setOnClickListener(this);
	}

	@Override
	public void initData() {
		initRequest(HandlerType.loadingDouble);
	}

	@Override
	protected void initRequest(HandlerType handlerType) {
		super.initRequest(handlerType);
		// A saved hospital takes precedence over location. If neither exists, no request is sent
		// and the page stays without a hospital.
		String hospitalString = PerferencesHelper.getInstance().read("KEY_SELECT_HOSPITAL");
		if (StringUtils.isNotBlank(hospitalString)) {
			setHospital(JsonUtils.fromJson(hospitalString, Hospital.class));
		} else if (AppContextData.getLocationBean() != null) {
			requestHospitalNear(HandlerType.loadingDouble);
		}
	}

	protected void requestHospitalNear(HandlerType handlerType) {
		AccessTokenKeeper accessToken = AccessTokenKeeper.readAccessToken(AppContext.getInstance());
		RequestParams params = new RequestParams();
		params.put("uid", accessToken.getOpenId());
		params.put("longitude", AppContextData.getLocationBean().longitude);
		params.put("latitude", AppContextData.getLocationBean().latitude);
		// Asks for hospitals within 5 under the kilometre key around the stored coordinates; the
		// location bean must be non-null, which initRequest checks first.
		params.put("kilometre", 5);
		ApiRequest.hospitalNear.request(this, params, handlerType);
	};

	@Override
	public void onResume() {
		super.onResume();
		// The static field is the handoff from the hospital list. Clearing it after use applies a
		// pick once, and removing the sliders drops the old hospital's questions before the new
		// ones arrive.
		if (QuestionHospitalFragment.hospital != null) {
			setHospital(QuestionHospitalFragment.hospital);
			slQuestion.removeAllSliders();
			QuestionHospitalFragment.hospital = null;
		}
	}

	@Override
	public void onClick(View v) {
		Bundle params = new Bundle();
		int id = v.getId();
		if (id == R.id.tv_hospital) {
			// select_hospital 1 makes the address list go on to the hospital list after a city is
			// picked.
			params.putInt("select_hospital", 1);
			MyPageHelper.questionAddressList.showMyPage(caller, params);
		} else if (id == R.id.iv_left) {
			slQuestion.movePrevPosition();
		} else if (id == R.id.iv_right) {
			slQuestion.moveNextPosition();

		} else if (id == R.id.tv_question_add) {
			MyPageHelper.questionAdd.showMyPage(caller);

		} else if (id == R.id.tv_question_list) {
			if (hospital != null) {
				params.putString("hospital", JsonUtils.toJson(hospital));
				// is_mine 0 is passed to the question list together with the hospital JSON.
				params.putInt("is_mine", 0);
				MyPageHelper.questionList.showMyPage(getActivity(), params);
			}

		} else if (id == R.id.rl_address) {
			if (hospital != null) {
				Intent intent = new Intent(getActivity(), ShowLocationActivity.class);
				// The hospital's coordinates and name are packed into a LocationBean extra for the
				// map activity.
				LocationBean bean = new LocationBean();
				bean.setLatitude(hospital.getLatitude());
				bean.setLongitude(hospital.getLongitude());
				bean.setLocName(hospital.getName());
				intent.putExtra("location", bean);
				startActivity(intent);
			}

		} else if (id == R.id.rl_dept) {
			params.putString("hospital", JsonUtils.toJson(hospital));
			MyPageHelper.questionDeptReadOnlyList.showMyPage(getActivity(), params);

		} else if (id == R.id.rl_tel) {
			if (hospital != null && StringUtils.isNotBlank(hospital.getTel())) {
				// The call is made only after the user confirms in a dialog, and only when the
				// hospital has a non-blank phone number.
				final CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(getActivity());
				dialog.setMessage("是否需要联系医院?");
				dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PhoneUtils.phoneCall(getActivity(), hospital.getTel());
						dialog.dismiss();
					}
				});
				dialog.setNegativeButton(R.string.cancel, null);
				dialog.show();
			}
		}
	}

	public void setHospital(Hospital hospital) {
		this.hospital = hospital;
		if (hospital != null) {
			// A hospital id of 0 hides the description block; any other id shows it.
			if(hospital.getHospitalId()==0){
				llHospitalDesc.setVisibility(View.GONE);
			}else{
				llHospitalDesc.setVisibility(View.VISIBLE);
			}
			// The department row starts hidden for every hospital and is shown again only by
			// setDeptList when the list is non-empty.
			rlDept.setVisibility(View.GONE);
			viewDeptLine.setVisibility(View.GONE);
			tvHospital.setText(hospital.getName());
			tvTel.setText(hospital.getTel());
			RequestParams params = new RequestParams();
			params.put("hospital_id", hospital.getHospitalId());
			ApiRequest.questionIndex.request(this, params, HandlerType.loading);

			RequestParams deptParams = new RequestParams();
			deptParams.put("hospital_id", hospital.getHospitalId());
			// The department request uses HandlerType.none, while the question request uses
			// loading.
			ApiRequest.hospitalDeptList.request(this, deptParams, HandlerType.none);
		}

	}

	public void setDeptList(DeptPage page) {
		if (page != null && page.getList() != null && page.getList().size() > 0) {
			rlDept.setVisibility(View.VISIBLE);
			viewDeptLine.setVisibility(View.VISIBLE);
		}
	}

	public void setQuestions(List<Question> questions) {
		this.questions = questions;
		slQuestion.removeAllSliders();
		// One question shows a static slide; two or more cycle every 5000 ms. For example, three
		// questions give three slides that rotate.
		if (questions != null && questions.size() > 0) {
			if (questions.size() == 1) {
				slQuestion.stopAutoCycle();
			} else {
				slQuestion.startAutoCycle();
				slQuestion.setDuration(5000L);
			}
			CustomTextSliderView textSliderView;
			for (Question slide : questions) {
				textSliderView = new CustomTextSliderView(getActivity());
				textSliderView.bundle(new Bundle()).description(slide.getContent()).setOnSliderClickListener(this);
				// Each slide carries its question as JSON under slide_Key, which onSliderClick
				// parses back.
				textSliderView.getBundle().putString("slide_Key", JsonUtils.toJson(slide));
				slQuestion.addSlider(textSliderView);
			}
		}else{
			// With no questions, a single placeholder slide with id "0" is shown; onSliderClick
			// sends that id to the add-question page.
			slQuestion.stopAutoCycle();
			Question slide=new Question();
			slide.setContent("暂无问答，点击开始提问");
			slide.setQuestionId("0");
			CustomTextSliderView textSliderView = new CustomTextSliderView(getActivity());
			textSliderView.bundle(new Bundle()).description(slide.getContent()).setOnSliderClickListener(this);
			textSliderView.getBundle().putString("slide_Key", JsonUtils.toJson(slide));
			slQuestion.addSlider(textSliderView);
		}
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// Clicks that arrive while the fragment is not attached are ignored.
		if (isAdded()) {
			String slideJson = slider.getBundle().getString("slide_Key");
			if (StringUtils.isBlank(slideJson)) {
				return;
			}
			Question slide = JsonUtils.fromJson(slideJson, Question.class);
			// A question id of "0" marks the placeholder slide, so it opens the add-question page
			// instead of a question's details.
			if("0".equals(slide.getQuestionId())){
				MyPageHelper.questionAdd.showMyPage(caller);
			}else{
				Bundle params=new Bundle();
				params.putString("question", JsonUtils.toJson(slide));
				MyPageHelper.questionDetail.showMyPage(getActivity(), params);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Cycling restarts only for more than one question, matching the rule in setQuestions.
		if (questions != null && questions.size() > 1) {
			slQuestion.startAutoCycle();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// slQuestion is checked for null before cycling is stopped.
		if (slQuestion != null) {
			slQuestion.stopAutoCycle();
		}
	}
}
