package com.ixratia.next.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.adapter.ProtectCommentAdapter;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.model.ArticleList;
import com.ixratia.next.app.model.Comment;
import com.ixratia.next.app.model.User;
import com.ixratia.next.app.state.SavedState;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 产品详情页：头部 + 评论列表
 */
public class ProtectDetailActivity extends KrBaseActivity implements View.OnClickListener {
	/**
	 * ProtectCommentItemView 发出的回复请求码
	 */
	public static final int REQUEST_REPLY = 60013;
	static final int REQUEST_COMMENT = 60012;

	ArticleList.Article article;
	ListView listView;
	ProtectCommentAdapter adapter;
	long postId;
	/**
	 * 列表中打开本页的行，-1 表示没有
	 */
	int position;
	/**
	 * 回复插入的行
	 */
	int replyRow = -1;
	long replyCommentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protect_detail);
		Bundle extras = getIntent().getExtras();
		postId = extras.getLong("KR_NEXT_ID");
		position = extras.getInt("KR_NEXT_POSITION", -1);
		initViews();
		loadDetail();
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.protect_detail_title);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new ProtectCommentAdapter(this, postId);
		findViewById(R.id.add_comment).setOnClickListener(this);
	}

	private void loadDetail() {
		// /api/v1/posts/{post_id}
		HttpManager.getInstance().doGet(ApiUrls.getRequestUrl("/api/v1/posts/%s", postId),
				RequestFactory.getParamsOnlyTocken(), new ProtectDetailCallback(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 只有可见的详情页响应回复事件
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * 评论行点击“回复”
	 */
	public void onEventMainThread(SavedState state) {
		if (state.requestCode != REQUEST_REPLY || state.extras == null) return;
		replyRow = state.row;
		replyCommentId = state.extras.getLong("KR_COMMENT_ID");
		openAddComment(state.extras, REQUEST_REPLY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_comment:
				if (!LoginManager.newInstance().isLogin()) {
					LoginManager.showLogin(this);
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putLong("KR_NEXT_ID", postId);
				openAddComment(bundle, REQUEST_COMMENT);
				break;
		}
	}

	private void openAddComment(Bundle extras, int requestCode) {
		Intent intent = new Intent(this, AddCommentActivity.class);
		intent.putExtras(extras);
		intent.putExtra("KR_USER_LIST", getThreadUsers());
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 帖子里的人（发布者和评论者），每人一次，作为 @ 的候选
	 */
	final ArrayList<User> getThreadUsers() {
		ArrayList<User> users = new ArrayList<User>();
		Comparator<User> comparator = new UserIdComparator(this);
		if (article != null) {
			addUser(users, article.getContributor(), comparator);
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			addUser(users, adapter.getItem(i).getUser(), comparator);
		}
		return users;
	}

	private void addUser(List<User> users, User user, Comparator<User> comparator) {
		if (user == null) return;
		for (User u : users) {
			if (comparator.compare(u, user) == 0) return;
		}
		users.add(user);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null
				&& (requestCode == REQUEST_REPLY || requestCode == REQUEST_COMMENT)) {
			Comment comment = (Comment) data.getSerializableExtra("KR_COMMENT_INFO");
			if (comment == null) return;
			if (requestCode == REQUEST_REPLY) {
				// 回复挂在父评论下，再回复时仍指向父评论
				comment.setParentId(replyCommentId);
				adapter.addEntity(replyRow, comment);
			} else {
				comment.setParentId(comment.getId());
				adapter.addEntity(adapter.getCount(), comment);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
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

	@Override
	public void finish() {
		// 分数和投票状态带回列表
		if (article != null) {
			Intent intent = new Intent();
			intent.putExtra("KR_NEXT_POSITION", position);
			intent.putExtra("KR_NEXT_INFO", article);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}
}
