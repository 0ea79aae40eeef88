package com.ixratia.next.app.account;

import android.content.SharedPreferences;

import com.ixratia.next.app.model.OAuthToken;
import com.ixratia.next.app.utils.JsonUtils;

/**
 * token存储：SharedPreferences中保存token(JSON)及写入时间(毫秒)
 */
public class AccessTokenStore {

    private static final String KEY_TOCKEN = "KR_ACCESS_TOCKEN";
    private static final String KEY_WRITE_DATE = "KR_WRITE_TOCKEN_DATE";

    private static AccessTokenStore instance;

    private SharedPreferences sharePref;
    private OAuthToken mAccTocken;

    private AccessTokenStore() {
    }

    public static synchronized AccessTokenStore newInstance() {
        if (instance == null) {
            instance = new AccessTokenStore();
        }
        return instance;
    }

    /**
     * 初始化，读取已保存的token
     */
    public void initialize(SharedPreferences sharePref) {
        this.sharePref = sharePref;
        mAccTocken = JsonUtils.parseObject(sharePref.getString(KEY_TOCKEN, null), OAuthToken.class);
    }

    /**
     * 保存token及写入时间
     */
    public void saveTocken(OAuthToken token) {
        if (token == null) {
            clearTocken();
            return;
        }
        mAccTocken = token;
        sharePref.edit()
                .putString(KEY_TOCKEN, JsonUtils.toJsonString(token))
                .putLong(KEY_WRITE_DATE, System.currentTimeMillis())
                .apply();
    }

    public OAuthToken getmAccTocken() {
        return mAccTocken;
    }

    /**
     * token写入时间(毫秒)，未保存时为0
     */
    public long getWriteTockenDate() {
        return sharePref.getLong(KEY_WRITE_DATE, 0);
    }

    public void clearTocken() {
        mAccTocken = null;
        sharePref.edit().remove(KEY_TOCKEN).remove(KEY_WRITE_DATE).apply();
    }
}
