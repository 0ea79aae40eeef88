// Stand-in for the update SDK's request base class u.a.h: a plain stand-in, not the real SDK.
package u.a;

import org.json.JSONObject;

public abstract class h {

    /** GET, the method name a GET request answers with. */
    protected static final String d_3 = "GET";

    /** The base URL. */
    protected String e;

    public h(String baseUrl) {
        this.e = baseUrl;
    }

    public abstract JSONObject toJson();

    public abstract String getHttpMethod();

    public abstract String toGetUrl();

    public abstract void setBaseUrl(String baseUrl);
}
