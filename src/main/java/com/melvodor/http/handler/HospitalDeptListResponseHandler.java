/*
 * Passes a successful department list page unchanged to the question fragment through setDeptList.
 */
package com.melvodor.http.handler;

import com.melvodor.fragment.QuestionFragment;
import com.melvodor.http.bean.page.DeptPage;

public class HospitalDeptListResponseHandler extends
		MyBaseHttpResponseHandler<QuestionFragment, DeptPage> {

	@Override
	public void deal() {
		caller.setDeptList(page);
	}

}
