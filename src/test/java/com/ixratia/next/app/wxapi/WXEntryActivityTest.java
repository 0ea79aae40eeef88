/*
 * Tests WeChat sign-in through WXEntryActivity. authorize launches the entry screen, waits until
 * it holds an app token, then hands it a SendAuth response as WeChat would. The code exchange with
 * WeChat's API is answered in-process by a URL stream handler, installed once for the JVM, which
 * records the query and replies with a token for the openid last set. A known openid signs in and
 * opens the main screen, an unknown one goes to registration, and cancels, errors or a refused
 * login close the screen.
 */
package com.ixratia.next.app.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.R;
import com.ixratia.next.app.account.AccessTokenStore;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.activity.MainActivity;
import com.ixratia.next.app.activity.ProfileEditActivity;
import com.ixratia.next.app.activity.RegistActivity;
import com.ixratia.next.app.model.OAuthToken;
import com.ixratia.next.app.utils.JsonUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

import static com.ixratia.next.app.activity.LoginFlowTest.click;
import static com.ixratia.next.app.activity.RegisterFlowTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 6: WeChat sign-in, from the authorization WeChat hands WXEntryActivity. */
public class WXEntryActivityTest extends AppTestBase {

    /**
     * installed guards the one-time install of the factory. openid and exchange are volatile
     * because the handler may use them on another thread while the test thread sets and checks
     * them.
     */
    private static boolean installed;
    private static volatile String openid;
    private static volatile String exchange;
    /**
     * Holds the last intent found by started, so a later step can launch it.
     */
    private Intent next;

    /**
     * WeChat's code exchange (https://api.weixin.qq.com) has no stand-in: its requests are answered
     * here with a WeChat token for openid; every other https URL opens as usual.
     */
    private static void wechatAnswers(String id) throws IOException {
        openid = id;
        // URL.setURLStreamHandlerFactory may be set only once per JVM and throws on a second call,
        // so later tests only change openid.
        if (installed) {
            return;
        }
        // This URL is created before the factory is installed, so it keeps the default https
        // handler. Other hosts are reopened with it as context, which gives them that handler and
        // keeps them away from the factory.
        URL https = new URL("https://app.example/");
        // Returning null for any protocol other than https leaves it to the default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!"api.weixin.qq.com".equals(url.getHost())) {
                    return new URL(https, url.toString()).openConnection();
                }
                exchange = url.getQuery();
                // The fake connection answers 200 with a JSON token for the current openid.
                // connect and disconnect do nothing because no socket is ever opened.
                return new HttpURLConnection(url) {
                    @Override
                    public int getResponseCode() {
                        return 200;
                    }

                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(("{\"access_token\":\"wx-token\",\"expires_in\":7200,\"openid\":\""
                                + openid + "\"}").getBytes(StandardCharsets.UTF_8));
                    }

                    @Override
                    public void connect() {
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }
                };
            }
        });
        installed = true;
    }

    /** Opens the entry screen as WeChat does and hands it WeChat's answer. */
    private WXEntryActivity authorize(int errCode, String code) {
        WXEntryActivity entry = launch(WXEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class));
        // WeChat's response is handed over only once the app has stored a token.
        waitUntil(() -> token() != null);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        return entry;
    }

    private static OAuthToken token() {
        return AccessTokenStore.newInstance().getmAccTocken();
    }

    private String started() {
        // Polls until some activity has been started, and keeps its intent in next.
        waitUntil(() -> (next = nextStarted()) != null);
        return next.getComponent().getClassName();
    }

    @Test
    public void boundWechatUserIsLoggedIn() throws IOException {
        wechatAnswers("wx-openid-bob");
        WXEntryActivity entry = authorize(BaseResp.ErrCode.ERR_OK, "code-1");
        assertEquals(MainActivity.class.getName(), started());
        // The code from the response must reach the exchange, sent as an authorization_code grant.
        assertTrue(exchange.contains("code=code-1&grant_type=authorization_code"));
        assertTrue(entry.isFinishing());
        // Success closes the progress dialog and finishes the entry screen, and the server then
        // names the signed-in user for the stored token.
        assertFalse(entry.progressDialog.isShowing());
        assertTrue(LoginManager.newInstance().isLogin());
        assertEquals("Bob Li", user("/api/v1/users/me", "access_token=" + token().getAccess_token()).getName());
    }

    @Test
    public void unboundWechatRegistersAndCancelCloses() throws IOException {
        wechatAnswers("wx-openid-new");
        WXEntryActivity entry = authorize(BaseResp.ErrCode.ERR_OK, "code-2");
        assertEquals(RegistActivity.class.getName(), started());
        assertTrue(entry.isFinishing());
        // Keeps the current token so the test can wait below until registration replaces it; the
        // comparison is by reference.
        OAuthToken anonymous = token();
        RegistActivity regist = launch(RegistActivity.class, next);
        TextView button = regist.findViewById(R.id.regist);
        // Registration started from WeChat labels its button for completing the WeChat sign-in.
        assertEquals("完成微信登录", button.getText().toString());
        waitUntil(() -> token() != anonymous);
        ((TextView) regist.findViewById(R.id.email)).setText("frank@example.com");
        ((TextView) regist.findViewById(R.id.password)).setText("frank123");
        click(button);
        assertEquals(ProfileEditActivity.class.getName(), started());
        // After registering, the server finds the new user by the WeChat openid, which shows the
        // account was bound to it.
        assertEquals("frank", user("/api/v1/users/find_by_authorization", "openid=wx-openid-new").getName());

        // Both a user cancel and another error code finish the screen.
        assertTrue(authorize(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
        assertTrue(authorize(-3, null).isFinishing()); // WeChat could not send the request
    }

    @Test
    public void refusedLoginClosesDialogAndScreen() {
        WXEntryActivity entry = launch(WXEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class));
        waitUntil(() -> token() != null);
        // authorize is skipped here, so the test creates and shows the dialog itself, to check
        // that a refusal closes it.
        entry.progressDialog = new ProgressDialog(entry); // as the authorization shows it
        entry.progressDialog.show();
        // When the server refuses this openid, the screen finishes, the dialog closes and
        // login_fail is shown.
        entry.tryToLogin(JsonUtils.parseObject("{\"openid\":\"wx-openid-none\",\"access_token\":\"t\"}", WXTokenInfo.class));
        waitUntil(entry::isFinishing);
        assertFalse(entry.progressDialog.isShowing());
        assertEquals(entry.getString(R.string.login_fail), lastMessage());
    }
}
