/*
 * A lazily created singleton that holds shared-preference key names for the login session and
 * profile fields, and wraps two network calls. login posts the username and password as a
 * URL-encoded form via HttpUtils.postData and returns the reply text; register fetches a
 * ready-made URL with a GET and returns its body.
 */
package com.zalnelix.phone.android.usercenter.utils;

import java.util.HashMap;

/**
 * 用户服务类
 */
public class UserService {
    private static UserService instance = null;
    private UserService(){}
    /**
     * The first call creates the instance; it holds no state, so every caller gets an equivalent
     * object.
     */
    public static UserService getInstance(){
        if(instance==null){
            instance = new UserService();
        }
        return instance;
    }
    /**
     * 后台服务中的常量
     */
    public static final String PREF_LOGIN_USERNAME= "login_username";
    public static final String PREF_LOGIN_PASSWORD = "login_password";
    public static final String PREF_LOGIN_DATELINE = "login_dateline";
    public static final String PREF_LOGIN_CANCELED = "login_canceled";
    public static final String PREF_LOGIN_USERID = "login_userid";
    public static final String PREF_LOGIN_USERNICKNAME = "login_usernickname";
    public static final String PREF_LOGIN_USERAVATAR = "login_useravatar";
    public static final String PREF_LOGIN_USERINFO_UPDATE = "login_userinfo_update";
    public static final String PREF_LOGIN_USERINFO = "login_userinfo";
    public static final String PREF_LAST_UPDATE = "pref_last_update";
    public static final String PREF_SYNC_KAIX_ENABLED = "pref_sync_kaix_enabled";
    public static final String PREF_SYNC_RENR_ENABLED = "pref_sync_renr_enabled";
    public static final String PREF_SYNC_SINA_ENABLED = "pref_sync_sina_enabled";
    public static final String PREF_SYNC_TENC_ENABLED = "pref_sync_tenc_enabled";

    public static final String PREF_LOGIN_USER_NICKNAME = "login_user_nickname";
    public static final String PREF_LOGIN_USER_INTRO = "login_user_intro";
    public static final String PREF_LOGIN_USER_GENDER = "login_user_gender";
    public static final String PREF_LOGIN_USER_SIGN = "login_user_sign";
    public static final String PREF_LOGIN_USER_LOCATION = "login_user_location";
    public static final String PREF_LOGIN_USER_AVATAR = "login_user_avatar";

    public static final String PREF_SELECT_USER = "select_user";
    public static final String PREF_USER_CODE = "user_random_code";
    public static final String MESSAGE_COUNT = "message_count";

    public String login(String url,String username,String password){
        HashMap<String,String> data = new HashMap<String, String>(2);
        data.put("username",username);
        data.put("password",password);
        String resp = HttpUtils.postData(url,data);
        // A failed request and the replies "-1", "-2" and "-4" all map to null, so callers see
        // only success text or null; any other reply, including other negative codes, is returned
        // unchanged.
        if(resp==null || "-1".equals(resp) || "-2".equals(resp) || "-4".equals(resp)){
            resp =null;
        }
        return resp;
    }

    public String register(String url){
        // The body is decoded as UTF-8, and null means the download failed or returned no entity.
        String resp = HttpUtils.getStringFromUrl(url);
        return resp;
    }

}
