/*
 * Plain holder for WeChat's token reply. JsonUtils fills it from the response body, and it is then
 * passed along the sign-in chain. It is Serializable so FindUserCallback can put it in a Bundle
 * for the registration screen.
 */
package com.ixratia.next.app.wxapi;

import java.io.Serializable;

public class WXTokenInfo implements Serializable {

        /**
         * Getters and setters use underscore names while the fields use camel case, so how the
         * JSON keys bind depends on JsonUtils.
         */
        private String accessToken       ;//接口调用凭证
        /**
         * Kept as a String, so any arithmetic on the timeout needs parsing first.
         */
        private String expiresIn        ;//access_token接口调用凭证超时时间
        private String refreshToken      ;//用户刷新access_token
        private String unionid;
        private String openid         ;//授权用户唯一标识
        private String scope         ;//用户授权的作用域

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getAccess_token() {
            return this.accessToken ;
        }
        public void setAccess_token(String access_token) {
            this.accessToken  = access_token ;
        }

        public String getExpires_in() {
            return this.expiresIn ;
        }
        public void setExpires_in(String expires_in) {
            this.expiresIn  = expires_in ;
        }

        public String getRefresh_token() {
            return this.refreshToken ;
        }
        public void setRefresh_token(String refresh_token) {
            this.refreshToken  = refresh_token ;
        }


        public String getOpenid() {
            return this.openid ;
        }
        public void setOpenid(String openid) {
            this.openid  = openid ;
        }

        public String getScope() {
            return this.scope ;
        }
        public void setScope(String scope) {
            this.scope  = scope ;
        }

    }
