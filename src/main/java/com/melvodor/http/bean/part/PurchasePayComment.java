/*
 * Holds one comment on an order as parsed by Gson: its time, total score, text, and the commenting
 * user's AccountUser. The class only stores values, and time stays a raw long with no conversion
 * here. A missing user_info key leaves user null, and a missing score_total leaves scoreTotal at
 * 0.
 */
package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

public class PurchasePayComment extends Entity {
    @SerializedName("time")
    private long        time;  //评价时间
    @SerializedName("score_total")
    private int         scoreTotal; //评分
    @SerializedName("content")
    private String      content;    //评价内容
    @SerializedName("user_info")
    private AccountUser user;       //评论人信息
    
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getScoreTotal() {
        return scoreTotal;
    }

    public void setScoreTotal(int scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public AccountUser getUser() {
        return user;
    }

    public void setUser(AccountUser user) {
        this.user = user;
    }
}
