package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * Action parameters of a "share" slide: the platform and what is shared.
 */
public class ActionTypeParamsShare extends Entity {

    @SerializedName("platform")
    private int    platform;    //分享平台
    @SerializedName("title")
    private String title;       //标题
    @SerializedName("content")
    private String content;     //内容
    @SerializedName("img_url")
    private String imgUrl;      //图片地址
    @SerializedName("url")
    private String url;         //链接

    public int getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

}
