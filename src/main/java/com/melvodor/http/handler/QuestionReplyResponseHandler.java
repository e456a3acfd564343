package com.melvodor.http.handler;

import com.melvodor.fragment.QuestionDetailFragment;
import com.melvodor.http.bean.page.CommonPage;

/**
 * A reply or an accepted reply went through: the detail page clears its input and reloads.
 */
public class QuestionReplyResponseHandler extends
		MyBaseHttpResponseHandler<QuestionDetailFragment, CommonPage> {

	@Override
	public void deal() {
		caller.replySuccess();
	}

}
