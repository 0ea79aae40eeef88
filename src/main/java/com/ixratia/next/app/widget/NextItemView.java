/*
 * Shows one article row: title, summary, score, a like toggle and the contributor's mini avatar,
 * which is loaded through ImageLoader. bindData stores the article. The click handler later reads
 * it to choose between vote and unvote and to find the contributor id, so bindData must run before
 * any click. setBg switches the row between two colour schemes by item type. A like tap needs a
 * logged-in user. It then posts a vote or sends an unvote DELETE with a token-only parameter set,
 * and hands this view to the matching callback.
 */
package com.ixratia.next.app.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.activity.PeopleDetailActivity;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.model.ArticleList.Article;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.utils.ImageOptions;
import com.ixratia.next.app.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NextItemView extends RelativeLayout implements OnClickListener{
    private TextView descView;
    private TextView nameView;
    NextTextView likeView;
    private CircleImageView avatarView;
    /**
     * The last article passed to bindData. It is null until then, and the click handler reads it
     * without a null check.
     */
    Article article;

    public NextItemView(Context context) {
        this(context, null);
    }

    public NextItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_next_item, this, true);
        setPadding(ViewUtils.dip2px(12),ViewUtils.dip2px(12),ViewUtils.dip2px(12),ViewUtils.dip2px(12));
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        likeView = (NextTextView) findViewById(R.id.like);
        descView= (TextView) findViewById(R.id.desc);
        nameView = (TextView) findViewById(R.id.name);
        avatarView = (CircleImageView) findViewById(R.id.avtar);
        likeView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }
    /**
     * Selects which look setBg applies.
     */
    public enum ItemType{
        NEXT_TYPE, COLLECT_TYPE
    }
    public void setBg(ItemType type){
        switch (type){
            case NEXT_TYPE:
                // NEXT_TYPE sets only the row background and the summary colour; it leaves the
                // like view's styling as it is.
                this.setBackgroundResource(R.drawable.panel_background);
                descView.setTextColor(getResources().getColor(R.color.next_no_liked));
                break;
            case COLLECT_TYPE:
                this.setBackgroundResource(R.drawable.panel_background_collect);
                descView.setTextColor(getResources().getColor(R.color.white));
                // The like view stores these resource ids, so later setChecked(false) calls redraw
                // with the collect background, colour and arrow.
                likeView.setmBG(R.drawable.collect_set_item);
                likeView.setmColor(R.color.white);
                likeView.setmArrow(R.drawable.scroll_toview);
                nameView.setTextColor(getContext().getResources().getColor(R.color.white));
                // This second summary colour replaces the white set above, so the summary ends up
                // in B_white_70.
                descView.setTextColor(getContext().getResources().getColor(R.color.B_white_70));
                break;
        }
    }

    public void bindData(Article article) {
        if(article != null){
           this.article = article;
            likeView.setChecked(this.article.isVoted());
            likeView.setText(String.valueOf(this.article.getScore()));
            nameView.setText(this.article.getTitle());
            descView.setText(this.article.getSummary());
          // The avatar loads only when both the contributor and its avatar exist. Otherwise
          // avatarView keeps its current image, which on a reused row belongs to the previous
          // article.
          if(this.article.getContributor()!=null&&this.article.getContributor().getAvatar()!=null){
                String avatar=this.article.getContributor().getAvatar().getMini();
                ImageLoader.getInstance().displayImage(avatar, avatarView, ImageOptions.avatarOptions);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.like:
                // A non-clickable like view means a request was already sent, so the tap is
                // ignored.
                if(likeView.isClickable()){
                    // Without a login, the login screen is shown and no request is sent; the view
                    // stays clickable.
                    if(!LoginManager.newInstance().isLogin()){
                        LoginManager.showLogin((FragmentActivity) getContext());
                        return;
                    }
                    if (article.isVoted()) {
                        unvote();
                    } else {
                        vote();
                    }

                    // The view is disabled after sending so that a second tap cannot send another
                    // request; nothing in this class makes it clickable again.
                    likeView.setClickable(false);
                }
                break;
            
            // Only the like and avatar ids are handled here. The contributor must be present, and
            // its id is passed as a string extra.
            case R.id.avtar:
                Bundle bundle = new Bundle();
                bundle.putString("KR_PEOPLE_ID", String.valueOf(article.getContributor().getId()));
                Intent intent = new Intent(getContext(),PeopleDetailActivity.class);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                break;
        }
    }

    private void vote(){
        // %s is filled with the article id. Vote uses POST and unvote uses DELETE on a sibling
        // path.
        String url = ApiUrls.getRequestUrl("/api/v1/posts/%s/vote", article.getId());
        HttpManager.getInstance().doPost(url, RequestFactory.getParamsOnlyTocken(), new VoteCallback(this));
    }

    private void unvote() {
        String url = ApiUrls.getRequestUrl("/api/v1/posts/%s/unvote", article.getId());
        HttpManager.getInstance().doDelete(url,RequestFactory.getParamsOnlyTocken(), new UnvoteCallback(this));
    }
}
