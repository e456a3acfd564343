package com.melvodor.adapter;

import android.view.ViewGroup;

import com.melvodor.http.bean.part.News;

/**
 * List adapter for guide news: the title and, when set, the description.
 */
public class NewsAdapter extends CourseRowAdapter<News> {

    @Override
    protected String title(News item) {
        return item.getName();
    }

    @Override
    protected String content(News item, ViewGroup parent) {
        return item.getDesc();
    }
}
