/*
 * Displays one question with its header details, its photos, its replies and a like toggle, and
 * lets the user post a reply. The question id comes from the JSON argument, and the full data is
 * loaded with questionInfo. The loaded page is then handed to setQuestionInfoPage, which fills the
 * header and sets up the reply adapter. Liking and replying each check login first and send
 * requests that carry question_id and uid. The success callbacks clear the input where needed and
 * reload the whole page. onRequestResonse reads info, goodCount and ivGood, so setQuestionInfoPage
 * must have run with a question before a like response arrives.
 */
package com.melvodor.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.gartavo.utils.JsonUtils;
import com.gartavo.utils.StringUtils;
import com.melvodor.adapter.QuestionReplyAdapter;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.page.QuestionInfoPage;
import com.melvodor.http.bean.part.Question;
import com.melvodor.http.handler.MyBaseHttpResponseHandler.HandlerType;
import com.melvodor.listener.ImageClick;
import com.melvodor.util.CommonUtils;
import com.melvodor.util.ImageUtils;

import java.util.ArrayList;

public class QuestionDetailFragment extends BaseProgressFragment implements OnItemClickListener {
	protected ListView listview;
	protected View header;
	protected BaseAdapter adapter;
	/**
	 * Sent as question_id in every request this fragment makes.
	 */
	protected String questionId;
	protected TextView goodCount;
	protected ImageView ivGood;
	/**
	 * Set by setQuestionInfoPage and read by onRequestResonse to flip the like state.
	 */
	protected QuestionInfoPage info;
	protected EditText etContent;
	protected TextView tvAddComment;

	@Override
	protected int obtainContentRes() {
		return R.layout.frag_question_detail;
	}

	@Override
	protected void initParams() {
		// Only the id is kept from the passed question JSON; everything shown is reloaded from the
		// server.
		Question question = JsonUtils.fromJson(getArguments().getString("question"), Question.class);
		questionId = question.getQuestionId();
	}

	@Override
	public void initView(View view) {
		listview = (ListView) view.findViewById(R.id.id_listview);
		header = view.findViewById(R.id.ll_header);
		etContent = (EditText) view.findViewById(R.id.et_comment_content);
		tvAddComment = (TextView) view.findViewById(R.id.tv_add_comment);
		listview.setOnItemClickListener(this);
		tvAddComment.setOnClickListener(this);
	}

	@Override
	public void initData() {
		initRequest(HandlerType.loading);
	}

	@Override
	protected void initRequest(HandlerType handlerType) {
		super.initRequest(handlerType);
		handlerRequest(handlerType);
	}

	private void handlerRequest(HandlerType handlerType) {
		// Unlike handlerGood and addComment, this does not check login; it sends whatever open id
		// the stored token holds as uid.
		AccessTokenKeeper accessToken = AccessTokenKeeper.readAccessToken(AppContext.getInstance());
		RequestParams params = new RequestParams();
		params.put("question_id", questionId);
		params.put("uid", accessToken.getOpenId());
		ApiRequest.questionInfo.request(this, params, handlerType);
	}

	public ListView getListview() {
		return listview;

	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public void handlerGood() {
		AccessTokenKeeper accessToken = AccessTokenKeeper.readAccessToken(AppContext.getInstance());
		// When the user is not logged in, the login page opens and no like request is sent.
		if (accessToken.isLogin()) {
			RequestParams params = new RequestParams();
			params.put("question_id", questionId);
			params.put("uid", accessToken.getOpenId());
			ApiRequest.questionGood.request(this, params, HandlerType.waitting);
		} else {
			AccountLoginFragment.go(getActivity());
		}
	}

	/**
	 * The like state is flipped locally rather than read from the response. For example, good 0
	 * with goods 7 becomes good 1 with goods 8 and the pressed icon. Good 1 with goods 8 goes back
	 * to good 0 with goods 7 and the plain icon.
	 */
	@Override
	public void onRequestResonse(PageBaseBean page) {
		if (info.getQuestionInfo() != null) {
			if (info.getQuestionInfo().getGood() == 0) {
				info.getQuestionInfo().setGood(1);
				info.getQuestionInfo().setGoods(info.getQuestionInfo().getGoods() + 1);
			} else {
				info.getQuestionInfo().setGood(0);
				info.getQuestionInfo().setGoods(info.getQuestionInfo().getGoods() - 1);
			}
			goodCount.setText(info.getQuestionInfo().getGoods() + "");
			if (info.getQuestionInfo().getGood() == 0) {
				ivGood.setImageResource(R.drawable.ic_good);
			} else {
				ivGood.setImageResource(R.drawable.ic_good_pressed);
			}
		}
	}

	public void setQuestionInfoPage(QuestionInfoPage page) {
		this.info = page;
		if (page != null) {
			Question item = page.getQuestionInfo();
			if (item != null) {
				ImageView portrait = (ImageView) header.findViewById(R.id.iv_portrait);
				TextView nickname = (TextView) header.findViewById(R.id.tv_nickname);
				ImageView sex = (ImageView) header.findViewById(R.id.iv_sex);
				TextView address = (TextView) header.findViewById(R.id.tv_address);
				TextView hospitalName = (TextView) header.findViewById(R.id.tv_hospital_name);
				TextView content = (TextView) header.findViewById(R.id.tv_content);
				TextView time = (TextView) header.findViewById(R.id.tv_time);

				TextView commentCount = (TextView) header.findViewById(R.id.tv_comment_count);
				TextView personAddress = (TextView) header.findViewById(R.id.tv_person_address);
				// ivGood and goodCount are stored in fields, not locals, so onRequestResonse can
				// update them later.
				ivGood = (ImageView) header.findViewById(R.id.iv_good);
				goodCount = (TextView) header.findViewById(R.id.tv_good_count);

				ImageView iv1 = (ImageView) header.findViewById(R.id.iv_1);
				ImageView iv2 = (ImageView) header.findViewById(R.id.iv_2);
				ImageView iv3 = (ImageView) header.findViewById(R.id.iv_3);
				LinearLayout llImage = (LinearLayout) header.findViewById(R.id.ll_image);

				goodCount.setText(item.getGoods() + "");
				if (item.getGood() == 0) {
					ivGood.setImageResource(R.drawable.ic_good);
				} else {
					ivGood.setImageResource(R.drawable.ic_good_pressed);
				}
				ivGood.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						handlerGood();
					}
				});

				ArrayList<String> imgList = item.getPhotos();
				if (imgList != null && imgList.size()>0) {
					// All three slots and their click listeners are cleared first. A reload with
					// fewer photos then leaves no image or listener from the earlier load.
					iv1.setImageBitmap(null);
					iv2.setImageBitmap(null);
					iv3.setImageBitmap(null);
					iv1.setOnClickListener(null);
					iv2.setOnClickListener(null);
					iv3.setOnClickListener(null);
					
					// Only the first three photos are shown. With two photos, iv1 and iv2 are
					// loaded and iv3 stays empty and unclickable.
					for (int i = 0; i < imgList.size(); i++) {
						if (i == 0) {
							ImageUtils.load(iv1, imgList.get(i));
							// Each ImageClick gets the slot index and the whole photo list, so
							// tapping a photo opens the list at that position.
							iv1.setOnClickListener(new ImageClick(caller, 0, imgList));
						} else if (i == 1) {
							ImageUtils.load(iv2, imgList.get(i));
							iv2.setOnClickListener(new ImageClick(caller, 1, imgList));
						} else if (i == 2) {
							ImageUtils.load(iv3, imgList.get(i));
							iv3.setOnClickListener(new ImageClick(caller, 2, imgList));
						}
					}
					llImage.setVisibility(View.VISIBLE);
				} else {
					llImage.setVisibility(View.GONE);
				}
				ImageUtils.load(portrait, item.getUser().getPortrait());
				nickname.setText(CommonUtils.convertUserName(item.getUser().getUserName()));

				CommonUtils.convertSex(item.getUser().getSex(), sex);

				if (StringUtils.isBlank(item.getCity())) {
					address.setVisibility(View.GONE);
				} else {
					address.setVisibility(View.VISIBLE);
					address.setText(item.getCity());
				}

				if (item.getHospital() != null) {
					hospitalName.setText(item.getHospital().getName());
				}
				content.setText(item.getContent());
				// questionTime must be a decimal string; Long.parseLong throws
				// NumberFormatException on anything else.
				time.setText(CommonUtils.convertDate(Long.parseLong(item.getQuestionTime())));
				commentCount.setText(item.getReplyCount());

				personAddress.setText(item.getUser().getCity());
			}

			// getReplyList() must not be null. When it is empty, no new adapter is made and the
			// list view keeps any adapter it already had.
			if (!page.getReplyList().isEmpty()) {
				adapter = new QuestionReplyAdapter(QuestionDetailFragment.this, page);
				listview.setAdapter(adapter);
			}
		}

	}

	public void replySuccess() {
		// The input is cleared and the page reloaded, so the new reply comes back from the server
		// with the others.
		etContent.setText("");
		initRequest(HandlerType.loading);
	}

	public void acceptSuccess() {
		initRequest(HandlerType.loading);
	}

	public void thanksSuccess() {
		initRequest(HandlerType.loading);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_add_comment) {
			String content = etContent.getText().toString();
			addComment(content);
		}
	}

	public void addComment(String content) {
		AccessTokenKeeper accessToken = AccessTokenKeeper.readAccessToken(getActivity());
		if (accessToken.isLogin()) {
			// The blank-content check runs only for logged-in users; a blank reply shows a toast
			// and sends nothing.
			if (StringUtils.isBlank(content)) {
				AppContext.showToastShort("请填写回复内容");
				return;
			}
			RequestParams params = new RequestParams();
			params.put("question_id", questionId);
			params.put("uid", accessToken.getOpenId());
			params.put("content", content);
			ApiRequest.questionReply.request(this, params, HandlerType.waitting);
		} else {
			AccountLoginFragment.go(getActivity());
		}
	}
}
