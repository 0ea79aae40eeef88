/*
 * Shows the header of a post detail list: title, summary, contributor avatar, publish time,
 * comment count, and score with a like toggle. It also shows platform mark icons with an optional
 * download link and a row of voter avatars. bindData fills everything from an article and calls
 * bindVoters, which reuses avatar views and shows no more of them than maxAvatars, computed once
 * in initView from the screen width. The like toggle sends a vote or unvote request and makes
 * itself unclickable. Click and touch handlers read the stored article, so they rely on bindData
 * having run.
 */
package com.ixratia.next.app.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.next.app.KrApplication;
import com.ixratia.next.app.R;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.activity.LikeMoreActivity;
import com.ixratia.next.app.activity.PeopleDetailActivity;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.model.ArticleList;
import com.ixratia.next.app.model.Downloads;
import com.ixratia.next.app.model.User;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.utils.TimeUtils;
import com.ixratia.next.app.utils.ImageOptions;
import com.ixratia.next.app.utils.ViewUtils;
import com.ixratia.next.app.widget.typeface.KrTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProtectDetailHeaderView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

	private KrTextView titleView;
	private KrTextView summaryView;
	NextTextView likeView;
	KrTextView likeCountView;
	private KrTextView timeView;
	private KrTextView commentCountView;
	private KrTextView downloadView;
	private KrTextView likeMoreView;
	private LinearLayout tagsLayout;
	private LinearLayout likeTagsLayout;
	private CircleImageView avatarView;
	private View likeLayout;
	private View dividerView;
	TextView likeAnimView;
	private String downloadUrl;
	ArticleList.Article article;
	/**
	 * Upper bound on the voter avatars shown; initView lowers it to fit the screen.
	 */
	private int maxAvatars = 6;
	/**
	 * Static, so each new header overwrites it with the same size, 40 dp converted to pixels.
	 */
	private static int likeAvatarSize;
	
	public ProtectDetailHeaderView(Context context) {
		this(context, null);
	}

	public ProtectDetailHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProtectDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
		// Runs after initView because it uses the views that initView looks up.
		setListeners();
	}

	private void setListeners() {
		downloadView.setOnClickListener(this);
		likeView.setOnClickListener(this);
		likeMoreView.setOnClickListener(this);
		likeView.setOnTouchListener(this);
		downloadView.setOnTouchListener(this);
		avatarView.setOnClickListener(this);
		titleView.setOnClickListener(this);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_protect_header, this, true);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		likeView = (NextTextView) findViewById(R.id.like);
		titleView = (KrTextView) findViewById(R.id.name);
		tagsLayout = (LinearLayout) findViewById(R.id.tags);
		summaryView = (KrTextView) findViewById(R.id.desc);
		avatarView = (CircleImageView) findViewById(R.id.avtar);
		timeView = (KrTextView) findViewById(R.id.time);
		downloadView = (KrTextView) findViewById(R.id.download);
		likeCountView = (KrTextView) findViewById(R.id.like_count);
		likeTagsLayout = (LinearLayout) findViewById(R.id.liketags);
		commentCountView = (KrTextView) findViewById(R.id.comment_count);
		likeMoreView = (KrTextView) findViewById(R.id.like_more);
		likeLayout = findViewById(R.id.like_layout);
		dividerView = findViewById(R.id.line);
		likeAnimView = (TextView) findViewById(R.id.anim_like);
		likeAvatarSize = ViewUtils.dip2px(40);
		// Keeps (maxAvatars + 1) avatar widths within the screen. With a 600 px screen and a 120
		// px avatar size, 840 and 720 are too wide and 600 fits, so maxAvatars ends at 4.
		while (KrApplication.screenWidth < (maxAvatars + 1) * likeAvatarSize) {
			maxAvatars--;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// View.setAlpha exists only from Honeycomb on, so older versions get no press feedback.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
			case MotionEvent.ACTION_MOVE :
				// Dims the view to 60% while pressed and restores full opacity on release or
				// cancel.
				v.setAlpha(0.6f);
				break;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				v.setAlpha(1.0f);
				break;
			default :
				break;
		}
		// Returning false leaves the event unconsumed, so the click listener still fires.
		return false;
	}

	public void bindData(ArticleList.Article article) {
		if (article == null) {
			return;
		}
		this.article = article;
		likeView.setChecked(this.article.isVoted());
		likeView.setText(String.valueOf(this.article.getScore()));
		likeView.setVisibility(View.VISIBLE);
		titleView.setText(this.article.getTitle());
		summaryView.setText(this.article.getSummary());
		ImageLoader.getInstance().displayImage(this.article.getContributor().getAvatar().getMini(), avatarView, ImageOptions.avatarOptions);
		timeView.setText(TimeUtils.formatShowTime(this.article.getPublished_at().getTime()));
		commentCountView.setText(getContext().getString(R.string.protect_comment_count, this.article.getComments_count()));

		// Hidden on every bind and shown again only when an official mark with a URL is present.
		downloadView.setVisibility(View.INVISIBLE);

		bindVoters();
		Downloads marks = this.article.getMarks();
		if (marks != null) {
			// Mark icons are 16 dp squares, and all but the official one get a 5 dp right margin.
			int iconWidth = ViewUtils.dip2px(16);
			int margin = ViewUtils.dip2px(5);
			// Only the official mark needs a non-empty URL and sets downloadUrl for the download
			// button; the other marks need only a non-null URL to show their icon.
			if (marks.official != null && !TextUtils.isEmpty(marks.official.url)) {
				CircleImageView imageView = new CircleImageView(getContext());
				LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(iconWidth, iconWidth);
				tagsLayout.addView(imageView, ps);
				imageView.setImageResource(R.drawable.icon_mark_chuang);
				downloadUrl = marks.official.url;
				downloadView.setVisibility(View.VISIBLE);
			}
			if (marks.android != null && marks.android.url != null) {
				CircleImageView imageView = new CircleImageView(getContext());
				LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(iconWidth, iconWidth);
				ps.rightMargin = margin;
				tagsLayout.addView(imageView, ps);
				imageView.setImageResource(R.drawable.icon_mark_android);
			}
			if (marks.mac != null && marks.mac.url != null) {
				CircleImageView imageView = new CircleImageView(getContext());
				LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(iconWidth, iconWidth);
				ps.rightMargin = margin;
				tagsLayout.addView(imageView, ps);
				imageView.setImageResource(R.drawable.icon_mark_mac);
			}
			if (marks.ios != null && marks.ios.url != null) {
				CircleImageView imageView = new CircleImageView(getContext());
				LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(iconWidth, iconWidth);
				ps.rightMargin = margin;
				tagsLayout.addView(imageView, ps);
				imageView.setImageResource(R.drawable.icon_mark_ios);
			}
			if (marks.discount != null && marks.discount.url != null) {
				CircleImageView imageView = new CircleImageView(getContext());
				LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(iconWidth, iconWidth);
				ps.rightMargin = margin;
				tagsLayout.addView(imageView, ps);
				imageView.setImageResource(R.drawable.icon_mark_discount);
			}
			if (marks.rip != null && marks.rip.url != null) {
				CircleImageView imageView = new CircleImageView(getContext());
				LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(iconWidth, iconWidth);
				ps.rightMargin = margin;
				tagsLayout.addView(imageView, ps);
				imageView.setImageResource(R.drawable.icon_mark_rip);
			}
		}
	}

	/**
	 * Fills the voter row from the article's voters, hiding the whole like section when there are
	 * none.
	 */
	final void bindVoters() {
		List<User> voters = article.getVoters();
		if (voters == null || voters.size() <= 0) {
			likeLayout.setVisibility(View.GONE);
		}
		else {
			int lc = voters.size();
			// The like count text uses the full number of voters, not the number of avatars shown.
			likeCountView.setText(getContext().getString(R.string.protect_like_count, lc));
			likeLayout.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);
			CircleImageView imageView;
			// Avatar views from an earlier bind are counted so they can be reused and the surplus
			// removed.
			int localCount = likeTagsLayout.getChildCount();
			// With 10 voters and maxAvatars 6, the more button reads +4 and six avatars are shown.
			if (voters.size() > maxAvatars) {
				likeMoreView.setVisibility(View.VISIBLE);
				likeMoreView.setText("+" + (lc - maxAvatars));
			}
			else {
				likeMoreView.setVisibility(View.INVISIBLE);
			}
			lc = Math.min(lc, maxAvatars);
			for (int i = 0; i < lc; i++) {
				final User user = voters.get(i);
				final long uid = user.getId();
				imageView = (CircleImageView) likeTagsLayout.getChildAt(i);
				// A missing child at this index means a new 40 dp avatar view with a 10 dp right
				// margin is added.
				if (imageView == null) {
					imageView = new CircleImageView(getContext());
					LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(likeAvatarSize, likeAvatarSize);
					ps.rightMargin = ViewUtils.dip2px(10);
					likeTagsLayout.addView(imageView, ps);
				}
				// The listener is replaced on reuse, so a tap opens the profile of the voter now
				// in this slot.
				imageView.setOnClickListener(new VoterClickListener(this, uid));
				ImageLoader.getInstance().displayImage(user.getAvatar().getMini(), imageView, ImageOptions.avatarOptions);
			}
			// Removing from the end keeps lower indices valid; if the last bind left 8 avatars and
			// 6 are needed, children 7 and 6 go.
			for (int i = localCount - 1; i >= lc; i--) {
				View child = likeTagsLayout.getChildAt(i);
				if (child != null) {
					likeTagsLayout.removeView(child);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.avtar :
				Bundle bundle = new Bundle();
				bundle.putString("KR_PEOPLE_ID", String.valueOf(article.getContributor().getId()));
				Intent intent = new Intent(getContext(), PeopleDetailActivity.class);
				intent.putExtras(bundle);
				getContext().startActivity(intent);
				break;
			case R.id.name :
				// Tapping the title opens the post's original URL in a viewer chosen by the
				// system, and an empty URL does nothing.
				String url = article.getOriginal_url();
				if (!TextUtils.isEmpty(url)) {
					intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					getContext().startActivity(intent);
				}
				break;
			case R.id.like :
				// Once a request is sent the like view stays unclickable, so further taps are
				// ignored until something sets it clickable again.
				if (likeView.isClickable()) {
					if (!LoginManager.newInstance().isLogin()) {
						LoginManager.showLogin((FragmentActivity) getContext());
						return;
					}
					// An article that is already voted gets unvoted; otherwise it gets voted.
					if (article.isVoted()) {
						unlikeArticle();
					}
					else {
						likeArticle();
					}
					likeView.setClickable(false);
				}
				break;
			case R.id.download :
				intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// downloadUrl comes from the official mark in bindData, and the download button is
				// visible only when bindData found such a URL.
				intent.setData(Uri.parse(downloadUrl));
				getContext().startActivity(intent);
				break;
			case R.id.like_more :
				bundle = new Bundle();
				bundle.putLong("KR_NEXT_ID", article.getId());
				// The liker list screen gets the post id and its votes count.
				bundle.putInt("KR_LIKE_COUNT", article.getVotes_count());
				LikeMoreActivity.sStartActivity((KrBaseActivity) getContext(), LikeMoreActivity.class, false, bundle);
				break;
		}
	}

	/**
	 * Voting is a POST and unvoting a DELETE on the post's vote endpoints, sending only the token,
	 * with separate callbacks that receive this header.
	 */
	private void likeArticle() {
		String articleLike = ApiUrls.getRequestUrl("/api/v1/posts/%s/vote", article.getId());
		HttpManager.getInstance().doPost(articleLike, RequestFactory.getParamsOnlyTocken(), new HeaderVoteCallback(this));
	}

	private void unlikeArticle() {
		String unlikeUrl = ApiUrls.getRequestUrl("/api/v1/posts/%s/unvote", article.getId());
		HttpManager.getInstance().doDelete(unlikeUrl, RequestFactory.getParamsOnlyTocken(), new HeaderUnvoteCallback(this));
	}
}
