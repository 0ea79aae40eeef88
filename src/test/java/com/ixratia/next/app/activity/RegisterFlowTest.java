/*
 * Runs registration, profile editing and logout through the real activities, reusing
 * LoginFlowTest's helpers for typing, clicking and reading started screens. user() reads a user
 * straight from the server over HTTP to confirm what actually changed there. Each registration
 * test waits until token() is non-null after launch, so the submit happens only after the screen
 * holds a token. profileSaveClosesAndLogoutRevokes sets the logged-in user by hand so the profile
 * screen has data to prefill.
 */
package com.ixratia.next.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.R;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.model.User;
import com.ixratia.next.app.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.ixratia.next.app.activity.LoginFlowTest.click;
import static com.ixratia.next.app.activity.LoginFlowTest.intent;
import static com.ixratia.next.app.activity.LoginFlowTest.started;
import static com.ixratia.next.app.activity.LoginFlowTest.token;
import static com.ixratia.next.app.activity.LoginFlowTest.type;
import static com.ixratia.next.app.activity.LoginFlowTest.waitMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 4 (register) and 19 (edit profile, log out). */
public class RegisterFlowTest extends AppTestBase {

    /** The user the stand-in returns for a GET with these parameters; null on a refusal. */
    public static User user(String path, String params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.getRequestUrl(path) + "?" + params).openConnection();
        // Any status other than 200, such as the refusal after logout, gives null. The last
        // assertion of the logout test depends on this.
        if (conn.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = conn.getInputStream()) {
            // The body is decoded as UTF-8 and mapped onto User by JsonUtils.
            return JsonUtils.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), User.class);
        }
    }

    @Test
    public void registerLogsInAndCompletesProfile() throws IOException {
        RegistActivity regist = launch(RegistActivity.class, intent(RegistActivity.class));
        waitUntil(() -> token() != null);
        type(regist, R.id.email, "erin@example.com");
        type(regist, R.id.password, "erin123");
        click(regist.findViewById(R.id.regist));
        assertEquals(ProfileEditActivity.class.getName(), started());
        // started() gives only the class name, so the full intent is read from LoginFlowTest.next
        // to check its extras.
        Intent edit = LoginFlowTest.next;
        // With KR_FROM set, saving the profile later starts MainActivity. Without it, as in the
        // later test, saving only finishes the screen.
        assertTrue(edit.getBooleanExtra("KR_FROM", false));
        assertTrue(regist.isFinishing());
        waitUntil(() -> LoginManager.newInstance().isLogin());

        ProfileEditActivity profile = launch(ProfileEditActivity.class, edit);
        type(profile, R.id.name, "Erin");
        // The menu item with id 1 is what these tests use to save the profile.
        profile.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals(MainActivity.class.getName(), started());
        assertEquals("Erin", user("/api/v1/users/me", "access_token=" + token().getAccess_token()).getName());
    }

    @Test
    public void registerRefusals() {
        RegistActivity regist = launch(RegistActivity.class, intent(RegistActivity.class));
        waitUntil(() -> token() != null);
        // Checks run in order: empty email, then empty password. Both messages appear at once, so
        // lastMessage is read without waiting. The server's refusal of a taken address is
        // different and must be awaited with waitMessage.
        click(regist.findViewById(R.id.regist));
        assertEquals("邮箱不能为空", lastMessage());
        type(regist, R.id.email, "alice@example.com");
        click(regist.findViewById(R.id.regist));
        assertEquals("密码不能为空", lastMessage());
        type(regist, R.id.password, "alice456");
        click(regist.findViewById(R.id.regist));
        waitMessage("该邮箱已被注册");
        assertFalse(LoginManager.newInstance().isLogin());
        assertNull(nextStarted());
    }

    @Test
    public void profileSaveClosesAndLogoutRevokes() throws IOException {
        login("bob@example.com", "bob123");
        String bob = token().getAccess_token();
        // The user is fetched and stored in LoginManager by hand, and the name field prefills from
        // it as "Bob Li".
        LoginManager.newInstance().setmKrUser(user("/api/v1/users/me", "access_token=" + bob));
        ProfileEditActivity profile = launch(ProfileEditActivity.class, intent(ProfileEditActivity.class));
        EditText name = profile.findViewById(R.id.name);
        assertEquals("Bob Li", name.getText().toString());
        name.setText("");
        profile.onOptionsItemSelected(new RoboMenuItem(1));
        waitMessage("名字不能为空");
        name.setText("Bobby");
        profile.onOptionsItemSelected(new RoboMenuItem(1));
        // Without KR_FROM, a good save finishes the screen and starts nothing.
        waitUntil(profile::isFinishing);
        assertNull(nextStarted());
        // Reading /users/2 with Bob's token shows the new name reached the server.
        assertEquals("Bobby", user("/api/v1/users/2", "access_token=" + bob).getName());

        ProfileEditActivity logout = launch(ProfileEditActivity.class, intent(ProfileEditActivity.class));
        logout.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog must clear the login state, the stored user and the refresh token.
        // The server must also reject the old access token, so user() returns null.
        waitUntil(logout::isFinishing);
        assertFalse(LoginManager.newInstance().isLogin());
        assertNull(LoginManager.newInstance().getmKrUser());
        assertNull(token().getRefresh_token());
        assertNull(user("/api/v1/users/me", "access_token=" + bob));
    }
}
