/*
 * Covers the login choice, email login and password reset screens. The static helpers share the
 * next field. started() polls nextStarted until it returns an intent, keeps it in next, and
 * returns its class, so a later step can launch that exact intent. click() clears the private
 * static lastClickTime in ClickUtils before each tap, because the real-clock guard would otherwise
 * drop taps that come close together. Local input checks are asserted at once, while results that
 * need the server are awaited.
 */
package com.ixratia.next.app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.R;
import com.ixratia.next.app.account.AccessTokenStore;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.model.OAuthToken;
import com.ixratia.next.app.utils.ClickUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 2 (login choice), 3 (email login) and 5 (reset password). */
public class LoginFlowTest extends AppTestBase {

    /**
     * This is only meaningful right after started(), and it is static, so it outlives one test.
     */
    static Intent next;

    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Taps a view guarded by ClickUtils, whose 800 ms guard reads the real clock: it is reset first. */
    public static void click(View view) {
        try {
            // The field is static, so it is set on null. If it is renamed, the lookup throws and
            // fails the test rather than silently skipping the reset.
            Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the next screen the app opens and returns its class name. */
    static String started() {
        // nextStarted returns null until the app starts another screen, which is why it is polled
        // here.
        waitUntil(() -> (next = nextStarted()) != null);
        return next.getComponent().getClassName();
    }

    static void waitMessage(String text) {
        waitUntil(() -> text.equals(lastMessage()));
    }

    /**
     * The stored token object stays even when the user is logged out, so tests tell the states
     * apart by its refresh token.
     */
    static OAuthToken token() {
        return AccessTokenStore.newInstance().getmAccTocken();
    }

    @Test
    public void skipLogsOutAndOpensMain() {
        login("bob@example.com", "bob123");
        ChoseLoginActivity choice = launch(ChoseLoginActivity.class, intent(ChoseLoginActivity.class));
        click(choice.findViewById(R.id.jump));
        assertEquals(MainActivity.class.getName(), started());
        assertFalse(LoginManager.newInstance().isLogin());
        assertNull(token().getRefresh_token());
        assertTrue(choice.isFinishing());
    }

    @Test
    public void choiceButtonsAndSkipBackToCaller() {
        ChoseLoginActivity choice = launch(ChoseLoginActivity.class, intent(ChoseLoginActivity.class));
        View weixin = choice.findViewById(R.id.login_by_weixin);
        // performClick still runs the listener of a hidden view, so the hidden weixin button can
        // be tested for its not-installed message.
        assertEquals(View.GONE, weixin.getVisibility());
        click(weixin);
        assertEquals("未安装微信客户端", lastMessage());
        // Registration leaves the choice screen open, but email login finishes it.
        click(choice.findViewById(R.id.regist));
        assertEquals(RegistActivity.class.getName(), started());
        assertFalse(choice.isFinishing());
        click(choice.findViewById(R.id.login_in));
        assertEquals(LoginActivity.class.getName(), started());
        assertTrue(choice.isFinishing());

        // When the choice screen is opened through showLogin from another screen, skipping only
        // finishes back to that caller. No main screen is started, and a token still exists.
        LoginManager.showLogin(Robolectric.setupActivity(FragmentActivity.class));
        ChoseLoginActivity toLogin = launch(ChoseLoginActivity.class, nextStarted());
        click(toLogin.findViewById(R.id.jump));
        waitUntil(toLogin::isFinishing);
        assertNotNull(token());
        assertNull(nextStarted());
    }

    @Test
    public void emailLoginStoresTokenAndUserAndOpensMain() {
        List<String> heard = new ArrayList<>();
        // The receiver is registered before logging in so the broadcast is not missed. Comparing
        // against a singleton list proves the action was sent exactly once.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter(LoginManager.ACTION_LOGIN_IN));
        LoginActivity login = launch(LoginActivity.class, intent(LoginActivity.class));
        type(login, R.id.email, "bob@example.com");
        type(login, R.id.password, "bob123");
        click(login.findViewById(R.id.login));
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(login.isFinishing());
        assertTrue(LoginManager.newInstance().isLogin());
        assertNotNull(token().getRefresh_token());
        waitUntil(() -> !heard.isEmpty());
        assertEquals(Collections.singletonList(LoginManager.ACTION_LOGIN_IN), heard);

        // Launching the captured main-screen intent loads the profile, which is what fills
        // getmKrUser.
        launch(MainActivity.class, next);
        waitUntil(() -> LoginManager.newInstance().getmKrUser() != null);
        assertEquals("Bob Li", LoginManager.newInstance().getmKrUser().getName());
    }

    @Test
    public void loginRefusalsAndResetMenu() {
        LoginActivity login = launch(LoginActivity.class, intent(LoginActivity.class));
        // Each tap adds one more filled field, so the email check comes before the password check.
        click(login.findViewById(R.id.login));
        assertEquals("邮箱不能为空", lastMessage());
        type(login, R.id.email, "bob@example.com");
        click(login.findViewById(R.id.login));
        assertEquals("密码不能为空", lastMessage());
        type(login, R.id.password, "wrong");
        click(login.findViewById(R.id.login));
        // A wrong password is only refused after a server round trip, so the failure text is
        // awaited rather than read at once.
        waitMessage(login.getString(R.string.login_fail));
        assertFalse(LoginManager.newInstance().isLogin());

        // Menu item 1 on the login screen opens password reset.
        login.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals(RestPasswordActivity.class.getName(), started());
    }

    @Test
    public void resetPasswordMailsAndReturnsToLoginChoice() {
        RestPasswordActivity reset = launch(RestPasswordActivity.class, intent(RestPasswordActivity.class));
        // The test waits until a token is stored before requesting the reset.
        waitUntil(() -> token() != null);
        type(reset, R.id.email, "bob@example.com");
        click(reset.findViewById(R.id.find_pass));
        assertEquals(ChoseLoginActivity.class.getName(), started());
        assertEquals(reset.getString(R.string.reset_pass_success), lastMessage());
    }

    @Test
    public void resetPasswordRefusals() {
        RestPasswordActivity reset = launch(RestPasswordActivity.class, intent(RestPasswordActivity.class));
        waitUntil(() -> token() != null);
        click(reset.findViewById(R.id.find_pass));
        assertEquals("邮箱不能为空", lastMessage());
        // An address without a domain is refused by the local format check, before any request is
        // sent.
        type(reset, R.id.email, "bob@");
        click(reset.findViewById(R.id.find_pass));
        assertEquals("请输入合法邮箱地址", lastMessage());
        type(reset, R.id.email, "nobody@example.com");
        click(reset.findViewById(R.id.find_pass));
        waitMessage("此邮箱帐号未注册");
        // An unknown address shows the not-registered message and starts no screen.
        assertNull(nextStarted());
    }
}
