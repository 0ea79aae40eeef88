/*
 * Shows a form for submitting a product with a name, an official site address and a description.
 * initToolbar reads "KR_ACTIVITY_REQUEST_CODE". Code 1, as sent from CollectDetailActivity, takes
 * the Collection extra to title the page with its name and sets collectId. Any other code keeps a
 * generic title and an empty collectId. The send menu item checks login, validates the three
 * fields in order, then POSTs through RequestFactory.commitNext, with CommitProtectCallback
 * handling the reply.
 */
package com.ixratia.next.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.ixratia.next.app.R;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.model.Collection;

import java.io.Serializable;

/**
 * 稿件提交页面
 */
public class CommitProtectActivity extends KrBaseActivity {
    private EditText nameInput;
    private EditText officeInput;
    private EditText descInput;

    /**
     * Stays empty unless the page was opened for a collection; it is passed as-is to commitNext.
     */
    private String collectId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_protect);
        bindViews();
        initToolbar();
    }

    private void bindViews() {
        nameInput = (EditText) findViewById(R.id.name);
        officeInput = (EditText) findViewById(R.id.office);
        descInput = (EditText) findViewById(R.id.desc);
    }

    private void initToolbar() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which selects the generic title.
        int requestCode = intent.getIntExtra("KR_ACTIVITY_REQUEST_CODE", 0);
        String title = null;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (1 == requestCode) {
            Serializable obj = intent.getSerializableExtra("KR_COLLECT_INFO");
            // With code 1 the "KR_COLLECT_INFO" extra is expected to hold a Collection; its id
            // becomes the string collectId.
            title = getString(R.string.commit_protect_share, ((Collection) obj).getName());
            collectId = String.valueOf(((Collection) obj).getId());
        } else {
            title = getString(R.string.commit_protect);
        }
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem commit = menu.add(0, 1, 1,
                R.string.commit_protect);
        commit.setIcon(R.drawable.send);
        commit.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                closeInput();
                finish();
                handled = true;
                break;
            case 1:
                // A user who is not logged in is sent to login, and the typed fields stay in
                // place.
                if (!LoginManager.newInstance().isLogin()) {
                    LoginManager.showLogin(this);
                } else {
                    String name = nameInput.getText().toString();
                    String office = officeInput.getText().toString();
                    String desc = descInput.getText().toString();

                    // The fields are checked in order and only the first empty one is reported;
                    // for example, a filled name and an empty site address show only the
                    // site-address message.
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(CommitProtectActivity.this, "产品名称不能为空", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(office)) {
                        Toast.makeText(CommitProtectActivity.this, "产品官网地址不能为空", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(desc)) {
                        Toast.makeText(CommitProtectActivity.this, "产品描述不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // The keyboard is hidden after the request is sent; the result is left to
                        // CommitProtectCallback.
                        submitPost(name, office, desc);
                        closeInput();// 隐藏键盘
                    }
                }
                // The send item counts as handled whether or not anything was submitted.
                handled = true;
                break;
            default:
                break;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void submitPost(String name, String office, String desc) {
        HttpManager.getInstance().doPost(ApiUrls.getRequestUrl("/api/v1/posts"),
                RequestFactory.commitNext(name, office, desc, collectId),
                new CommitProtectCallback(this));
    }

}
