package com.gartavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * Base of plain list adapters, handing rows a LayoutInflater.
 */
public abstract class BaseCommonAdapter extends BaseAdapter {

	protected LayoutInflater getLayoutInflater(Context context) {
		return LayoutInflater.from(context);
	}
}
