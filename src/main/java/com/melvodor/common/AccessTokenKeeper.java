/*
 * Holds a login session (token, absolute expiry in milliseconds, open id and user name) and keeps
 * it in a named SharedPreferences file. The constructor turns seconds-from-now into an absolute
 * expiry. keepAccessToken writes the four fields, readAccessToken rebuilds an instance from them
 * with defaults, and clear wipes the file. isSessionValid and isLogin check the state held in
 * memory.
 */
package com.melvodor.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gartavo.utils.StringUtils;

public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com.melvodor.app.accesstoken";
    public static final String DEF_USER_ID = "0";

    private String openId;

    private String mAccessToken;

    private long mExpiresTime;

    private String userName;

    public AccessTokenKeeper(String token, String expiresTime, String userId, String userName) {
        this.mAccessToken = token;
        // Example: "7200" gives now + 7,200,000 ms. A non-numeric string throws
        // NumberFormatException.
        this.mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresTime) * 1000;
        this.openId = userId;
        this.userName = userName;
    }

    public static void keepAccessToken(Context context, AccessTokenKeeper accessToken) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("token", accessToken.getmAccessToken());
        editor.putLong("expiresTime", accessToken.getmExpiresTime());
        editor.putString("openId", accessToken.getOpenId());
        editor.putString("userName", accessToken.getUserName());
        // commit writes synchronously before this method returns.
        editor.commit();
    }

    public boolean isSessionValid() {
        // An expiry of 0 means the session never times out. Otherwise it is valid only before the
        // stored instant, and it also needs a non-null openId and a non-empty token.
        return (openId != null) && !TextUtils.isEmpty(mAccessToken)
                && (mExpiresTime == 0 || (System.currentTimeMillis() < mExpiresTime));
    }

    public static void clear(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    public static AccessTokenKeeper readAccessToken(Context context) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        // With nothing stored, the token is a single space, the expiry is Long.MAX_VALUE and
        // openId is DEF_USER_ID, so isLogin returns false.
        String token = pref.getString("token", " ");
        long expiresTime = pref.getLong("expiresTime", Long.MAX_VALUE);
        String openId = pref.getString("openId", DEF_USER_ID);
        String userName = pref.getString("userName", "无昵称");

        // The stored value is an absolute time, so it is set as it is and not read as seconds
        // from now by the constructor.
        AccessTokenKeeper accessToken = new AccessTokenKeeper(token, "0", openId, userName);
        accessToken.setmExpiresTime(expiresTime);
        return accessToken;
    }

    public String getmAccessToken() {
        return mAccessToken;
    }

    public long getmExpiresTime() {
        return mExpiresTime;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setmAccessToken(String mAccessToken) {
        this.mAccessToken = mAccessToken;
    }

    public void setmExpiresTime(long mExpiresTime) {
        this.mExpiresTime = mExpiresTime;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
    
    public boolean isLogin(){
        // True only for a non-blank openId other than DEF_USER_ID ("0"), the default that
        // readAccessToken uses when nothing is stored.
        return StringUtils.isNotBlank(openId) && !DEF_USER_ID.equals(openId);
    }
    
}
