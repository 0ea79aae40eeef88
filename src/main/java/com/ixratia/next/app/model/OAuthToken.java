/*
 * Serializable OAuth token in which every field is kept as a string. Through the stored instance,
 * RequestFactory reads access_token for signed requests and refresh_token to renew the token.
 */
package com.ixratia.next.app.model;

import java.io.Serializable;

/**
 * OAuth token
 */
public class OAuthToken implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * When this is null, RequestFactory leaves the access_token pair out entirely.
     */
    private String access_token;
    private String token_type;
    /**
     * A string, not a number, so expiry checks must parse it and handle null or non-numeric text.
     */
    private String expires_in;
    private String refresh_token;
    private String scope;
    /**
     * Also text, so it must be parsed before it can be combined with expires_in.
     */
    private String created_at;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
