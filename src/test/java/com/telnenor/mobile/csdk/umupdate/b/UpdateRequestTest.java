/*
 * Expects a GET request whose URL is the base plus every parameter, form-encoded and in insertion
 * order: a space becomes +, the Chinese channel becomes UTF-8 percent escapes, and the integer
 * stays as digits. The LinkedHashMap keeps that order fixed, so the whole URL can be compared as
 * one string.
 */
package com.telnenor.mobile.csdk.umupdate.b;

import com.ixratia.next.app.AppTestBase;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class UpdateRequestTest extends AppTestBase {

    @Test
    public void getUrlIsTheBaseWithEncodedParams() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("appkey", "key 1");
        params.put("channel", "应用宝");
        params.put("version_code", 15102117);
        e request = new e(params);
        request.setBaseUrl("https://update.example/check");
        assertEquals("GET", request.getHttpMethod());
        assertEquals("https://update.example/check?appkey=key+1&channel=%E5%BA%94%E7%94%A8%E5%AE%9D"
                + "&version_code=15102117", request.toGetUrl());
    }
}
