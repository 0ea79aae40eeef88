/*
 * Logs in with email and password. The login button checks that both fields are non-empty, hides
 * the keyboard, and hands them to LoginManager.loginTransaction along with this activity. Both the
 * toolbar Up button and the hardware back key go to ChoseLoginActivity, not to whatever screen
 * launched this one. The options menu opens RestPasswordActivity for a forgotten password, and
 * touch feedback dims the login button while it is pressed.
 */
package com.ixratia.next.app.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.ixratia.next.app.R;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.utils.ClickUtils;
import com.ixratia.next.app.utils.MessageUtils;
import com.ixratia.next.app.widget.typeface.KrEditText;
import com.ixratia.next.app.widget.typeface.KrTextView;

/**
 * 登录界面
 */
public class LoginActivity extends KrBaseActivity implements View.OnClickListener, View.OnTouchListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.login));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 登录点击
        KrTextView krlogin = (KrTextView) findViewById(R.id.login);
        krlogin.setOnClickListener(this);
        krlogin.setOnTouchListener(this);
        // Both fields are bound here and read only when the login button is clicked.
        passwordInput = (KrEditText) findViewById(R.id.password);
        emailInput = (KrEditText) findViewById(R.id.email);
    }

    private KrEditText passwordInput;
    private KrEditText emailInput;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is matched in onOptionsItemSelected as the forgotten-password action; it shows
        // text only, with no icon.
        MenuItem forget = menu.add(0, 1, 1,
                R.string.forget_password);
        forget.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                closeInput();
                // Up opens ChoseLoginActivity and does not call finish here, unlike the back-key
                // path.
                sStartActivity(LoginActivity.this, ChoseLoginActivity.class, true);
                handled = true;
                break;
            case 1: // 忘记密码
                sStartActivity(LoginActivity.this, RestPasswordActivity.class, true);
                handled = true;
                break;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickUtils counts as a fast double click is ignored, so a login is not
        // started twice.
        if (!ClickUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.login:
                    String email = emailInput.getText().toString();
                    String password = passwordInput.getText().toString();
                    // Email is checked first, so with both fields empty only the email message
                    // appears.
                    if (TextUtils.isEmpty(email)) {
                        MessageUtils.showMessage(this, "邮箱不能为空" );
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        MessageUtils.showMessage(this, "密码不能为空" );
                        return;
                    }

                    // The keyboard is hidden before the login starts; the result is handled inside
                    // LoginManager.
                    closeInput();

                    LoginManager.newInstance().loginTransaction(this, email, password);

                    break;
                default:
                    break;
            }
        }
    }

    @SuppressWarnings("deprecation")
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Acting only on ACTION_DOWN and returning true consumes the back press, so the default
        // back handling does not also run; this screen opens ChoseLoginActivity and then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            sStartActivity(LoginActivity.this, ChoseLoginActivity.class, true);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Same press feedback as ChoseLoginActivity: 60% opacity while pressed, full opacity on
        // release or cancel, and false is returned so the click still fires.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_MOVE:
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
                v.setAlpha(1f);
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
        }
        return false;
    }
}
