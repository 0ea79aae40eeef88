/*
 * Renders one comment row in a post's comment list and handles taps on it. bindData stores the
 * comment, post id and row position, indents replies, and builds the body from content items. Text
 * is appended as is, links get a LinkClickListener span, and images get a placeholder character
 * whose image and ImageClickListener spans are set later by appendImageSpan once a bitmap arrives.
 * shownContent ties those late images to the current binding, since rows are reused. Taps on
 * reply, avatar, name and the like icon use the stored comment, so bindData must run first.
 */
package com.ixratia.next.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.ixratia.next.app.KrApplication;
import com.ixratia.next.app.R;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.activity.PeopleDetailActivity;
import com.ixratia.next.app.activity.ProtectDetailActivity;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.model.Comment;
import com.ixratia.next.app.model.ContentItem;
import com.ixratia.next.app.state.SavedState;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.utils.ClickUtils;
import com.ixratia.next.app.utils.ImageOptions;
import com.ixratia.next.app.utils.ImageUtils;
import com.ixratia.next.app.utils.Logger;
import com.ixratia.next.app.utils.ViewUtils;
import com.ixratia.next.app.widget.typeface.KrTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ProtectCommentItemView extends FrameLayout implements View.OnClickListener {

	private CircleImageView avatar;
	private KrTextView nameView;
	private KrTextView replyView;
	private KrTextView descView;
	private KrTextView contentView;
	private KrTextView likeCountView;
	private KrTextView timeView;
	CircleImageView likeIcon;

	Comment comment;
	/**
	 * Left margin, in pixels, that indents comments which cannot be replied to under their parent.
	 */
	private static final int replyIndent = ViewUtils.dip2px(35);
	private int position;
	private long postId;
	/**
	 * The body built for the bound comment. An image that finishes loading for an earlier
	 * comment's body does not put that body back.
	 */
	private SpannableStringBuilder shownContent;

	public ProtectCommentItemView(Context context) {
		this(context, null);
	}

	public ProtectCommentItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProtectCommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_protect_comment_item, this, true);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		avatar = (CircleImageView) findViewById(R.id.avtar);
		nameView = (KrTextView) findViewById(R.id.name);
		nameView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		replyView = (KrTextView) findViewById(R.id.replay);
		descView = (KrTextView) findViewById(R.id.desc);
		likeIcon = (CircleImageView) findViewById(R.id.comment_like_icon);
		likeCountView = (KrTextView) findViewById(R.id.comment_like_count);
		timeView = (KrTextView) findViewById(R.id.time);
		contentView = (KrTextView) findViewById(R.id.content);
		
		avatar.setOnClickListener(this);
		nameView.setOnClickListener(this);
		replyView.setOnClickListener(this);
		likeIcon.setOnClickListener(this);
	}

	final void setCommentListConut(int count) {
		if (likeCountView != null) {
			// A count of zero or below shows a fixed label instead of a number.
			if (count <= 0) {
				likeCountView.setText("走心");
			}
			else {
				likeCountView.setText(String.valueOf(count));
			}
		}
	}
	
	public void bindData(Comment comment, long postId, int position) {
		if (comment == null) {
			return;
		}
		this.postId = postId;
		this.position = position;
		// The margin is set on the inflated root child, not on this view, whose own params are the
		// list's.
		LayoutParams params = (LayoutParams) getChildAt(0).getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		// Repliable comments sit flush left, and the others are shifted right by replyIndent,
		// which is 35 dp converted to pixels.
		if (comment.isRepliable()) {
			params.leftMargin = 0;
		}
		else {
			params.leftMargin = replyIndent;
		}
		getChildAt(0).setLayoutParams(params);
		this.comment = comment;
		nameView.setText(this.comment.getUser().getName());
		descView.setText(this.comment.getUser().getTagline());
		// Empty text items are removed from the comment's own list before the body is built.
		List<ContentItem> itemlist = removeEmptyTexts(this.comment.getContent());
		bindContent(itemlist);
		ImageLoader.getInstance().displayImage(this.comment.getUser().getAvatar().getSmall(), avatar, ImageOptions.avatarOptions);
		int imgId = this.comment.isVoted() ? R.drawable.product_icon_like : R.drawable.product_icon_nolike;
		likeIcon.setImageResource(imgId);
		setCommentListConut(this.comment.getVotes_count());
		timeView.setText(ClickUtils.formatToComment(this.comment.getCreated_at()));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.replay :
				// Logged-out users get the login dialog instead of a reply request.
				if (!LoginManager.newInstance().isLogin()) {
					LoginManager.showLogin((FragmentActivity) getContext());
					return;
				}
				SavedState state = new SavedState();
				Bundle bundle = new Bundle();
				// A non-repliable comment is answered through its parent, so the request carries
				// the parent id and this comment's author, while a repliable one carries its own
				// id.
				if (!comment.isRepliable()) {
					bundle.putSerializable("KR_ART_USER", comment.getUser());
					bundle.putLong("KR_COMMENT_ID", comment.getParentId());
				}
				else {
					bundle.putLong("KR_COMMENT_ID", comment.getId());
				}
				bundle.putLong("KR_NEXT_ID", postId);
				bundle.putInt("KR_ACTIVITY_REQUEST_CODE", ProtectDetailActivity.REQUEST_REPLY);
				state.parentId = comment.getParentId();
				// The row after this one travels in the posted SavedState, which EventBus delivers
				// to its subscribers.
				state.row = position + 1;
				state.extras = bundle;
				state.requestCode = ProtectDetailActivity.REQUEST_REPLY;
				EventBus.getDefault().post(state);
				break;
			case R.id.avtar :
			case R.id.name :
				if (comment != null) {
					bundle = new Bundle();
					bundle.putString("KR_PEOPLE_ID", String.valueOf(comment.getUser().getId()));
					PeopleDetailActivity.sStartActivity((KrBaseActivity) getContext(), PeopleDetailActivity.class, false, bundle);
				}
				break;
			case R.id.comment_like_icon:
				if (LoginManager.newInstance().isLogin()) {
					// The current vote flag picks the call: a voted comment is unvoted, otherwise
					// it is voted.
					toggleVote(comment.isVoted());
				}
				else {
					LoginManager.showLogin((FragmentActivity) getContext());
				}
				break;
		}
	}
	
	/**
	 * Sends DELETE to the unvote endpoint when unvote is true and POST to the vote endpoint
	 * otherwise, both for this post and comment with only the token as parameters. The callback
	 * receives the same flag.
	 */
	private void toggleVote(boolean unvote) {
		String url;
		if (unvote) {
			url = ApiUrls.getRequestUrl("/api/v1/posts/%s/comments/%s/unvote", postId, comment.getId());
		}
		else {
			url = ApiUrls.getRequestUrl("/api/v1/posts/%s/comments/%s/vote", postId, comment.getId());
		}
		ProtectCommentCallback callback = new ProtectCommentCallback(this, unvote);
		if (unvote) {
			HttpManager.getInstance().doDelete(url, RequestFactory.getParamsOnlyTocken(), callback);
		}
		else {
			HttpManager.getInstance().doPost(url, RequestFactory.getParamsOnlyTocken(), callback);
		}
	}
	
	private List<ContentItem> removeEmptyTexts(List<ContentItem> list) {
		// Stepping i back after a removal rechecks the index the next item shifted into. For
		// [empty text, empty text, link], both texts go and the link stays.
		for (int i = 0; i < list.size(); i++) {
			ContentItem item = list.get(i);
			if (("text".equals(item.getType()) && TextUtils.isEmpty(item.getContent()))) {
				list.remove(i);
				i--;
			}
		}
		return list;
	}
	
	private void bindContent(List<ContentItem> list) {
		// start marks where the next link's span begins, which is the end of everything appended
		// so far.
		int start = 0;
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		// Recorded before any image load starts so that appendImageSpan can reject bitmaps meant
		// for an older body.
		shownContent = spannableStringBuilder;
		for (ContentItem block : list) {
			if (block == null) {
				continue;
			}
			String type = block.getType();
			String content = block.getContent();
			if ("text".equals(type)) {
				spannableStringBuilder.append(content);
				start = spannableStringBuilder.length();
			}
			else if ("link".equals(type)) {
				spannableStringBuilder.append(content);
				ClickableSpan cs = new LinkClickListener(this, block);
				// For a text "Hi " followed by the link "site", the span covers 3 to 7, exactly
				// the link's characters.
				spannableStringBuilder.setSpan(cs, start, start + content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				start = spannableStringBuilder.length();
			}
			else if ("image".equals(type)) {
				// placeholder character, replaced by an image span once the bitmap is loaded
				int imageStart = spannableStringBuilder.length();
				spannableStringBuilder.append("\uFFFC");
				start = spannableStringBuilder.length();
				final String src = block.getSrc();
				if (!TextUtils.isEmpty(src)) {
					// Loading runs asynchronously, and the callback gets the placeholder index and
					// this builder. An empty src leaves the placeholder without an image.
					ImageLoader.getInstance().loadImage(src, ImageOptions.defaultOptions, new ImageLoadCallback(this, imageStart, spannableStringBuilder));
				}
			}
		}
		// LinkMovementMethod makes the clickable spans respond to taps.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		contentView.setText(spannableStringBuilder);
	}

	/**
	 * If the bitmap is null, the placeholder is left as it is. Images wider than the text view are
	 * scaled down to its width while keeping the aspect ratio. For example, width 600 and a
	 * 1200x800 bitmap give rate 0.5 and a 600x400 result. Narrower images are not scaled. Nothing
	 * changes once the row has been bound to another comment.
	 */
	final void appendImageSpan(String imageUrl, Bitmap bitmap, int start, SpannableStringBuilder spannableStringBuilder) {
		if (bitmap == null || spannableStringBuilder != shownContent) {
			return;
		}
		ImageSpan imageSpan;
		// A view not yet laid out reports width 0, so three quarters of the screen width stands
		// in; on a 1080 px screen that is 810.
		int tw = contentView.getWidth();
		if (tw <= 0) {
			tw = KrApplication.screenWidth * 3 / 4;
		}
		if (bitmap.getWidth() > tw) {
			float rate = (float) tw / bitmap.getWidth();
			float th = bitmap.getHeight() * rate;
			Logger.i("setBitmap", tw + "   " + (int) th);
			bitmap = ImageUtils.zoomImg(bitmap, tw, (int) th);
		}
		imageSpan = new ImageSpan(getContext(), bitmap);
		// The image and click spans cover the same single placeholder character, so tapping the
		// picture opens its preview.
		spannableStringBuilder.setSpan(imageSpan, start, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ClickableSpan clickableSpan = new ImageClickListener(this, imageUrl);
		spannableStringBuilder.setSpan(clickableSpan, start, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// The text view holds its own copy of the spanned text, so the new spans show only after
		// the text is set again.
		contentView.setText(spannableStringBuilder);
	}
}
