package com.melvodor.http.handler;

import com.melvodor.fragment.QuestionDetailFragment;
import com.melvodor.http.bean.page.QuestionInfoPage;

/**
 * Hands a question with its replies to the detail page.
 */
public class QuestionDetailResponseHandler extends
		MyBaseHttpResponseHandler<QuestionDetailFragment, QuestionInfoPage> {

	@Override
	public void deal() {
		caller.setQuestionInfoPage(page);
	}

}
