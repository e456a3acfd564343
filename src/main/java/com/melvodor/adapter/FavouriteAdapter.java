package com.melvodor.adapter;

import android.view.ViewGroup;

import com.melvodor.http.bean.part.Favourite;

/**
 * List adapter for the user's favourites: the title and, when set, the description.
 */
public class FavouriteAdapter extends CourseRowAdapter<Favourite> {

    @Override
    protected String title(Favourite item) {
        return item.getName();
    }

    @Override
    protected String content(Favourite item, ViewGroup parent) {
        return item.getDesc();
    }
}
