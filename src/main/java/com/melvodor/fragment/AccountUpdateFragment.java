/*
 * Loads the signed-in user's profile and lets the user change portrait, nickname, sex and age, or
 * log out. initData requests the account with the stored uid; the reply fills user and the views,
 * and every click is ignored until user is set. Each edit changes user in place, then
 * handlerSubmit sends the whole profile back. A new portrait goes through chained activity
 * results: a gallery pick (request 2) or the camera (ACTION_TYPE_PHOTO), then the system crop,
 * whose result returns under ACTION_TYPE_ALBUM and triggers the upload. The nickname is edited on
 * a separate page whose result returns under ACTIVITY_REQUEST_UPDATE_NICKNAME_CODE.
 */
package com.melvodor.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.loopj.android.http.RequestParams;
import com.gartavo.core.AppConfig;
import com.gartavo.utils.FileUtil;
import com.gartavo.utils.LogUtils;
import com.gartavo.utils.ResUtil;
import com.gartavo.utils.StringUtils;
import com.veltador.framework.base.ui.dialog.CommonDialog;
import com.veltador.framework.base.ui.dialog.DialogAdapter;
import com.veltador.framework.base.ui.dialog.DialogHelper;
import com.veltador.framework.widget.wheel.AbNumericWheelAdapter;
import com.veltador.framework.widget.wheel.AbWheelView;
import com.umeng.message.PushAgent;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.AppContextData;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.page.AccountPage;
import com.melvodor.http.bean.page.StringPage;
import com.melvodor.http.bean.part.AccountUser;
import com.melvodor.http.handler.MyBaseHttpResponseHandler.HandlerType;
import com.melvodor.util.CommonUtils;
import com.melvodor.util.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 修改用户信息
 */
public class AccountUpdateFragment extends BaseProgressFragment {
	protected RelativeLayout rlPortrait;
	protected ImageView ivPortrait;
	protected RelativeLayout rlNickname;
	protected TextView tvNickname;
	protected RelativeLayout rlSex;
	protected TextView tvSex;
	protected RelativeLayout rlAge;
	protected TextView tvAge;
	protected TextView tvTel;
	protected TextView tvLoginOut;

	// 上传头像的参数
	public static final int ACTION_TYPE_ALBUM = 0;
	public static final int ACTION_TYPE_PHOTO = 1;
	/**
	 * Crop output edge in pixels; the crop intent asks for CROP * 1 = 200, giving a 200 x 200
	 * square.
	 */
	private static final int CROP = 200;
	/**
	 * Request code for the nickname page; its result carries the new name under the "nickname"
	 * extra.
	 */
	public static final int ACTIVITY_REQUEST_UPDATE_NICKNAME_CODE = 1003;

	/**
	 * Where the camera writes the full-size photo; it is kept in a field because the
	 * ACTION_TYPE_PHOTO branch crops this Uri rather than reading the result intent.
	 */
	private Uri origUri;
	private Uri cropUri;
	/**
	 * Set together by getUploadTempFile before cropping; uploadNewPhoto checks them and
	 * handlerSubmit(1) uploads protraitFile.
	 */
	private File protraitFile;
	private String protraitPath;
	private String theLarge;
	/**
	 * Shared folder for camera photos and cropped portraits under the app cache root; it ends with
	 * a separator, so file names are appended directly.
	 */
	private final static String FILE_SAVEPATH = AppConfig.ROOT_CACHE_PATH + File.separator
			+ AppConfig.APP_CACHE_NAME + File.separator + "portrait" + File.separator;

	/**
	 * Null until the account reply arrives; every edit writes into this object, and handlerSubmit
	 * reads all fields from it.
	 */
	private AccountUser user;
	private boolean isChangeFace = false;

	@Override
	protected int obtainContentRes() {
		return R.layout.frag_account_update;
	}

	@Override
	protected void initParams() {

	}

	@Override
	public void initView(View view) {
		rlPortrait = (RelativeLayout) view.findViewById(R.id.rl_portrait);
		ivPortrait = (ImageView) view.findViewById(R.id.iv_portrait);
		rlNickname = (RelativeLayout) view.findViewById(R.id.rl_nickname);
		tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
		rlSex = (RelativeLayout) view.findViewById(R.id.rl_sex);
		tvSex = (TextView) view.findViewById(R.id.tv_sex);
		rlAge = (RelativeLayout) view.findViewById(R.id.rl_age);
		tvAge = (TextView) view.findViewById(R.id.tv_age);
		tvTel = (TextView) view.findViewById(R.id.tv_tel);
		tvLoginOut = (TextView) view.findViewById(R.id.tv_login_out);

		rlPortrait.setOnClickListener(this);
		rlNickname.setOnClickListener(this);
		rlSex.setOnClickListener(this);
		rlAge.setOnClickListener(this);
		tvLoginOut.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The initial load uses the loading handler type; initRequest takes the uid from the
		// stored token.
		initRequest(HandlerType.loading);
	}

	@Override
	protected void initRequest(HandlerType handlerType) {
		super.initRequest(handlerType);

		AccessTokenKeeper tokenKeeper = AccessTokenKeeper
				.readAccessToken(getActivity());

		RequestParams params = new RequestParams();
		params.put("uid", tokenKeeper.getOpenId());
		ApiRequest.account.request(this, params, handlerType);
	}

	@Override
	public void onRequestResonse(PageBaseBean page) {
		// Replaces user with the account from the reply and redraws every field from it.
		user = ((AccountPage) page).getUser();
		fillUI();
	}

	private void fillUI() {
		// Does nothing before the account is known. A blank portrait leaves the view's current
		// image; otherwise ImageUtils.load is given the default portrait drawable along with the
		// URL.
		if (user != null) {
			if (!StringUtils.isBlank(user.getPortrait())) {
				ImageUtils.load(R.drawable.ic_default_portrait, ivPortrait, user.getPortrait());
			}
			tvNickname.setText(user.getUserName());
			tvSex.setText(CommonUtils.convertSex(user.getSex()));
			// Concatenating with an empty string turns the int age into text, so setText does not
			// treat it as a resource id.
			tvAge.setText(user.getAge() + "");
			tvTel.setText(user.getTel());
		}
	}

	public void updateSuccess(StringPage page) {
		// Only the portrait is taken from the reply; the other fields already hold what was
		// submitted.
		user.setPortrait(page.getPortrait());
		fillUI();
	}

	@Override
	public void onClick(View v) {
		// Until the account loads there is nothing to edit, and the dialogs below read user.
		if (user == null) {
			return;
		}

		int id = v.getId();
		if (id == R.id.rl_portrait) {
			handleSelectPicture();
		} else if (id == R.id.rl_nickname) {
			Bundle data = new Bundle();
			data.putString("nickname", user.getUserName());
			MyPageHelper.accountUpdateNickName.showMyPage(getActivity(), data,
					ACTIVITY_REQUEST_UPDATE_NICKNAME_CODE);
		} else if (id == R.id.rl_sex) {
			showSex();
		} else if (id == R.id.rl_age) {
			showAgeDialog();
		} else if (id == R.id.tv_login_out) {
			// The token is read before it is cleared below, so its openId is still available for
			// removing the push alias.
			AccessTokenKeeper tokenKeeper = AccessTokenKeeper.readAccessToken(getActivity());
			// 判断用户是否登录
			if (tokenKeeper.isLogin()) {
				// 删除推送别名
				PushAgent mPushAgent = PushAgent.getInstance(getActivity());
				// A failure to remove the alias is only logged, so logout continues regardless.
				try {
					mPushAgent.removeAlias(tokenKeeper.getOpenId(), "VHULI");
				} catch (Throwable e) {
					LogUtils.error(e.getMessage(), e);
				}
			}
			// 退出登录环信
			EMClient.getInstance().logout(true);
			// 删除个人信息缓存
			AccessTokenKeeper.clear(caller);

			AppContext.showToastShort(R.string.tip_logout_success);
			// 清除首页下拉后的缓存
			AppContextData.setZhinanHome(null);
			// 关闭当前界面
			caller.finish();
			// 清除后台推送标记
			AppContextData.code = 0;
		}
	}

	/**
	 * Age picker: a cyclic wheel over 1 to 150 where item index = age - 1, e.g. age 30 sits at
	 * item 29 and confirming item 29 sets age 30. An age outside that range leaves the wheel at
	 * its default item. Confirming writes the age into user and submits the whole profile.
	 */
	private void showAgeDialog() {
		final CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(getActivity());
		dialog.setTitle(R.string.dialog_title_choose_age);
		dialog.setNegativeButton(R.string.cancel, null);

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_choose_one, null, false);

		final AbWheelView mWheelView1 = (AbWheelView) view
				.findViewById(R.id.wheelView1);
		mWheelView1.setAdapter(new AbNumericWheelAdapter(1, 150));
		mWheelView1.setCyclic(true);
		mWheelView1.setLabel("岁");
		if (user.getAge() >= 1 && user.getAge() <= 150) {
			mWheelView1.setCurrentItem(user.getAge() - 1);
		}

		mWheelView1.setValueTextSize(35);
		mWheelView1.setLabelTextSize(35);
		mWheelView1.setLabelTextColor(0x80000000);
		mWheelView1.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		mWheelView1.setBackgroundDrawable(new ColorDrawable(ResUtil
				.getColor(R.color.transparent)));

		dialog.setNegativeButton(R.string.cancel, null);
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				dialog.dismiss();
				// 获取值
				int index = mWheelView1.getCurrentItem();
				// 设置年龄
				user.setAge(index + 1);
				// 更新年龄
				handlerSubmit(0);
			}
		});

		dialog.setContent(view);
		dialog.show();
	}

	/**
	 * Sex chooser: list position p maps to sex p + 1, so the first entry of the gender array is 1,
	 * and the current sex - 1 marks the checked row. Picking a row stores the value and submits
	 * before the dialog closes.
	 */
	private void showSex() {
		final CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(getActivity());
		dialog.setTitle(R.string.dialog_title_choose_sex);
		dialog.setNegativeButton(R.string.cancel, null);

		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				user.setSex(position + 1);
				handlerSubmit(0);
				dialog.dismiss();
			}
		};

		DialogAdapter adapter = new DialogAdapter(ResUtil.getStringArray(R.array.gender),
				user.getSex() - 1);
		dialog.setItems(adapter, listener);
		dialog.show();
	}

	/**
	 * 选择图片
	 */
	private void handleSelectPicture() {
		// Row 0 of the choose_picture array opens the gallery and row 1 the camera; the dialog is
		// dismissed before the next activity starts.
		final CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(getActivity());
		dialog.setTitle(R.string.choose_picture);
		dialog.setNegativeButton(R.string.cancel, null);

		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				dialog.dismiss();
				goToSelectPicture(position);
			}
		};

		dialog.setItemsWithoutChk(ResUtil.getStringArray(R.array.choose_picture), listener);
		dialog.show();
	}

	/**
	 * 获取图片
	 * 
	 * @param select
	 */
	private void goToSelectPicture(int select) {
		// Any position other than 0 or 1 does nothing.
		switch (select) {
		case 0:
			startImagePick();
			break;
		case 1:
			startTakePhoto();
			break;
		}
	}

	/**
	 * 对图片进行处理
	 */
	private void uploadNewPhoto() {
		// The isEmpty check runs first, so protraitFile is only tested once a crop path was set; a
		// crop that wrote no file ends here with a toast and no request.
		if (StringUtils.isEmpty(protraitPath) || !protraitFile.exists()) {
			AppContext.showToastShort("上传头像失败");
			return;
		}
		// Type 1 makes handlerSubmit attach the cropped file.
		handlerSubmit(1);
	}

	/**
	 * 选择图片
	 */
	private void startImagePick() {
		String title = ResUtil.getString(R.string.dialog_title_choose_pic);
		Intent chooseImageIntent;
		// Below API 19 a generic content chooser is used; from 19 on, a pick from external image
		// storage is used. Either result comes back under request code 2 and is cropped.
		if (Build.VERSION.SDK_INT < 19) {
            chooseImageIntent = new Intent();
            chooseImageIntent.setAction(Intent.ACTION_GET_CONTENT);
            chooseImageIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(chooseImageIntent,title), 2);
        } else {
            chooseImageIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            chooseImageIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(chooseImageIntent,title), 2);
        }
	}

	/**
	 * 拍摄图片
	 */
	private void startTakePhoto() {
		// Needs mounted external storage because the photo is saved under FILE_SAVEPATH. The
		// folder is created on first use; otherwise a toast is shown and no camera starts.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			AppContext.showToastShort(R.string.sdcard_error);
			return;
		}
		// The file name is melvodor_ plus a timestamp in the yyyyMMddHHmmss pattern, so the name
		// changes from one second to the next.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String name = "melvodor_" + timeStamp + ".jpg";
		// 原图
		File out = new File(FILE_SAVEPATH, name);
		origUri = Uri.fromFile(out);
		theLarge = FILE_SAVEPATH + name;
		// 获取拍照
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to origUri, which the
		// ACTION_TYPE_PHOTO result then crops.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
		startActivityForResult(intent, ACTION_TYPE_PHOTO);
	}

	/**
	 * 截取图片地址
	 */
	private Uri getUploadTempFile(Uri uri) {
		// Returns null after a toast when external storage is not mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			AppContext.showToastShort(R.string.sdcard_error);
			return null;
		}

		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		// The source path is only used for its extension: first a direct path from a non-standard
		// Uri, then a media lookup through the activity. With no extension the crop is named .jpg;
		// e.g. a .png source gives melvodor_crop_ plus the timestamp plus .png.
		String thePath = com.gartavo.utils.ImageUtils.getAbsolutePathFromNoStandardUri(uri);
		// 如果是标准Uri
		if (StringUtils.isEmpty(thePath)) {
			thePath = com.gartavo.utils.ImageUtils.getAbsoluteImagePath(getActivity(), uri);
		}
		String ext = FileUtil.getFileFormat(thePath);
		ext = StringUtils.isEmpty(ext) ? "jpg" : ext;
		// 照片命名
		String cropFileName = "melvodor_crop_" + timeStamp + "." + ext;
		// 裁剪头像的绝对路径
		protraitPath = FILE_SAVEPATH + cropFileName;
		// The path, File and Uri of the crop target are set together here, so uploadNewPhoto and
		// handlerSubmit see the file the crop activity was told to write.
		protraitFile = new File(protraitPath);
		cropUri = Uri.fromFile(protraitFile);
		return this.cropUri;
	}

	/**
	 * 开始截取
	 */
	private void startActionCrop(Uri data) {
		// Sends the image to the system crop action with a 1:1 frame and 200 x 200 output written
		// to the temp file; the result returns under ACTION_TYPE_ALBUM and is handled as the
		// finished crop.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");// 设置数据源
		intent.putExtra("output", getUploadTempFile(data));// 保存到图像存储地址
		intent.putExtra("crop", "true");// visiable
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP * 1);// 输出图片大小
		intent.putExtra("outputY", CROP * 1);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);// 黑边
		startActivityForResult(intent, ACTION_TYPE_ALBUM);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
		// A cancelled or failed activity changes nothing, including a result from the nickname
		// page.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {

		// Result of the crop started in startActionCrop.
		case ACTION_TYPE_ALBUM:
			uploadNewPhoto();
			break;

		case ACTION_TYPE_PHOTO:
			startActionCrop(origUri);
			break;

		// Gallery pick from startImagePick; the chosen image Uri is cropped next.
		case 2:
			startActionCrop(imageReturnIntent.getData());
			break;

		case ACTIVITY_REQUEST_UPDATE_NICKNAME_CODE:
			// The new name is stored in user and the whole profile is resubmitted.
			if (imageReturnIntent != null) {
				String nickname = imageReturnIntent.getStringExtra("nickname");
				user.setUserName(nickname);
				handlerSubmit(0);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 提交修改
	 */
	private void handlerSubmit(int type) {
		// Every submit sends uid, name, sex, tel and age from user, so a single change resubmits
		// the full profile; type 1 adds the cropped file as photos[], while type 0 sends fields
		// only.
		AccessTokenKeeper tokenKeeper = AccessTokenKeeper.readAccessToken(getActivity());
		RequestParams params = new RequestParams();

		params.put("uid", tokenKeeper.getOpenId());
		// 昵称
		params.put("user_name", user.getUserName());
		// 性别
		params.put("sex", user.getSex());
		params.put("tel", user.getTel());
		// 头像
		if (type == 1) {
			try {
				File[] photos = new File[] { protraitFile };
				params.put("photos[]", photos);
			} catch (FileNotFoundException e) {
			}
		}
		// 年龄
		params.put("age", user.getAge());

		// Uses the waitting handler type, unlike the loading type used for the first load.
		ApiRequest.updateAccount.request(this, params, HandlerType.waitting);
	}
}
