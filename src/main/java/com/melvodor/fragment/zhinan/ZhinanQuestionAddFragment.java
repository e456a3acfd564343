/*
 * A form for posting a question with text and up to three photos. Picked photo paths come back in
 * onActivityResult, are kept in selectedPhotos and are shown in iv1 to iv3. The submit item checks
 * login, the text and the hospital in AppContextData, then posts everything with
 * ApiRequest.questionAdd. On the response, the public static isAddQuestion flag is set and the
 * activity finishes; initView clears the flag each time the form opens.
 */
package com.melvodor.fragment.zhinan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.gartavo.utils.CommonUtils;
import com.gartavo.utils.LogUtils;
import com.gartavo.utils.StringUtils;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.AppContextData;
import com.melvodor.control.R;
import com.melvodor.fragment.AccountLoginFragment;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.util.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ZhinanQuestionAddFragment extends BaseProgressFragment
{
	protected EditText	etContent;

	protected LinearLayout	llPhotoEmpty;

	protected LinearLayout	llPhoto;

	protected ImageView		iv1;
	protected ImageView		iv2;
	protected ImageView		iv3;

	/**
	 * Paths in pick order, at most three, because onActivityResult copies only the first three.
	 */
	private List<String>	selectedPhotos	= new ArrayList<String>(3);

	private static final int ACTIVITY_REQUEST_PICK_PHOTO_CODE = 1000;

	/**
	 * 0 means no record, and record_id is sent only when this is positive.
	 */
	private int recordId = 0;
	public static boolean isAddQuestion = false;

	@Override
	protected int obtainContentRes()
	{
		return R.layout.frag_question_add_zhinan;
	}

	@Override
	protected void initParams()
	{
		Bundle bundle = this.getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		if (bundle != null && bundle.containsKey("recordId"))
		{
			recordId = bundle.getInt("recordId", 0);
		}
	}
	
	@Override
	public void initView(View view)
	{
		isAddQuestion = false;
		
		etContent = (EditText) view.findViewById(R.id.id_et_content);

		llPhotoEmpty = (LinearLayout) view.findViewById(R.id.ll_photo_empty);
		llPhoto = (LinearLayout) view.findViewById(R.id.ll_photo);
		
		iv1 = (ImageView) view.findViewById(R.id.iv_1);
		iv2 = (ImageView) view.findViewById(R.id.iv_2);
		iv3 = (ImageView) view.findViewById(R.id.iv_3);

		llPhoto.setOnClickListener(this);
		llPhotoEmpty.setOnClickListener(this);
		
		llPhoto.setVisibility(View.GONE);
	}
	
	@Override
	public void initData()
	{
		AccessTokenKeeper.readAccessToken(getActivity());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getActivity().getMenuInflater().inflate(R.menu.menu_submit, menu);
		return true;
	}
	
	@Override
	public void onRequestResonse(PageBaseBean page)
	{
		// Skips the flag and the finish if the response arrives after the fragment was detached.
		if (this.isAdded())
		{
			isAddQuestion = true;
			this.caller.finish();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean isHandled = false;
		
		if (R.id.id_menu_question_add_right == item.getItemId())
		{
			AccessTokenKeeper accessTokenKeeper = AccessTokenKeeper.readAccessToken(getActivity());
			
			if (accessTokenKeeper.isLogin() == false)
			{
				AccountLoginFragment.go(getActivity());
			}
			else
			{
				String content = etContent.getText().toString();
				if (StringUtils.isBlank(content)) {
					AppContext.showToastShort("请详细描述您的问题");
					// Returning true on a failed check marks the item as handled, so the event is
					// not passed on.
					return true;
				}
				// A hospital must have been chosen in AppContextData. Its id and its department's
				// id go into the request.
				if (AppContextData.getZhinanHome() == null
						|| AppContextData.getZhinanHome().getHospital() == null) {
					AppContext.showToastShort("\u8bf7\u5148\u6dfb\u52a0\u8bfe\u7a0b");
					return true;
				}
				
				RequestParams params = new RequestParams();
				params.put("uid", accessTokenKeeper.getOpenId());
				params.put("hospital_id", AppContextData.getZhinanHome().getHospital().getHospitalId());
				params.put("department_id", AppContextData.getZhinanHome().getDept().getDepartmentId());
				params.put("content", content);
				params.put("address_code", 0);
				if (recordId > 0) {
					params.put("record_id", recordId);
				}
				
				// 上传图片
				File[] photos = new File[this.selectedPhotos.size()];
				
				// Each stored path becomes a File. With no photos picked, the array is empty but
				// is still put.
				for (int i = 0; i < this.selectedPhotos.size(); i++) {
					photos[i] = new File(this.selectedPhotos.get(i));
				}
				try {
					// put throws FileNotFoundException when a picked path does not point to an
					// existing file. In that case the request is not sent and a toast is shown.
					params.put("photos[]", photos);
				} catch (FileNotFoundException e) {
					LogUtils.error(e.getMessage(), e);
					AppContext.showToastShort(R.string.tip_upload_location_error);
					return true;
				}
				
				ApiRequest.questionAdd.request(this, params);
			}
			isHandled = true;
		}
		
		return isHandled;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		
		if (id == R.id.ll_photo_empty)
		{
			// Both photo areas open the same picker with a limit of 3.
			CommonUtils.pickPhoto(this.getActivity(), 3, ACTIVITY_REQUEST_PICK_PHOTO_CODE);
		}
		else if (id == R.id.ll_photo)
		{
			CommonUtils.pickPhoto(this.getActivity(), 3, ACTIVITY_REQUEST_PICK_PHOTO_CODE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Other request codes and cancelled picks leave the current selection unchanged.
		if (resultCode == Activity.RESULT_OK && requestCode == ACTIVITY_REQUEST_PICK_PHOTO_CODE)
		{
			List<String> photos = null;
			
			if (data != null)
			{
				photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
			}
			
			if (photos != null && photos.size() > 0)
			{
				// All three images are cleared first so nothing from an earlier pick remains. For
				// example, picking 2 photos fills iv1 and iv2 and puts the default image in iv3;
				// any photos past the third are ignored.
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
				
				llPhoto.setVisibility(View.VISIBLE);
				llPhotoEmpty.setVisibility(View.GONE);
			}
			else
			{
				// An empty pick with RESULT_OK shows the empty placeholder and drops the earlier
				// photos, so none is uploaded.
				selectedPhotos.clear();
				llPhoto.setVisibility(View.GONE);
				llPhotoEmpty.setVisibility(View.VISIBLE);
			}
		}
	}
}
