package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * Action parameters of a "service list" slide: the service type to open.
 */
public class ActionTypeParamsServiceList extends Entity {

    @SerializedName("type")
    private int type;           //服务类型

    public int getType() {
        return type;
    }

}
