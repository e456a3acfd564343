/*
 * Hands the parsed CourseAddPage straight to CourseAddFragment's onRequestResonse, with no
 * processing here.
 */
package com.melvodor.http.handler;

import com.melvodor.fragment.CourseAddFragment;
import com.melvodor.http.bean.page.CourseAddPage;

public class CourseAddResponseHandler extends MyBaseHttpResponseHandler<CourseAddFragment, CourseAddPage> {

    @Override
    public void deal() {
        caller.onRequestResonse(page);
    }

}
