package com.melvodor.adapter;

import android.view.ViewGroup;

import com.melvodor.control.R;
import com.melvodor.http.bean.part.HospitalCourse;

/**
 * List adapter for the courses of a hospital: the course name and its code.
 */
public class HospitalCourseAdapter extends CourseRowAdapter<HospitalCourse> {

    @Override
    protected String title(HospitalCourse item) {
        return item.getName();
    }

    @Override
    protected String content(HospitalCourse item, ViewGroup parent) {
        return parent.getContext().getString(R.string.str_course_code_value, item.getCode());
    }
}
