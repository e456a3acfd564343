/*
 * Takes a nearby-hospital page and hands only its first hospital to the question fragment; a null
 * or empty list leaves the fragment's hospital unchanged.
 */
package com.melvodor.http.handler;

import com.melvodor.fragment.QuestionFragment;
import com.melvodor.http.bean.page.HospitalNearPage;
import com.melvodor.http.bean.part.Hospital;

import java.util.List;

public class HospitalNearResponseHandler extends
		MyBaseHttpResponseHandler<QuestionFragment, HospitalNearPage> {

	@Override
	public void deal() {
		List<Hospital> list = page.getList();
		if (list!=null && !list.isEmpty()) {
			caller.setHospital(list.get(0));
		}
	}

}
