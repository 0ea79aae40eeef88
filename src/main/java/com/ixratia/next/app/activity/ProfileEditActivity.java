package com.ixratia.next.app.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.ixratia.next.app.R;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.dialog.MessageDialog;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.model.User;
import com.ixratia.next.app.utils.MessageUtils;


/**
 * 编辑资料(注册后完善资料)，退出登录
 */
public class ProfileEditActivity extends KrBaseActivity implements View.OnClickListener {
    private static final int MENU_SAVE = 1;

    private EditText nameInput;
    private EditText taglineInput;
    private EditText organizationInput;
    private EditText jobTitleInput;

    /**
     * 从注册页进入：保存后进入MainActivity
     */
    boolean fromRegist;
    ProgressDialog progressDialog;

    /**
     * 注册时的账号，注册后的登录还没完成时用来重新登录
     */
    private String email;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        fromRegist = getIntent().getBooleanExtra("KR_FROM", false);
        email = getIntent().getStringExtra("KR_EMAIL");
        password = getIntent().getStringExtra("KR_PASSWORD");
        initToolbar();
        initViews();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(fromRegist ? R.string.profile_complete_title : R.string.profile_edit_title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        nameInput = (EditText) findViewById(R.id.name);
        taglineInput = (EditText) findViewById(R.id.tagline);
        organizationInput = (EditText) findViewById(R.id.organization);
        jobTitleInput = (EditText) findViewById(R.id.job_title);
        findViewById(R.id.logout).setOnClickListener(this);

        User user = LoginManager.newInstance().getmKrUser();
        if (user != null) {
            nameInput.setText(user.getName());
            taglineInput.setText(user.getTagline());
            organizationInput.setText(user.getOrganization());
            jobTitleInput.setText(user.getJob_title());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem save = menu.add(0, MENU_SAVE, MENU_SAVE, R.string.profile_save);
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeInput();
                finish();
                return true;
            case MENU_SAVE:
                closeInput();
                saveProfile();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void saveProfile() {
        // 注册后的登录还没成功，用注册的账号重新登录
        if (fromRegist && !LoginManager.newInstance().isLogin()) {
            LoginManager.newInstance().loginTransaction(email, password);
            MessageUtils.showMessage(this, getString(R.string.profile_logging_in));
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.profile_saving));
        progressDialog.show();
        HttpManager.getInstance().doPost(ApiUrls.getRequestUrl("/api/v1/users/me"),
                RequestFactory.updateProfile(nameInput.getText().toString(), taglineInput.getText().toString(),
                        organizationInput.getText().toString(), jobTitleInput.getText().toString(), null),
                new ProfileUpdateCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logout:
                MessageDialog dialog = new MessageDialog(this, getString(R.string.profile_logout_confirm),
                        new ProfileEditDialogListener(this));
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 确认退出登录
     */
    void onDialogConfirmed() {
        HttpManager.getInstance().doPost(ApiUrls.getRequestUrl("/api/oauth/revoke"),
                RequestFactory.getParamsOnlyTocken(), new LogoutCallback(this));
    }
}
