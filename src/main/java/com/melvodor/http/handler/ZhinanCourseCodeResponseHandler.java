package com.melvodor.http.handler;

import com.melvodor.base.BaseProgressFragment;
import com.melvodor.http.bean.page.CourseCodePage;

/**
 * Passes the course QR code page back to the calling fragment.
 */
public class ZhinanCourseCodeResponseHandler extends MyBaseHttpResponseHandler<BaseProgressFragment, CourseCodePage> {

    @Override
    public void deal() {
        caller.onRequestResonse(page);
    }

}
