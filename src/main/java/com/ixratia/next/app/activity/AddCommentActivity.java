package com.ixratia.next.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixratia.next.app.KrApplication;
import com.ixratia.next.app.R;
import com.ixratia.next.app.adapter.ArtUserAdapter;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.model.ContentItem;
import com.ixratia.next.app.model.User;
import com.ixratia.next.app.utils.ImageUtils;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 写评论 / 回复：文字、@某人、图片
 */
public class AddCommentActivity extends KrBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
	static final int REQUEST_IMAGE = 1;
	/**
	 * 图片在文字里占的字符
	 */
	static final String PHOTO_CHAR = "\uFFFC";

	ProgressDialog progressDialog;
	ArtUserAdapter userAdapter;
	ListView userListView;
	EditText contentInput;

	long postId;
	/**
	 * 回复的父评论，0 表示评论帖子
	 */
	long commentId;
	/**
	 * 帖子里的人，@ 的初始候选
	 */
	ArrayList<User> threadUsers;
	/**
	 * 正在输入的 @ 的位置，-1 表示没有
	 */
	int atStart = -1;
	int editEnd;
	/**
	 * 本次发送要上传的图片及其 base64
	 */
	List<PhotoSpan> uploadPhotos;
	List<String> uploadImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_comment);
		Bundle extras = getIntent().getExtras();
		postId = extras.getLong("KR_NEXT_ID");
		commentId = extras.getLong("KR_COMMENT_ID", 0);
		threadUsers = (ArrayList<User>) extras.getSerializable("KR_USER_LIST");
		if (threadUsers == null) {
			threadUsers = new ArrayList<User>();
		}
		initViews();
		User artUser = (User) extras.getSerializable("KR_ART_USER");
		if (artUser != null) {
			// 回复某人：先写上 @他
			insertMention(0, 0, artUser);
		}
		contentInput.addTextChangedListener(this);
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(commentId != 0 ? R.string.add_comment_reply : R.string.add_comment_title);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		contentInput = (EditText) findViewById(R.id.content);
		userListView = (ListView) findViewById(R.id.user_list);
		userAdapter = new ArtUserAdapter(this);
		userListView.setAdapter(userAdapter);
		userListView.setOnItemClickListener(this);
		findViewById(R.id.add_image).setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.add_comment_sending));
		progressDialog.setCancelable(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem send = menu.add(0, 1, 1, R.string.add_comment_send);
		send.setIcon(R.drawable.send);
		send.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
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
				closeInput();
				sendComment();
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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_image:
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, REQUEST_IMAGE);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			insertImage(data.getData());
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 图片复制到本地，以 PhotoSpan 插入光标处
	 */
	private void insertImage(Uri uri) {
		String path = copyToLocal(uri);
		int width = contentInput.getWidth() - contentInput.getPaddingLeft() - contentInput.getPaddingRight();
		// 布局前宽度为 0
		if (width <= 0) {
			width = KrApplication.screenWidth * 3 / 4;
		}
		Bitmap bitmap = path == null ? null : ImageUtils.decodeBitmapFromFile(path, width, width);
		if (bitmap == null) {
			MessageUtils.showMessage(this, getString(R.string.add_comment_image_faile));
			return;
		}
		if (bitmap.getWidth() > width) {
			bitmap = ImageUtils.zoomImg(bitmap, width, (int) (bitmap.getHeight() * (float) width / bitmap.getWidth()));
		}
		SpannableString photo = new SpannableString(PHOTO_CHAR);
		photo.setSpan(new PhotoSpan(this, bitmap, path), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		Editable text = contentInput.getText();
		int start = contentInput.getSelectionEnd();
		if (start < 0) {
			start = text.length();
		}
		text.insert(start, photo);
	}

	private String copyToLocal(Uri uri) {
		File file = new File(getCacheDir(), "comment_" + System.currentTimeMillis());
		try (InputStream in = getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}

	private String readBase64(String path) {
		try (InputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 按出现顺序取出文字里的 PhotoSpan 和 UserSpan
	 */
	private List<Object> getOrderedSpans(Spannable text) {
		List<Object> spans = new ArrayList<Object>();
		for (Object span : text.getSpans(0, text.length(), Object.class)) {
			if ((span instanceof PhotoSpan || span instanceof UserSpan) && text.getSpanStart(span) < text.getSpanEnd(span)) {
				spans.add(span);
			}
		}
		Collections.sort(spans, new SpanStartComparator(text));
		return spans;
	}

	private void sendComment() {
		Editable text = contentInput.getText();
		if (TextUtils.isEmpty(text.toString().trim())) {
			MessageUtils.showMessage(this, getString(R.string.add_comment_empty));
			return;
		}
		// 先上传还没有地址的图片
		List<PhotoSpan> photos = new ArrayList<PhotoSpan>();
		List<String> images = new ArrayList<String>();
		for (Object span : getOrderedSpans(text)) {
			if (span instanceof PhotoSpan && TextUtils.isEmpty(((PhotoSpan) span).imageUrl)) {
				String image = readBase64(((PhotoSpan) span).path);
				if (image == null) {
					MessageUtils.showMessage(this, getString(R.string.add_comment_image_faile));
					return;
				}
				photos.add((PhotoSpan) span);
				images.add(image);
			}
		}
		progressDialog.show();
		if (photos.isEmpty()) {
			getContentWithImages();
			return;
		}
		uploadPhotos = photos;
		uploadImages = images;
		uploadImage(0);
	}

	/**
	 * 图片逐张上传：上一张有了地址才传下一张，最后一张传完后发表评论
	 */
	final void uploadImage(int i) {
		if (i > 0 && TextUtils.isEmpty(uploadPhotos.get(i - 1).imageUrl)) {
			progressDialog.dismiss();
			MessageUtils.showMessage(this, getString(R.string.add_comment_image_faile));
			return;
		}
		if (i < uploadPhotos.size()) {
			HttpManager.getInstance().doPost(ApiUrls.getRequestUrl("/api/v1/images"),
					RequestFactory.uploadImage(uploadImages.get(i)),
					new UploadCallback(this, i, uploadPhotos.size(), uploadPhotos.get(i)));
		}
	}

	/**
	 * 把文字、@某人、图片拼成内容块，发表评论
	 */
	final void getContentWithImages() {
		Editable text = contentInput.getText();
		List<ContentItem> items = new ArrayList<ContentItem>();
		int pos = 0;
		for (Object span : getOrderedSpans(text)) {
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			if (start < pos) continue;
			ContentItem item = new ContentItem();
			if (span instanceof PhotoSpan) {
				String url = ((PhotoSpan) span).imageUrl;
				if (TextUtils.isEmpty(url)) {
					progressDialog.dismiss();
					MessageUtils.showMessage(this, getString(R.string.add_comment_image_faile));
					return;
				}
				item.setType("image");
				item.setSrc(url);
			} else {
				User user = ((UserSpan) span).user;
				String mention = "@" + user.getName();
				// 被改动过的 @ 当作普通文字
				if (!mention.equals(text.subSequence(start, end).toString())) continue;
				item.setType("link");
				item.setContent(mention);
				item.setReference_type("user");
				item.setReference_id(String.valueOf(user.getId()));
			}
			addText(items, text, pos, start);
			items.add(item);
			pos = end;
		}
		addText(items, text, pos, text.length());

		String params = RequestFactory.addComment(JsonUtils.toJsonString(items),
				commentId != 0 ? String.valueOf(commentId) : null);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		// /api/v1/posts/{post_id}/comments
		HttpManager.getInstance().doPost(ApiUrls.getRequestUrl("/api/v1/posts/%s/comments", postId),
				params, new AddCommentSendCallback(this));
	}

	private void addText(List<ContentItem> items, CharSequence text, int start, int end) {
		if (start < end) {
			ContentItem item = new ContentItem();
			item.setType("text");
			item.setContent(text.subSequence(start, end).toString());
			items.add(item);
		}
	}

	/**
	 * 用 "@名字 " 替换 [start, end)，"@名字" 带 UserSpan
	 */
	private void insertMention(int start, int end, User user) {
		String mention = "@" + user.getName();
		SpannableString ss = new SpannableString(mention + " ");
		ss.setSpan(new UserSpan(getResources().getColor(R.color.green), user), 0, mention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentInput.getText().replace(start, end, ss);
		contentInput.setSelection(start + ss.length());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (atStart < 0) return;
		int start = atStart;
		int end = Math.min(editEnd, contentInput.getText().length());
		hideUsers();
		insertMention(start, end, userAdapter.getItem(position));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		editEnd = start + count;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 从刚输入处往回找 "@"，中间不能有空白或图片
		int end = Math.min(editEnd, s.length());
		int i = end - 1;
		while (i >= 0) {
			char c = s.charAt(i);
			if (c == '@') break;
			if (Character.isWhitespace(c) || c == PHOTO_CHAR.charAt(0)) {
				i = -1;
				break;
			}
			i--;
		}
		if (i < 0 || s.getSpans(i, i + 1, UserSpan.class).length > 0) {
			hideUsers();
			return;
		}
		atStart = i;
		String keyword = s.subSequence(i + 1, end).toString();
		userListView.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(keyword)) {
			userAdapter.clearList();
			userAdapter.addToLast(threadUsers);
			userListView.setSelection(0);
		} else {
			HttpManager.getInstance().doGet(ApiUrls.getRequestUrl("/api/v1/users/search"),
					RequestFactory.searchReq(keyword, "1"), new UserSearchCallback(this));
		}
	}

	private void hideUsers() {
		atStart = -1;
		userListView.setVisibility(View.GONE);
	}

	/**
	 * 插入的图片；上传后 imageUrl 为服务器地址
	 */
	static class PhotoSpan extends ImageSpan {
		final String path;
		String imageUrl;

		PhotoSpan(Context context, Bitmap bitmap, String path) {
			super(context, bitmap);
			this.path = path;
		}
	}

	/**
	 * "@名字"，发表时成为指向此人的 link 块
	 */
	static class UserSpan extends ForegroundColorSpan {
		final User user;

		UserSpan(int color, User user) {
			super(color);
			this.user = user;
		}
	}

	/**
	 * AddCommentCallback 之后接着传下一张
	 */
	static class UploadCallback extends AddCommentCallback {

		UploadCallback(AddCommentActivity activity, int position, int total, PhotoSpan resultHolder) {
			super(activity, position, total, resultHolder);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			activity.uploadImage(position + 1);
		}

		@Override
		public void onFaile(int statusCode, String content, Throwable error) {
			super.onFaile(statusCode, content, error);
			activity.uploadImage(position + 1);
		}
	}

	static class SpanStartComparator implements Comparator<Object> {
		final Spanned text;

		SpanStartComparator(Spanned text) {
			this.text = text;
		}

		@Override
		public int compare(Object o1, Object o2) {
			return text.getSpanStart(o1) - text.getSpanStart(o2);
		}
	}
}
