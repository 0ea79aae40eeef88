/*
 * Builds a request's GET URL from a parameter map given at construction and a base URL set
 * afterwards.
 */
package com.telnenor.mobile.csdk.umupdate.b;

import com.telnenor.mobile.csdk.umupdate.a.n;

import java.util.Map;

import org.json.JSONObject;

import u.a.h;

public class e extends h{
    private Map<String, Object> params;

    public e(Map<String, Object> params) {
        super("");
        this.params = params;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getHttpMethod() {
        return d_3;
    }

    @Override
    public String toGetUrl() {
        // Combines the field e, which setBaseUrl assigns, with the stored parameter map.
        return n.a(e, params).toString();
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        this.e = baseUrl;
    }
}
