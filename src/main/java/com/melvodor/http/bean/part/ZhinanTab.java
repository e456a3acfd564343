/*
 * Holds one navigation tab parsed by Gson from the keys nav_type and name. A missing nav_type
 * leaves navType at 0, and a missing name leaves name null.
 */
package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;

public class ZhinanTab {

    @SerializedName("nav_type")
    private int             navType;  //导航tab类型
    @SerializedName("name")
    private String          name;   //名称
    
    public int getNavType() {
        return navType;
    }
    
    public void setNavType(int navType) {
        this.navType = navType;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }

}
