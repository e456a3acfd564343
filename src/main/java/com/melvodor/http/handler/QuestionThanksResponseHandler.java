package com.melvodor.http.handler;

import com.melvodor.fragment.QuestionDetailFragment;
import com.melvodor.http.bean.page.CommonPage;

/**
 * The thanks for an accepted reply went through: the detail page reloads.
 */
public class QuestionThanksResponseHandler extends
		MyBaseHttpResponseHandler<QuestionDetailFragment, CommonPage> {

	@Override
	public void deal() {
		caller.thanksSuccess();
	}

}
