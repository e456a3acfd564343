package com.melvodor.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gartavo.core.AppConfig;
import com.gartavo.utils.DateUtils;
import com.gartavo.utils.JsonUtils;
import com.gartavo.utils.StringUtils;
import com.veltador.framework.base.ui.dialog.CommonDialog;
import com.veltador.framework.base.ui.dialog.DialogHelper;
import com.melvodor.common.Constants;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.http.bean.part.Hospital;
import com.melvodor.http.bean.part.Message;

import java.math.BigDecimal;
import java.util.Random;

/**
 * The app's display conversions (sex, job, names, dates, prices) and message handling.
 */
public class CommonUtils {

	/** Job titles by job code; code 0 and unknown codes have none. */
	private static final String[] JOBS = {"", "护士", "护师", "主管护师", "副主任护师", "主任护师"};

	/** "保密", "男" or "女" after Constants: 1 secret, 2 male, 3 female; "" for other codes. */
	public static String convertSex(int sex) {
		switch (sex) {
		case Constants.SEX_SECRECY:
			return "保密";
		case Constants.SEX_MALE:
			return "男";
		case Constants.SEX_FEMALE:
			return "女";
		default:
			return "";
		}
	}

	/** Shows the male or female icon; any other code hides the view. */
	public static void convertSex(int sex, ImageView view) {
		if (sex == Constants.SEX_MALE || sex == Constants.SEX_FEMALE) {
			view.setImageResource(sex == Constants.SEX_MALE ? R.drawable.ic_sex_male
					: R.drawable.ic_sex_female);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	public static String getJob(int job) {
		return job > 0 && job < JOBS.length ? JOBS[job] : "";
	}

	/** The badge of a job code, or 0 when the code names no job. */
	public static int getJobImage(int job) {
		return getJob(job).length() > 0 ? R.drawable.ic_job_certified : 0;
	}

	/** Certification status: 1 not certified, 2 pending, other values certified. */
	public static String getShenfen(int status) {
		return status == 1 ? "未认证" : status == 2 ? "认证中" : "已认证";
	}

	/** A phone number as a name is masked, e.g. "138****5678"; a blank name reads "匿名用户". */
	public static String convertUserName(String name) {
		if (StringUtils.isBlank(name)) return "匿名用户";
		if (name.matches("1\\d{10}")) return name.substring(0, 3) + "****" + name.substring(7);
		return name;
	}

	/** Seconds since the epoch to "2016-03-08 14:30". */
	public static String convertDate(long seconds) {
		return DateUtils.formatMinute(seconds);
	}

	/** A price in fen as yuan, e.g. 12345 gives "123.45" and 10000 gives "100.00". */
	public static String convertPrice(int fen) {
		return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2).toPlainString();
	}

	/** An amount in fen as yuan, as convertPrice. */
	public static String convertMoney(int fen) {
		return convertPrice(fen);
	}

	/** A new chat account name, e.g. "mv1457421234567123". */
	public static String getRandomAccount() {
		return "mv" + System.currentTimeMillis() + new Random().nextInt(1000);
	}

	/**
	 * Opens what a message is about: a question message (type "8") opens the user's questions;
	 * any other message shows its full text in a dialog.
	 */
	public static void HandlerMessage(Activity caller, Message msg) {
		if ("8".equals(msg.getType())) {
			Bundle params = new Bundle();
			params.putInt("is_mine", 1);
			params.putString("display_title", caller.getString(R.string.str_my_question));
			if (AppConfig.APP_ID == 1) {
				params.putString("hospital", JsonUtils.toJson(new Hospital()));
				MyPageHelper.questionList.showMyPage(caller, params);
			} else {
				MyPageHelper.zhinanQuestionList.showMyPage(caller, params);
			}
		} else {
			CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(caller);
			dialog.setMessage(msg.getContent());
			dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
}
