package com.melvodor.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gartavo.utils.TDevice;
import com.gartavo.view.EmptyLayout;
import com.melvodor.adapter.ListBaseAdapter;
import com.melvodor.control.R;
import com.melvodor.http.bean.page.CommonPaperPage;
import com.veltador.framework.base.cache.CacheManager;
import com.veltador.framework.base.task.CacheTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the paged list pages: a ListView with its adapter, pull to refresh, loading the next
 * page at the bottom, and each page's answer kept in the cache (read when offline, while fresh,
 * or when the request fails).
 *
 * @param <T> an item of the list
 * @param <L> a page of the server's answer
 */
public abstract class BaseListFragment<T extends Entity, L extends ListEntity<T>> extends
        BaseProgressFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    protected ListBaseAdapter<T> mAdapter;

    protected ListView mListView;

    /** 1-based page being loaded or shown last. */
    protected int mCurrentPage = 1;

    /** Paging part of the last answer. */
    protected CommonPaperPage mResult;

    protected abstract ListBaseAdapter<T> getListAdapter();

    protected abstract String getCacheKeyPrefix();

    /** The page from a cached object. */
    protected abstract L readList(Serializable seri);

    /** Requests page mCurrentPage; the answer goes to executeParserTask, a failure to readCacheData. */
    protected abstract void sendRequestData();

    @Override
    protected int obtainContentRes() {
        return R.layout.fragment_pull_refresh_listview;
    }

    /** True to load the first page from the server even while its cache is fresh. */
    protected boolean needAutoRefresh() {
        return false;
    }

    /** False for a list that does not page. */
    protected boolean isLoadMore() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // bound first, so a subclass may add headers before calling super.initView
        mListView = (ListView) view.findViewById(R.id.listview);
        super.onViewCreated(view, savedInstanceState);
    }

    /** Sets the adapter (after the subclass's headers) and loads the first page. */
    @Override
    public void initView(View view) {
        mListView.setOnScrollListener(this);
        if (mErrorLayout != null) {
            mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentPage = 1;
                    mState = 1;
                    setErrorType(EmptyLayout.NETWORK_LOADING);
                    requestData(true);
                }
            });
        }
        if (mAdapter != null && mAdapter.getDataSize() > 0) {
            mListView.setAdapter(mAdapter);
            setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mAdapter = getListAdapter();
            mListView.setAdapter(mAdapter);
            mCurrentPage = 1;
            setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(needAutoRefresh());
        }
    }

    protected String getCacheKey() {
        return getCacheKeyPrefix() + mCurrentPage;
    }

    /** Reads the cache when offline, or when not refreshing and the cache is fresh; else asks the server. */
    protected void requestData(boolean refresh) {
        String key = getCacheKey();
        boolean fresh = CacheManager.isExistDataCache(getActivity(), key)
                && !CacheManager.isCacheDataFailure(getActivity(), key);
        if (TDevice.getNetworkType() == 0 || (!refresh && fresh)) {
            readCacheData(key);
        } else {
            sendRequestData();
        }
    }

    /** A refresh reached the server; its answer replaces the first page. */
    protected void onRefreshNetworkSuccess() {
        mCurrentPage = 1;
    }

    /**
     * Keeps the answer's paging part and shows its items at once (callers read the adapter right
     * after), then caches it off the main thread.
     */
    protected void executeParserTask(final L data) {
        final Context context = getActivity().getApplicationContext();
        final String key = getCacheKey();
        if (data != null) {
            mResult = data.getResult();
        }
        executeOnLoadDataSuccess(data == null ? null : data.getList());
        executeOnLoadFinish();
        if (data != null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    CacheManager.saveObject(context, data, key);
                    return null;
                }
            }.execute();
        }
    }

    /** Shows the cached page under key, or the load error when there is none. */
    protected void readCacheData(String key) {
        new CacheTask<Serializable>(getActivity(), key, new CacheTask.CacheTaskInterface<Serializable>() {
            @Override
            public void callback(Serializable info) {
                if (!isAdded()) {
                    return;
                }
                L list = info == null ? null : readList(info);
                if (list != null) {
                    mResult = list.getResult();
                    executeOnLoadDataSuccess(list.getList());
                } else {
                    executeOnLoadDataError(null);
                }
                executeOnLoadFinish();
            }
        }).execute();
    }

    /** Adds a page of items; page 1 replaces the list. */
    protected void executeOnLoadDataSuccess(List<T> data) {
        if (data == null) {
            data = new ArrayList<T>();
        }
        setErrorType(EmptyLayout.HIDE_LAYOUT);
        if (mCurrentPage == 1) {
            mAdapter.clear();
        }
        int size = mAdapter.getDataSize() + data.size();
        int total = mResult == null ? 0 : mResult.getTotalCount();
        if (size == 0) {
            mAdapter.setState(ListBaseAdapter.STATE_EMPTY_ITEM);
        } else if (size >= total) {
            mAdapter.setState(ListBaseAdapter.STATE_NO_MORE);
        } else {
            mAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
        }
        mAdapter.addData(data);
    }

    /** A first page that failed shows the error layout; a later one marks the footer and keeps its page number. */
    protected void executeOnLoadDataError(String error) {
        if (mCurrentPage == 1 && mAdapter.getDataSize() == 0) {
            setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            setErrorType(EmptyLayout.HIDE_LAYOUT);
            mAdapter.setState(ListBaseAdapter.STATE_NETWORK_ERROR);
            mAdapter.notifyDataSetChanged();
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
        }
    }

    @Override
    public void onRefresh() {
        if (mState == 1) {
            return;
        }
        mCurrentPage = 1;
        mState = 1;
        setSwipeRefreshLoadingState();
        requestData(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /** Loads the next page once the footer shows while more can be loaded or the last load failed. */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mAdapter == null || mAdapter.getCount() == 0 || !isLoadMore() || mState != 0) {
            return;
        }
        boolean isBottom = false;
        try {
            isBottom = view.getPositionForView(mAdapter.getFooterView()) <= view.getLastVisiblePosition();
        } catch (Exception e) {
            // the footer is not shown
        }
        if (isBottom && (mAdapter.getState() == ListBaseAdapter.STATE_LOAD_MORE
                || mAdapter.getState() == ListBaseAdapter.STATE_NETWORK_ERROR)) {
            mCurrentPage++;
            mState = 2;
            requestData(false);
            mAdapter.setFooterViewLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
