// Stand-in for the update SDK's URL builder com.telnenor.mobile.csdk.umupdate.a.n: a plain
// stand-in, not the real SDK.
package com.telnenor.mobile.csdk.umupdate.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class n {

    /**
     * The GET URL: base, then the params as URL-encoded key=value pairs joined by '&', after '?'
     * (or after '&' when base already has a query). No params gives base itself.
     */
    public static StringBuilder a(String base, Map<String, Object> params) {
        StringBuilder url = new StringBuilder(base);
        if (params == null || params.isEmpty()) {
            return url;
        }
        url.append(base.indexOf('?') < 0 ? '?' : '&');
        boolean first = true;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!first) {
                url.append('&');
            }
            first = false;
            url.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return url;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
