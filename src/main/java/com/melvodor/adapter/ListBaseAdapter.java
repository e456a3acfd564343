package com.melvodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvodor.control.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: holds the items and the paging state, and shows a footer row
 * after the items while a list pages (0 empty, 1 more to load, 2 all loaded, 5 load failed).
 * Subclasses draw an item in getRealView.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

    public static final int STATE_EMPTY_ITEM = 0;
    public static final int STATE_LOAD_MORE = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_NO_DATA = 3;
    public static final int STATE_LESS_ONE_PAGE = 4;
    public static final int STATE_NETWORK_ERROR = 5;

    /** Without paging (the default) there is no footer row. */
    protected int state = STATE_LESS_ONE_PAGE;

    protected ArrayList<T> mDatas = new ArrayList<T>();

    protected LinearLayout mFooterView;

    private LayoutInflater mInflater;

    protected LayoutInflater getLayoutInflater(Context context) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(context);
        }
        return mInflater;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /** Item rows plus the footer row in states 0, 1, 2 and 5; a single row in state 3. */
    @Override
    public int getCount() {
        switch (getState()) {
            case STATE_EMPTY_ITEM:
            case STATE_LOAD_MORE:
            case STATE_NO_MORE:
            case STATE_NETWORK_ERROR:
                return getDataSize() + 1;
            case STATE_NO_DATA:
                return 1;
            default:
                return getDataSize();
        }
    }

    public int getDataSize() {
        return mDatas.size();
    }

    /** Null for the footer row or any position outside the items. */
    @Override
    public T getItem(int position) {
        if (position >= 0 && position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Only item rows can be clicked, not the footer. */
    @Override
    public boolean isEnabled(int position) {
        return position < getDataSize();
    }

    public ArrayList<T> getData() {
        return mDatas;
    }

    public void addData(List<T> data) {
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < mDatas.size()) {
            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterView;
    }

    /** Shows the footer as loading the next page. */
    public void setFooterViewLoading() {
        setFooter(true, R.string.loading);
    }

    private void setFooter(boolean loading, int textRes) {
        if (mFooterView != null) {
            ProgressBar progress = (ProgressBar) mFooterView.findViewById(R.id.listview_footer_progress);
            TextView text = (TextView) mFooterView.findViewById(R.id.listview_footer_text);
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
            text.setText(textRes);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == getCount() - 1 && getCount() > getDataSize()) {
            if (mFooterView == null) {
                mFooterView = (LinearLayout) getLayoutInflater(parent.getContext()).inflate(
                        R.layout.listview_footer, null);
            }
            switch (getState()) {
                case STATE_LOAD_MORE:
                    setFooterViewLoading();
                    break;
                case STATE_NETWORK_ERROR:
                    setFooter(false, R.string.core_footer_error);
                    break;
                case STATE_NO_MORE:
                    setFooter(false, R.string.core_footer_no_more);
                    break;
                default:
                    setFooter(false, R.string.core_footer_empty);
                    break;
            }
            return mFooterView;
        }
        // a recycled footer is no item view
        if (convertView == mFooterView) {
            convertView = null;
        }
        return getRealView(position, convertView, parent);
    }

    /** Draws the item at position. */
    protected abstract View getRealView(int position, View convertView, ViewGroup parent);
}
