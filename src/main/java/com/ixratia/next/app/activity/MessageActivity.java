package com.ixratia.next.app.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.model.Notification;
import com.ixratia.next.app.widget.MessageItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MessageActivity extends KrBaseActivity {

    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    MessageAdapter adapter;
    TextView emptyView;
    View divider;

    boolean loading = false;
    /**
     * 下一次请求的页码，从1开始
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initToolbar();
        initViews();
        loadMessages();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.main_message);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        emptyView = (TextView) findViewById(R.id.empty_view);
        divider = findViewById(R.id.divider);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.rootview);
        swipeRefresh.setColorSchemeResources(R.color.green);
        swipeRefresh.setOnRefreshListener(new MessageRefreshListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new MessageScrollListener(this));
    }

    final void loadMessages() {
        if (!loading) {
            loading = true;
            HttpManager.getInstance().doGet(ApiUrls.getRequestUrl("/api/v1/notifications"),
                    RequestFactory.getCollectInfo(page), new MessageLoadCallback(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 每行一个MessageItemView
     */
    static class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

        private final List<Notification> items = new ArrayList<>();

        void addInfo(List<Notification> list) {
            if (list != null && list.size() != 0) {
                items.addAll(list);
                notifyDataSetChanged();
            }
        }

        void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageHolder(new MessageItemView(parent.getContext()), this);
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            holder.notification = items.get(position);
            ((MessageItemView) holder.itemView).bindData(holder.notification);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * 点击未读消息时标记为已读
         */
        static class MessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            Notification notification;
            final MessageAdapter adapter;

            MessageHolder(MessageItemView itemView, MessageAdapter adapter) {
                super(itemView);
                this.adapter = adapter;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (notification != null && notification.getRead_at() == null) {
                    // /api/v1/notifications/{id}/read
                    HttpManager.getInstance().doPost(ApiUrls.getRequestUrl("/api/v1/notifications/%s/read",
                            notification.getId()), RequestFactory.getParamsOnlyTocken(),
                            new MessageReadCallback(this));
                }
            }
        }
    }
}
