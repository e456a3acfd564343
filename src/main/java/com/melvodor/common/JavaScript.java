/*
 * Exposes @JavascriptInterface methods that web page script can call on the bridge object
 * registered under NAME. Each method turns a call from the page into native navigation or an
 * action on the held Activity. Most methods build a Bundle of arguments and hand it to a
 * MyPageHelper entry, which opens the page inside the toolbar host activity. Others call fragment
 * or dialog helpers directly, finish the activity, or return the stored open id. The Activity
 * given to newInstance is the only state, and every method except getUserInfo uses it.
 */
package com.melvodor.common;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.gartavo.share.wxapi.ShareUtils;
import com.melvodor.activity.ImagePreviewActivity;
import com.melvodor.control.R;
import com.melvodor.fragment.AccountLoginFragment;
import com.melvodor.fragment.HomeServiceInfoFragment;
import com.melvodor.util.UIDialogHelper;

public class JavaScript {

    /**
     * Name under which page script reaches this object; pages calling the bridge by any other name
     * find nothing.
     */
    public static final String NAME = "melvodor";

    /**
     * Host activity used as the context for every navigation call; it is set once in the
     * constructor and never replaced.
     */
    private Activity act;

    private JavaScript(Activity act) {
        this.act = act;
    }

    public static JavaScript newInstance(Activity act) {
        return new JavaScript(act);
    }

    /**
     * 去登录界面
     */
    @JavascriptInterface
    public void goLogin() {
        AccountLoginFragment.go(act);
    }

    /**
     * 返回微信用户的openId
     * @return
     */
    @JavascriptInterface
    public String getUserInfo() {
        // Reads the stored token record through the application-wide context rather than act, and
        // returns that record's open id.
        AccessTokenKeeper accessTokenKeeper = AccessTokenKeeper.readAccessToken(AppContext.getInstance());
        return accessTokenKeeper.getOpenId();
    }

    /**
     * 按服务类型进入服务列表
     * @param serviceType
     */
    @JavascriptInterface
    public void goService(int serviceType) {
        final Bundle bundle = new Bundle();
        // Both service list pages in MyPageHelper use the same fragment class, so this value is
        // what tells the list which type to load.
        bundle.putInt("service_type", serviceType);
        switch (serviceType) {
            case Constants.HOME_SERVICE_NURSE_PERSON:
                MyPageHelper.homeServiceNurse.showMyPage(act, bundle);
                break;
            case Constants.HOME_SERVICE_HEALTH_PERSON:
                MyPageHelper.homeServiceHealth.showMyPage(act, bundle);
                break;
            // Company type opens the same health page as the personal health type; only the
            // service_type value in the bundle tells them apart.
            case Constants.HOME_SERVICE_HEALTH_COMPANY:
                MyPageHelper.homeServiceHealth.showMyPage(act, bundle);
                break;

            // Any other service type is ignored and no page opens.
            default:
                break;
        }
    }

    /**
     * 去服务信息
     */
    @JavascriptInterface
    public void goServiceItem(int serviceItemId, String serviceItemName, int serviceType) {
        // Argument order changes here: the page passes id, name, type, while go takes id, type,
        // name.
        HomeServiceInfoFragment.go(act, serviceItemId, serviceType, serviceItemName);
    }

    /**
     * 私人定制
     */
    @JavascriptInterface
    public void goPrivateCustom() {
        MyPageHelper.homePrivateCustom.showMyPage(act);
    }

    /**
     * 订单列表
     */
    @JavascriptInterface
    public void goOrderList() {
        MyPageHelper.order.showMyPage(act);
    }

    /**
     * 订单详情
     */
    @JavascriptInterface
    public void goOrderInfo(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        MyPageHelper.purchaseOrderInfo.showMyPage(act, bundle);
    }

    /**
     * 我
     */
    @JavascriptInterface
    public void goMy() {
        Bundle bundle = new Bundle();
        // Opens the main page with the my tab's index, 3, in tab_index, so the main page can pick
        // that tab.
        bundle.putInt("tab_index", MainTabEnum.my.getIndex());
        MyPageHelper.main.showMyPage(act, bundle);
    }

    /**
     * 优惠券
     */
    @JavascriptInterface
    public void goTicket() {
        MyPageHelper.accountTicket.showMyPage(act);
    }

    /**
     * 查看大图
     *
     */
    @JavascriptInterface
    public void goPhoto(String urls,String currentIndex){
        // Example: urls "a.jpg;b.jpg" with currentIndex "1" gives two images and starts on the
        // second. Trailing empty parts are dropped by split, and a currentIndex that is not a
        // decimal integer makes parseInt throw NumberFormatException.
        String []images = urls.split(";");
        ImagePreviewActivity.showImagePreview(act,Integer.parseInt(currentIndex),images);
    }

    /**
     * 加入护士组织
     */
    @JavascriptInterface
    public void goNurseJoin() {
        Bundle bundle = new Bundle();
        MyPageHelper.accountNurseJoinReady.showMyPage(act, bundle);
    }

    /**
     * 去分享
     */
    @JavascriptInterface
    public void goShare() {
        MyPageHelper.accountShare.showMyPage(act);
    }

    /**
     * 分享到微信或朋友圈
     */
    @JavascriptInterface
    public void share(String title, String content, String image, String url,int tag) {
        // App id comes from string resources via the application context.
        final String appKey = AppContext.getInstance().getString(R.string.weichat_app_id);
        // The app secret is kept on the server, not in the app: sharing needs only the app id.
        final String appSecret = null;
        // The tag picks the share target; a tag matching neither platform shares nothing.
        if(Constants.ShareType.weichat.getPlatform() == tag){
            ShareUtils.shareToWeiChat(act, appKey, appSecret,title,content,image,url);
        }else if(Constants.ShareType.weichat_circle.getPlatform() == tag){
            ShareUtils.shareToWeiChatCircle(act, appKey, appSecret,title,content,image,url);
        }
    }

    @JavascriptInterface
    public void closePage() {
    	// Finishing the host activity also closes the web page it shows.
    	act.finish();
    }

    @JavascriptInterface
    public void feedback(){
    	MyPageHelper.accountFeedback.showMyPage(act);
    }

    @JavascriptInterface
    public void goServiceTel(){
        UIDialogHelper.goServiceTel(act);
    }

}
