/*
 * Shows one collection. The Collection passed as "KR_COLLECT_INFO" fills the header scroll view
 * and supplies the feature image, and its full details are then fetched with a GET that
 * CollectInfoCallback handles. Share, favorite and submit actions live in the options menu.
 * Favorite and submit appear only after a StateHelper event on the EventBus sets dataChanged and
 * rebuilds the menu. Tapping a list row opens ProtectDetailActivity for a result, and the returned
 * score and vote state are written back into the adapter row. EventBus registration in onCreate is
 * paired with unregistration in onDestroy, which also recycles the background bitmap.
 */
package com.ixratia.next.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixratia.next.app.R;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.adapter.KrNextSetAdapter;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.model.ArticleList;
import com.ixratia.next.app.model.Collection;
import com.ixratia.next.app.state.StateHelper;
import com.ixratia.next.app.utils.ClickUtils;
import com.ixratia.next.app.utils.ImageOptions;
import com.ixratia.next.app.utils.ViewUtils;
import com.ixratia.next.app.widget.CollectScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 收藏详情页
 */
public class CollectDetailActivity extends KrBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Request code for ProtectDetailActivity; onActivityResult applies a returned article only
     * when this code comes back.
     */
    public static final int requestDetail = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Must be read before initViews, which uses collectInfo directly for the feature image URL
        // and for scrollView.bindData.
        collectInfo = (Collection) getIntent().getSerializableExtra("KR_COLLECT_INFO");
        // 初始化View
        initViews();
        // 加载详细信息
        loadDetail();
        // Registered after the views and toolbar exist, because an incoming event calls
        // invalidateOptionsMenu.
        EventBus.getDefault().register(this);
    }

    /**
     * Any StateHelper posted marks the data as loaded and rebuilds the menu, so
     * onCreateOptionsMenu now adds the favorite and possibly the submit items.
     */
    public void onEventMainThread(StateHelper sh) {
        dataChanged = true;
        invalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the translucent status bar set for KitKat and later, the toolbar loses its top
        // padding and gets a fixed 60dp height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            toolbar.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            params.height = ViewUtils.dip2px(60);
            toolbar.setLayoutParams(params);
        }
    }

    Collection collectInfo;
    CollectScrollView scrollView;
    KrNextSetAdapter adapter;
    Toolbar toolbar;
    ImageView backgroundImage;
    /**
     * False until the first StateHelper event; until then the menu holds only the share item.
     */
    boolean dataChanged = false;

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(" ");
        toolbar.setNavigationIcon(R.drawable.nav_bar_icon_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        backgroundImage = (ImageView) findViewById(R.id.bg_layout);
        // The image loads asynchronously; FeatureImageListener is given this activity, not the
        // ImageView.
        ImageLoader.getInstance().loadImage(collectInfo.getFeature_image(), ImageOptions.collectOpt(this),
                new FeatureImageListener(this));
        scrollView = (CollectScrollView) findViewById(R.id.scroll_view);
        scrollView.setButtonListener(buttonListener);
        scrollView.bindData(collectInfo);
        // ListView
        ListView listView = (ListView) findViewById(R.id.listview);
        adapter = new KrNextSetAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * This field initializer runs before onCreate, so the listener already exists when initViews
     * passes it to the scroll view.
     */
    private CollectScrollView.OnCollectClickListener buttonListener = new CollectClickListener(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem share = menu.add(0, Menu.CATEGORY_SECONDARY, Menu.CATEGORY_SECONDARY,
                R.string.share_next);
        share.setIcon(R.drawable.share);
        share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (dataChanged) {
            MenuItem collect = menu.add(0, Menu.CATEGORY_ALTERNATIVE, Menu.CATEGORY_ALTERNATIVE, "收藏");
            // The heart icon shows the current favorite state; favorite and unfavorite replies
            // arrive through their callbacks, and a rebuilt menu reads isFavorite again.
            collect.setIcon((collectInfo != null && collectInfo.isFavorite()) ? R.drawable.collection_icon_hearted
                    : R.drawable.collection_icon_heart);
            collect.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // The submit item (id 1) is added only for an unlocked collection.
            if (!collectInfo.isLocked()) { // 解锁权限后才显示
                MenuItem commit = menu.add(0, 1, 1,
                        R.string.collect_push);
                commit.setIcon(R.drawable.collect_plus);
                commit.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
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
            // Submit passes request code 1 and the collection. CommitProtectActivity uses them to
            // title its page with the collection name and to send the collection id along with the
            // post.
            case 1:
                if (collectInfo != null) {
                    if (LoginManager.newInstance().isLogin()) {
                        Bundle data = new Bundle();
                        data.putInt("KR_ACTIVITY_REQUEST_CODE", 1);
                        data.putSerializable("KR_COLLECT_INFO", collectInfo);
                        sStartActivity(this, CommitProtectActivity.class, false, data);
                    } else {
                        LoginManager.showLogin(this);
                    }
                    handled = true;
                    break;
                }
                handled = true;
                break;
            // Toggles by the current state: a collection that is not a favorite gets a POST to
            // favorite, and one that is gets a DELETE to unfavorite. A user who is not logged in
            // is sent to login instead.
            case Menu.CATEGORY_ALTERNATIVE:
                if (collectInfo != null) {
                    if (LoginManager.newInstance().isLogin()) {
                        if (!collectInfo.isFavorite()) {
                            addFavorite();
                        } else {
                            removeFavorite();
                        }
                    } else {
                        LoginManager.showLogin(this);
                    }
                    handled = true;
                    break;
                }
                handled = true;
                break;
            // The share link is made from a fixed base plus the collection id, with the
            // collection's name, image and description.
            case Menu.CATEGORY_SECONDARY:
                if (collectInfo != null) {
                    ClickUtils.toShare(this, collectInfo.getName(),
                            "https://app.example/posts/collections/" + collectInfo.getId(),
                            collectInfo.getFeature_image(), collectInfo.getDescription());
                }
                handled = true;
                break;
            default:
                break;
        }
        // Ids not matched above fall through to the base class.
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * POSTs with only the token as parameters; CollectAddCallback handles the reply.
     */
    final void addFavorite() {
        // /api/v1/posts/collections/{collection_id}/favorite
        HttpManager.getInstance().doPost(ApiUrls.getRequestUrl("/api/v1/posts/collections/%s/favorite",
                collectInfo.getId()), RequestFactory.getParamsOnlyTocken(), new CollectAddCallback(this));
    }

    /**
     * Uses DELETE on the unfavorite path, with token-only parameters; CollectRemoveCallback
     * handles the reply.
     */
    final void removeFavorite() {
        // /api/v1/posts/collections/{collection_id}/unfavorite
        HttpManager.getInstance().doDelete(ApiUrls.getRequestUrl("/api/v1/posts/collections/%s/unfavorite",
                collectInfo.getId()), RequestFactory.getParamsOnlyTocken(), new CollectRemoveCallback(this));
    }

    /**
     * With no collection passed in, nothing is requested.
     */
    private void loadDetail() {
        if (collectInfo != null) {
            HttpManager.getInstance().doGet(ApiUrls.getRequestUrl("/api/v1/posts/collections/%s",
                    collectInfo.getId()),
                    RequestFactory.getParamsOnlyTocken(), new CollectInfoCallback(this));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The row's position travels to the detail screen and back, so the result can find the
        // same adapter row.
        bundle.putLong("KR_NEXT_ID", adapter.getItem(position).getId());
        bundle.putInt("KR_NEXT_POSITION", position);
        Intent intent = new Intent(this, ProtectDetailActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestDetail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For example, a result with code 1001, RESULT_OK, position 3 and an article with score 12
        // sets row 3's score to 12, copies its voted flag and refreshes the list. Any other result
        // goes to super.
        if (resultCode == RESULT_OK && data != null && requestCode == requestDetail) {
            int position = data.getIntExtra("KR_NEXT_POSITION", -1);
            ArticleList.Article article = (ArticleList.Article) data.getSerializableExtra("KR_NEXT_INFO");
            // -1 is the default for a missing position, so such a result changes nothing.
            if (-1 != position && article != null) {
                adapter.getItem(position).setScore(article.getScore());
                adapter.getItem(position).setVoted(article.isVoted());
                adapter.notifyDataSetChanged();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After super.onDestroy, the bitmap shown in the background is recycled unless it already
        // has been, and the view is then cleared.
        Drawable drawable = backgroundImage.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        backgroundImage.setImageBitmap(null);
        EventBus.getDefault().unregister(this);
    }
}
