/*
 * Shows paged comments for the service item displayed by the HomeServiceInfoFragment in the same
 * fragment manager. Both the cache key and the request read the service item id from the first
 * fragment in that manager's list. That fragment must therefore be a HomeServiceInfoFragment, or
 * the cast throws. Pages come from the home room service comment endpoint; on failure the cached
 * comments for the same item are shown.
 */
package com.melvodor.fragment.list;

import android.support.v4.app.Fragment;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.melvodor.adapter.ServiceInfoListViewAdapter;
import com.melvodor.base.BaseListFragment;
import com.melvodor.fragment.HomeServiceInfoFragment;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.HomeRoomSerivceCommentPage;
import com.melvodor.http.bean.part.PurchasePayComment;

import java.io.Serializable;
import java.util.List;

public class HomeServiceInfoCommentFragment extends BaseListFragment<PurchasePayComment, HomeRoomSerivceCommentPage> {

    private static final String CACHE_KEY_PREFIX = "melvodor_home_service_info_comment_list";

    @Override
    public void initView(View view) {
        // Only the base setup runs here, so rows get no click listener.
        super.initView(view);
    }


    @Override
    protected ServiceInfoListViewAdapter getListAdapter() {
        return new ServiceInfoListViewAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        // The key is per service item, e.g. item 42 gives
        // "melvodor_home_service_info_comment_list42".
        return CACHE_KEY_PREFIX + ((HomeServiceInfoFragment) getFragmentManager().getFragments().get(0)).getServiceItemId();
    }

    @Override
    protected HomeRoomSerivceCommentPage readList(Serializable seri) {
        return ((HomeRoomSerivceCommentPage) seri);
    }

    @Override
    public void sendRequestData() {
        List<Fragment> fs = getFragmentManager().getFragments();
        // Uses the same lookup as the cache key, the first fragment in the manager;
        // iterator().next() throws on an empty list.
        HomeServiceInfoFragment serviceInfoFrag = (HomeServiceInfoFragment) fs.iterator().next();
        RequestParams params = new RequestParams();
        params.put("service_item_id",serviceInfoFrag.getServiceItemId());
        params.put("page", mCurrentPage);
        ApiRequest.homeRoomServiceComment.request(params, mHandler);
    }

    protected JsonResponseHandler<HomeRoomSerivceCommentPage> mHandler = new JsonResponseHandler<HomeRoomSerivceCommentPage>() {

        @Override
        public void onSuccess(HomeRoomSerivceCommentPage responseEntity) {
            // The callback can arrive after the fragment is detached, so it does nothing then.
            if (!HomeServiceInfoCommentFragment.this.isAdded()) return;

            // state 1: refreshing
            if (mState == 1) {
                onRefreshNetworkSuccess();
            }

            executeParserTask(responseEntity);
        }

        @Override
        public void onFailure(String errorName, Throwable throwable) {
            if (!HomeServiceInfoCommentFragment.this.isAdded()) return;
            // On failure, the comments cached for this service item are shown.
            readCacheData(getCacheKey());
        }
    };

}
