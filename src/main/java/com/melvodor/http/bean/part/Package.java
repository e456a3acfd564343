package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * App update entry of the update check: the newest version and where its package lies.
 */
public class Package extends Entity {

    @SerializedName("version_code")
    private int    versionCode;     //版本号
    @SerializedName("version_name")
    private String versionName;     //版本名称
    @SerializedName("url")
    private String url;             //安装包地址
    @SerializedName("description")
    private String description;     //更新说明

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

}
