/*
 * Builds URL-encoded form strings for the HTTP layer, with one factory method per API call. Each
 * method lists key/value pairs for build, which drops pairs whose value is null and UTF-8-encodes
 * the rest. Most methods attach the current access token read through AccessTokenStore; when no
 * token is stored, the access_token pair is simply left out.
 */
package com.ixratia.next.app.http;

import android.text.TextUtils;

import com.ixratia.next.app.account.AccessTokenStore;
import com.ixratia.next.app.model.OAuthToken;
import com.ixratia.next.app.wxapi.WXTokenInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求参数，"a=b&c=d" URL编码
 */
public class RequestFactory {

    /**
     * 拼接参数，值为null的忽略
     */
    static String build(String... pairs) {
        // Keys and values alternate, and a trailing key with no value is ignored by the loop
        // bound. For example, build("a","x y","b",null,"c","") gives "a=x+y&c=": the null drops
        // its pair, but the empty string is kept.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] == null) {
                continue;
            }
            // The separator goes only between pairs, so skipped pairs at the start leave no stray
            // '&'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(pairs[i])).append('=').append(encode(pairs[i + 1]));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            // URLEncoder encodes a space as '+' and encodes base64 '+', '/' and '=' as %2B, %2F
            // and %3D. A null key would throw NullPointerException.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            return value;
        }
    }

    private static String getTocken() {
        OAuthToken token = AccessTokenStore.newInstance().getmAccTocken();
        // Returns null when no token is stored, which makes build omit access_token.
        return token == null ? null : token.getAccess_token();
    }

    /**
     * 未登录时获取token
     */
    public static String getTockenWithoutLogin() {
        // Needs no stored token and always gives "grant_type=client_credentials".
        return build("grant_type", "client_credentials");
    }

    /**
     * 刷新token
     */
    public static String getRefreshTocken() {
        OAuthToken token = AccessTokenStore.newInstance().getmAccTocken();
        // With no stored token, the refresh_token pair is dropped and only
        // "grant_type=refresh_token" remains.
        return build("grant_type", "refresh_token",
                "refresh_token", token == null ? null : token.getRefresh_token());
    }

    /**
     * 邮箱密码登录
     */
    public static String getLoginRP(String username, String password) {
        // A null username or password omits that pair rather than sending an empty value.
        return build("grant_type", "password", "username", username, "password", password);
    }

    /**
     * 微信登录
     */
    public static String getLoginByWchatRP(String openid, String wechatToken) {
        return build("grant_type", "wechat", "openid", openid, "wechat_token", wechatToken);
    }

    /**
     * 只带token的参数
     */
    public static String getParamsOnlyTocken() {
        return build("access_token", getTocken());
    }

    /**
     * 注册，weixin可为null
     */
    public static String regiestUser(String email, String password, WXTokenInfo weixin) {
        // With weixin null, both openid and wechat_token are dropped.
        return build("access_token", getTocken(), "email", email, "password", password,
                "openid", weixin == null ? null : weixin.getOpenid(),
                "wechat_token", weixin == null ? null : weixin.getAccess_token());
    }

    /**
     * 重置密码
     */
    public static String resetPassword(String email) {
        return build("access_token", getTocken(), "email", email);
    }

    /**
     * 微信用户是否已绑定
     */
    public static String findUserByWchat(String wechatToken, String openid) {
        // The order differs from the signature: wechatToken is the first parameter, but openid is
        // written first in the output.
        return build("access_token", getTocken(), "openid", openid, "wechat_token", wechatToken);
    }

    /**
     * 提交产品，collectionId为空时不带
     */
    public static String commitNext(String name, String url, String description, String collectionId) {
        // build keeps "", so an empty collectionId is turned into null here to make sure its pair
        // is dropped.
        return build("access_token", getTocken(), "name", name, "url", url, "description", description,
                "collection_id", TextUtils.isEmpty(collectionId) ? null : collectionId);
    }

    /**
     * 搜索
     */
    public static String searchReq(String keyword, String page) {
        return build("access_token", getTocken(), "keyword", keyword, "page", page);
    }

    /**
     * 用户赞过/提交的产品
     */
    public static String peopleLike(String peopleId, String page) {
        return build("access_token", getTocken(), "page", page);
    }

    /**
     * 用户收藏的合集
     */
    public static String peopleCollect(String peopleId) {
        return build("access_token", getTocken());
    }

    /**
     * 合集列表
     */
    public static String getCollectInfo(int page) {
        // The int page is always sent and can never be dropped; for example, 3 becomes "page=3".
        return build("access_token", getTocken(), "page", String.valueOf(page));
    }

    /**
     * 更新资料，值为null的不带；avatar为base64图片
     */
    public static String updateProfile(String name, String tagline, String organization, String jobTitle, String avatar) {
        // Passing null for any field leaves that field out of the request.
        return build("access_token", getTocken(), "name", name, "tagline", tagline,
                "organization", organization, "job_title", jobTitle, "avatar", avatar);
    }

    /**
     * 上传图片，image为base64图片
     */
    public static String uploadImage(String image) {
        return build("access_token", getTocken(), "image", image);
    }

    /**
     * 发表评论，content为内容块的JSON，回复时带parentId
     */
    public static String addComment(String content, String parentId) {
        // The JSON content is percent-encoded as one value. A null parentId sends no parent_id.
        return build("access_token", getTocken(), "content", content, "parent_id", parentId);
    }
}
