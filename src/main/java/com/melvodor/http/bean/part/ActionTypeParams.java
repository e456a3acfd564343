/*
 * Groups the optional action parameters that Gson parses from the keys service_list, share and
 * webview into three typed holders. Each one is read and written through its own getter and
 * setter. A key missing from the JSON leaves its field null, so callers must check for null before
 * use.
 */
package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;

public class ActionTypeParams {

    @SerializedName("service_list")
    private ActionTypeParamsServiceList serviceList;//服务类目

    @SerializedName("share")
    private ActionTypeParamsShare share;            //分享

    @SerializedName("webview")
    private ActionTypeParamsWebview webview;        //网页url

    public ActionTypeParamsShare getShare() {
        return share;
    }

    public void setShare(ActionTypeParamsShare share) {
        this.share = share;
    }

    public ActionTypeParamsServiceList getServiceList() {
        return serviceList;
    }

    public void setServiceList(ActionTypeParamsServiceList serviceList) {
        this.serviceList = serviceList;
    }

    public ActionTypeParamsWebview getWebview() {
        return webview;
    }

    public void setWebview(ActionTypeParamsWebview webview) {
        this.webview = webview;
    }

}
