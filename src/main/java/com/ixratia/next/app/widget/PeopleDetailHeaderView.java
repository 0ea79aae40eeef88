/*
 * Header for a person's profile. bindData fills the name, a combined organisation-and-job line and
 * a tagline, hiding each one that is empty, and loads the large avatar. It keeps the user id, so
 * an avatar tap reaches the UpdateListener only when the person shown is the logged-in user.
 * updateAvtar shows a picked image file straight away, decoded with 100dp as its target size.
 */
package com.ixratia.next.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.model.User;
import com.ixratia.next.app.utils.ImageOptions;
import com.ixratia.next.app.utils.ImageUtils;
import com.ixratia.next.app.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PeopleDetailHeaderView extends LinearLayout {
    private ImageView avatarView;
    private TextView nameView;
    private TextView jobView;
    private TextView taglineView;
    private TextView organizationView;

    /**
     * The bound user's id; it stays 0 until bindData runs.
     */
    long userId;
    UpdateListener updateListener;

    public PeopleDetailHeaderView(Context context) {
        this(context, null);
    }

    public PeopleDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeopleDetailHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_people_detail, this, true);
        setBackgroundColor(getContext().getResources().getColor(R.color.green));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        avatarView = (ImageView) findViewById(R.id.avtar);
        nameView = (TextView) findViewById(R.id.name);
        jobView = (TextView) findViewById(R.id.job);
        taglineView = (TextView) findViewById(R.id.desc);
        organizationView = (TextView) findViewById(R.id.orgin);

        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                User mKrUser = LoginManager.newInstance().getmKrUser();
                if (LoginManager.newInstance().isLogin()) {
                    // The tap is forwarded only when a listener is set and the logged-in user's id
                    // equals the bound id; on anyone else's profile, avatar taps are ignored.
                    if(mKrUser != null && LoginManager.newInstance().isLogin() == true && userId == mKrUser.getId()){
                        if(updateListener != null)
                            updateListener.updateListener(v);
                    }
                }
            }
        });
    }

    public void bindData(User user) {
        if (user != null) {
            userId = user.getId();
            setTextOrHide(nameView, user.getName());

            //职位信息
            String org = user.getOrganization();
            String job = user.getJob_title();

            // Builds the job line. With both present, org "Lab" and job "Editor" give "Lab -
            // Editor". With only the organisation, the organisation becomes the line. With only
            // the job, or with neither, job stays as it is, and an empty result is hidden.
            if(!TextUtils.isEmpty(org) && !TextUtils.isEmpty(job)){
                job = org + " - " + job;
            }else if(!TextUtils.isEmpty(org)){
                // In this branch job is known to be empty, so the ternary always yields org.
                job = TextUtils.isEmpty(job)? org : "";
            }

            setTextOrHide(jobView, job);
            setTextOrHide(taglineView, user.getTagline());

            // Without an avatar object, the image view is left unchanged.
            if (user.getAvatar() != null) {
                ImageLoader.getInstance().displayImage(user.getAvatar().getLarge(), avatarView
                        , ImageOptions.avatarOptions);
            }
        }
    }

    private void setTextOrHide(TextView view, String text){
        // GONE removes the view from the layout so empty fields take no space; a later non-empty
        // value makes it visible again.
        if(TextUtils.isEmpty(text)){
            view.setVisibility(View.GONE);
        }else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    public void updateAvtar(String filePath){
        // Null or empty paths are ignored. 100dp is passed as both the target width and height for
        // decoding.
        if(!TextUtils.isEmpty(filePath)){
            avatarView.setImageBitmap(ImageUtils.decodeBitmapFromFile(filePath, ViewUtils.dip2px(100), ViewUtils.dip2px(100)));
        }
    }

    /**
     * Receives the tapped avatar view.
     */
    public interface UpdateListener{
        public void updateListener(View view);
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }
}
