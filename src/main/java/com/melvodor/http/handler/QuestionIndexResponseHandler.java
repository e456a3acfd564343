package com.melvodor.http.handler;

import com.melvodor.fragment.QuestionFragment;
import com.melvodor.http.bean.page.QuestionListPage;

/**
 * Hands the question home's list to the slider of the question tab.
 */
public class QuestionIndexResponseHandler extends
		MyBaseHttpResponseHandler<QuestionFragment, QuestionListPage> {

	@Override
	public void deal() {
		caller.setQuestions(page.getList());
	}

}
