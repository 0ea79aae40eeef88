package com.ixratia.next.app.activity;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.fragment.CollectTabsFragment;
import com.ixratia.next.app.fragment.NextFragment;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.model.User;
import com.ixratia.next.app.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushManager;

/**
 * 主页面：NEXT与合集两个Tab，侧边栏放用户、消息、提交产品和清除缓存
 */
public class MainActivity extends KrBaseActivity implements View.OnClickListener {

    DrawerLayout drawerLayout;
    ImageView avatarView;
    TextView nameView;
    View redHintView;
    TextView cacheNumView;
    ProgressDialog progressDialog;

    /**
     * 缓存大小(字节)
     */
    long cacheSize;
    /**
     * 缓存大小计算中
     */
    boolean cacheSizeLoading;
    MainHandler handler = new MainHandler(this);

    private MainBroadcastReceiver receiver = new MainBroadcastReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initToolbar();
        initTabs();
        initDrawer();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixratia.next.app.login.in");
        intentFilter.addAction("com.ixratia.next.app.login.out");
        intentFilter.addAction("com.ixratia.next.app.update.profile");
        intentFilter.addAction("com.ixratia.next.app.red.hint.show");
        intentFilter.addAction("com.ixratia.next.app.red.hint.hide");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        refreshUserInfo();
        // 首次加载时注册推送
        loadData(true);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.main_drawer_open, R.string.main_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    private void initTabs() {
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        PageAdapter adapter = new PageAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_next));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_collect));
        // 添加Tab之后再设置侦听，首次选中不经过MainTabListener
        tabLayout.addOnTabSelectedListener(new MainTabListener(this, pager, adapter));
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    private void initDrawer() {
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        redHintView = findViewById(R.id.red_hint);
        cacheNumView = (TextView) findViewById(R.id.cache_num);
        findViewById(R.id.user).setOnClickListener(this);
        findViewById(R.id.message).setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);
        findViewById(R.id.cache).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.main_cache_clearing));
        progressDialog.setCancelable(false);
    }

    /**
     * 重新加载用户信息和缓存大小
     */
    final void loadData() {
        loadData(false);
    }

    private void loadData(boolean notifyUser) {
        loadUserInfo(notifyUser);
        if (!cacheSizeLoading) {
            cacheSizeLoading = true;
            new Thread(new MainCacheSizeTask(this)).start();
        }
    }

    /**
     * 已登录时获取当前用户和未读消息，未登录时按需注册推送
     */
    final void loadUserInfo(boolean notifyUser) {
        if (LoginManager.newInstance().isLogin()) {
            HttpManager.getInstance().doGet(ApiUrls.getRequestUrl("/api/v1/notifications"),
                    RequestFactory.getCollectInfo(1), new MainUnreadCallback(this));
            HttpManager.getInstance().doGet(ApiUrls.getRequestUrl("/api/v1/users/me"),
                    RequestFactory.getParamsOnlyTocken(), new MainLoginCallback(this, notifyUser));
        } else if (notifyUser) {
            registerPush(null);
        }
    }

    /**
     * 显示用户头像和昵称，未登录时显示登录入口
     */
    final void refreshUserInfo() {
        User user = LoginManager.newInstance().getmKrUser();
        if (LoginManager.newInstance().isLogin() && user != null) {
            nameView.setText(user.getName());
            ImageLoader.getInstance().displayImage(user.getAvatar().getSmall(), avatarView,
                    ImageOptions.avatarOptions);
        } else {
            nameView.setText(R.string.main_login);
            avatarView.setImageResource(R.drawable.icon_avatar);
            if (!LoginManager.newInstance().isLogin()) {
                redHintView.setVisibility(View.GONE);
            }
        }
    }

    final void registerPush(String account) {
        XGPushManager.registerPush(getApplicationContext(), account, new MainPushCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user:
                if (LoginManager.newInstance().isLogin()) {
                    User user = LoginManager.newInstance().getmKrUser();
                    if (user != null) {
                        Bundle data = new Bundle();
                        data.putString("KR_PEOPLE_ID", String.valueOf(user.getId()));
                        sStartActivity(this, PeopleDetailActivity.class, false, data);
                    }
                } else {
                    LoginManager.showLogin(this);
                }
                break;
            case R.id.message:
                if (LoginManager.newInstance().isLogin()) {
                    sStartActivity(this, MessageActivity.class);
                } else {
                    LoginManager.showLogin(this);
                }
                break;
            case R.id.commit:
                if (LoginManager.newInstance().isLogin()) {
                    sStartActivity(this, CommitProtectActivity.class);
                } else {
                    LoginManager.showLogin(this);
                }
                break;
            case R.id.cache:
                progressDialog.show();
                new Thread(new MainClearCacheTask(this)).start();
                break;
        }
        drawerLayout.closeDrawers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // 未登录时显示登录
        menu.findItem(R.id.action_login).setVisible(!LoginManager.newInstance().isLogin());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                sStartActivity(this, SearchActivity.class);
                return true;
            case R.id.action_login:
                LoginManager.showLogin(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * 第0页NEXT，第1页合集；Fragment只创建一次，getItem总是返回同一个
     */
    static class PageAdapter extends FragmentPagerAdapter {

        private final NextFragment nextFragment = NextFragment.newInstance();
        private final CollectTabsFragment collectFragment = CollectTabsFragment.newInstance();

        PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? nextFragment : collectFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
