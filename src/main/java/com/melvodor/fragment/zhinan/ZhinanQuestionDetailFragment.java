/*
 * Fills the header of a question detail screen from a QuestionInfoPage and then hooks up the reply
 * list. The header shows the author's portrait, name and sex, the question text, its time and
 * city, the reply count, the like state, up to three photos and an optional attached record. The
 * inherited header view must already be inflated before this runs, because every view is looked up
 * from it. The like icon and count views are kept in inherited fields so that handlerGood can
 * update them later.
 */
package com.melvodor.fragment.zhinan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.adapter.QuestionReplyAdapter;
import com.melvodor.control.R;
import com.melvodor.fragment.QuestionDetailFragment;
import com.melvodor.http.bean.page.QuestionInfoPage;
import com.melvodor.http.bean.part.Question;
import com.melvodor.http.bean.part.Record;
import com.melvodor.listener.ImageClick;
import com.melvodor.util.CommonUtils;
import com.melvodor.util.ImageUtils;

import java.util.ArrayList;

public class ZhinanQuestionDetailFragment extends QuestionDetailFragment {

	@Override
	protected int obtainContentRes() {
		return R.layout.frag_question_detail_zhinan;
	}
	
	
	/**
	 * Stores the page even when it is null; with a null page nothing is drawn. With a null
	 * question only the reply list is considered.
	 */
	@Override
	public void setQuestionInfoPage(QuestionInfoPage info) {
		this.info = info;
		if (info != null) {
			Question question = info.getQuestionInfo();
			if (question != null) {

				ImageView portrait = (ImageView) header
						.findViewById(R.id.iv_portrait);
				TextView nickname = (TextView) header
						.findViewById(R.id.tv_nickname);
				ImageView sex = (ImageView) header.findViewById(R.id.iv_sex);
				TextView tvName = (TextView) header.findViewById(R.id.tv_name);
				ImageView ivSex = (ImageView) header
						.findViewById(R.id.iv_record_sex);
				TextView tvAge = (TextView) header.findViewById(R.id.tv_age);
				TextView tvContent = (TextView) header
						.findViewById(R.id.tv_record_content);
				LinearLayout llRecord = (LinearLayout) header
						.findViewById(R.id.ll_record);
				TextView content = (TextView) header
						.findViewById(R.id.tv_content);
				TextView time = (TextView) header.findViewById(R.id.tv_time);
				TextView commentCount = (TextView) header
						.findViewById(R.id.tv_comment_count);
				TextView personAddress = (TextView) header
						.findViewById(R.id.tv_person_address);
				ivGood = (ImageView) header.findViewById(R.id.iv_good);
				goodCount = (TextView) header
						.findViewById(R.id.tv_good_count);

				ImageView iv1 = (ImageView) header.findViewById(R.id.iv_1);
				ImageView iv2 = (ImageView) header.findViewById(R.id.iv_2);
				ImageView iv3 = (ImageView) header.findViewById(R.id.iv_3);
				LinearLayout llImage = (LinearLayout) header
						.findViewById(R.id.ll_image);

				goodCount.setText(question.getGoods() + "");
				// A like flag of 0 shows the normal icon, and any other value shows the pressed
				// icon.
				if (question.getGood() == 0) {
					ivGood.setImageResource(R.drawable.ic_good);
				} else {
					ivGood.setImageResource(R.drawable.ic_good_pressed);
				}
				ivGood.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// handlerGood is inherited and uses the ivGood and goodCount fields set
						// just above.
						handlerGood();
					}
				});

				ArrayList<String> imgList = question.getPhotos();

				if (imgList != null && imgList.size() > 0) {
					// 防止图片错乱
					iv1.setImageBitmap(null);
					iv2.setImageBitmap(null);
					iv3.setImageBitmap(null);

					iv1.setOnClickListener(null);
					iv2.setOnClickListener(null);
					iv3.setOnClickListener(null);

					// Only the first three photos are shown, and any further entries are ignored.
					// Each ImageClick gets the whole list and its own index, so a tap can open the
					// gallery at that photo. With one photo, iv2 and iv3 stay cleared and have no
					// click handler.
					for (int i = 0; i < imgList.size(); i++) {
						if (i == 0) {
							ImageUtils.load(iv1, imgList.get(i));
							iv1.setOnClickListener(new ImageClick(caller, 0,
									imgList));
						} else if (i == 1) {
							ImageUtils.load(iv2, imgList.get(i));
							iv2.setOnClickListener(new ImageClick(caller, 1,
									imgList));
						} else if (i == 2) {
							ImageUtils.load(iv3, imgList.get(i));
							iv3.setOnClickListener(new ImageClick(caller, 2,
									imgList));
						}
					}
					llImage.setVisibility(View.VISIBLE);
				} else {
					llImage.setVisibility(View.GONE);
				}

				// The question's user is read without a null check, so a question without a user
				// would throw here.
				ImageUtils.load(portrait, question.getUser().getPortrait());
				nickname.setText(CommonUtils.convertUserName(question.getUser().getUserName()));
				CommonUtils.convertSex(question.getUser().getSex(), sex);
				content.setText(question.getContent());
				// The question time arrives as a string and is parsed as a long, so a non-numeric
				// value throws NumberFormatException.
				time.setText(CommonUtils.convertDate(
						Long.parseLong(question.getQuestionTime())));
				commentCount.setText(question.getReplyCount());
				personAddress.setText(question.getUser().getCity());

				Record record = question.getRecord();
				if (record != null) {
					llRecord.setVisibility(View.VISIBLE);
					// The record's sex value is passed with one added, unlike the user's value
					// passed above, so the two sources are not on the same scale.
					CommonUtils.convertSex(record.getSex() + 1, ivSex);
					tvName.setText(record.getName());
					tvAge.setText(record.getAge() + "岁");
					tvContent.setText(record.getIllness());
				} else {
					llRecord.setVisibility(View.GONE);
				}
			}
			// The reply list must not be null. When it is empty no adapter is set, and any adapter
			// the list already holds stays in place.
			if (!info.getReplyList().isEmpty()) {
				adapter = new QuestionReplyAdapter(this, info);
				listview.setAdapter(adapter);
			}
		}

	}
	
	
	

}
