/*
 * Renders each Question in the inherited mDatas as a list row, and sends like-button and photo
 * taps back to the QuestionListFragment given at construction. getRealView reuses a tagged
 * recycled row or inflates the question layout. It then fills in the author's portrait, name, sex
 * and city, the content, the formatted time, and the reply and like counts. Up to three photos go
 * into fixed image slots, and each opens ImageClick with its index and the whole list. An attached
 * record is shown in its own section, and hidden when absent.
 */
package com.melvodor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.control.R;
import com.melvodor.fragment.list.QuestionListFragment;
import com.melvodor.http.bean.part.Question;
import com.melvodor.http.bean.part.Record;
import com.melvodor.listener.ImageClick;
import com.melvodor.util.CommonUtils;
import com.melvodor.util.ImageUtils;

import java.util.ArrayList;

public class ZhinanQuestionAdapter extends QuestionAdapter {

	/**
	 * Receives like taps through handlerGood and supplies the activity that each ImageClick is
	 * built with.
	 */
	QuestionListFragment caller;

	public ZhinanQuestionAdapter(QuestionListFragment caller) {
		super();
		this.caller = caller;
	}

	@Override
	public View getRealView(int position, View convertView, ViewGroup parent) {
		ZhinanQuestionAdapter.ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.listview_question_item_zhinan, null);
			holder = new ZhinanQuestionAdapter.ViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (ZhinanQuestionAdapter.ViewHolder) convertView.getTag();

		final Question item = mDatas.get(position);

		if (item == null)
			return convertView;

		ImageUtils.load(R.drawable.ic_default_portrait, holder.portrait, item.getUser().getPortrait());
		holder.nickname.setText(CommonUtils.convertUserName(item.getUser().getUserName()));
		CommonUtils.convertSex(item.getUser().getSex(), holder.sex);
		holder.content.setText(item.getContent());
		// The question time is held as a string and parsed as a long; a non-numeric value makes
		// parseLong throw NumberFormatException.
		holder.time.setText(CommonUtils.convertDate(Long.parseLong(item.getQuestionTime())));
		holder.commentCount.setText(item.getReplyCount());
		holder.personAddress.setText(item.getUser().getCity());
		// Appending an empty string makes the count a String, so setText shows the number rather
		// than treating it as a resource id.
		holder.goodCount.setText(item.getGoods() + "");
		// A good value of 0 shows the plain icon, and any other value shows the pressed icon.
		if (item.getGood() == 0) {
			holder.ivGood.setImageResource(R.drawable.ic_good);
		} else {
			holder.ivGood.setImageResource(R.drawable.ic_good_pressed);
		}
		// A new listener is set on every bind, so a recycled row always acts on the item it
		// currently shows.
		holder.ivGood.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				caller.handlerGood(item);

			}
		});

		ArrayList<String> imgList = item.getPhotos();
		// An empty photo list counts the same as null and hides the whole image strip.
		if (imgList != null && imgList.size() > 0) {
			// All three slots are cleared and hidden first so a recycled row keeps no photo from
			// its previous item.
			holder.iv1.setImageBitmap(null);
			holder.iv2.setImageBitmap(null);
			holder.iv3.setImageBitmap(null);
			holder.iv1.setVisibility(View.GONE);
			holder.iv2.setVisibility(View.GONE);
			holder.iv3.setVisibility(View.GONE);
			// Only indices 0 to 2 are drawn. With five photos, for example, slots 1 to 3 show the
			// first three, and each tap opens ImageClick with its own index and the full list of
			// five.
			for (int i = 0; i < imgList.size(); i++) {
				if (i == 0) {
					ImageUtils.load(holder.iv1, imgList.get(i));
					holder.iv1.setOnClickListener(new ImageClick(caller.getActivity(), 0, imgList));
					holder.iv1.setVisibility(View.VISIBLE);
				} else if (i == 1) {
					ImageUtils.load(holder.iv2, imgList.get(i));
					holder.iv2.setOnClickListener(new ImageClick(caller.getActivity(), 1, imgList));
					holder.iv2.setVisibility(View.VISIBLE);
				} else if (i == 2) {
					ImageUtils.load(holder.iv3, imgList.get(i));
					holder.iv3.setOnClickListener(new ImageClick(caller.getActivity(), 2, imgList));
					holder.iv3.setVisibility(View.VISIBLE);
				}
			}
			holder.llImage.setVisibility(View.VISIBLE);
		} else
			holder.llImage.setVisibility(View.GONE);

		Record record = item.getRecord();
		if (record != null) {
			holder.llRecord.setVisibility(View.VISIBLE);
			// The record's sex code is shifted up by one before convertSex; a record sex of 0 is
			// passed as 1, unlike the user's sex code, which is passed unchanged.
			CommonUtils.convertSex(record.getSex() + 1, holder.ivSex);
			holder.tvName.setText(record.getName());
			// The age is suffixed with the Chinese unit for years of age.
			holder.tvAge.setText(record.getAge() + "岁");
			holder.tvContent.setText(record.getIllness());
		} else {
			holder.llRecord.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once per inflated row, for the question fields, photo
	 * slots and record section.
	 */
	protected class ViewHolder {

		ImageView portrait, sex, ivGood;

		TextView nickname, content, commentCount, time, personAddress, goodCount;

		ImageView iv1, iv2, iv3;

		LinearLayout llImage;

		protected TextView tvName;

		protected ImageView ivSex;

		protected TextView tvAge;

		protected TextView tvContent;

		protected LinearLayout llRecord;

		public ViewHolder(View convertView) {
			portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
			nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			content = (TextView) convertView.findViewById(R.id.tv_content);
			time = (TextView) convertView.findViewById(R.id.tv_time);
			commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
			personAddress = (TextView) convertView.findViewById(R.id.tv_person_address);
			ivGood = (ImageView) convertView.findViewById(R.id.iv_good);
			goodCount = (TextView) convertView.findViewById(R.id.tv_good_count);

			iv1 = (ImageView) convertView.findViewById(R.id.iv_1);
			iv2 = (ImageView) convertView.findViewById(R.id.iv_2);
			iv3 = (ImageView) convertView.findViewById(R.id.iv_3);

			llImage = (LinearLayout) convertView.findViewById(R.id.ll_image);

			tvName = (TextView) convertView.findViewById(R.id.tv_name);

			ivSex = (ImageView) convertView.findViewById(R.id.iv_record_sex);

			tvAge = (TextView) convertView.findViewById(R.id.tv_age);

			tvContent = (TextView) convertView.findViewById(R.id.tv_record_content);

			llRecord = (LinearLayout) convertView.findViewById(R.id.ll_record);
		}
	}

}
