package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * Action parameters of a "webview" slide: the page to open.
 */
public class ActionTypeParamsWebview extends Entity {

    @SerializedName("url")
    private String url;         //网页url

    public String getUrl() {
        return url;
    }

}
