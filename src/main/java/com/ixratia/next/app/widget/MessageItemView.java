/*
 * Renders one notification as a list row. bindData picks the icon and its background colour from
 * the event name, shows the creation time with a leading icon, dims the row once it has been read,
 * and passes the message blocks to bindMessageBlocks. That method joins the blocks into one
 * spannable string. Text blocks stay plain, and each link block gets a tap handler that opens a
 * person or a note screen by reference type. Views are looked up once in init, so bindData can be
 * called again on a reused row.
 */
package com.ixratia.next.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.activity.PeopleDetailActivity;
import com.ixratia.next.app.activity.ProtectDetailActivity;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.listener.LinkSpan;
import com.ixratia.next.app.model.MessageBlock;
import com.ixratia.next.app.model.Notification;
import com.ixratia.next.app.utils.TimeUtils;
import com.ixratia.next.app.utils.ViewUtils;

import java.util.List;

public class MessageItemView extends RelativeLayout {

    private CircleImageView iconView;
    private TextView infoView;
    private TextView timeView;
    private View contentView;

    public MessageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MessageItemView(Context context) {
        this(context, null);
    }


    public MessageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_message_item, this, true);
        setPadding(ViewUtils.dip2px(23),ViewUtils.dip2px(12),ViewUtils.dip2px(12),ViewUtils.dip2px(12));
        // AbsListView.LayoutParams is used because the row sits directly inside a list; the width
        // fills the parent and the height wraps the content.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        iconView = (CircleImageView) findViewById(R.id.icon);
        infoView = (TextView) findViewById(R.id.info);
        timeView = (TextView) findViewById(R.id.time);
        contentView = findViewById(R.id.content);
    }

    public void bindData(final Notification notification) {
        if(notification != null){
            // A switch on a String needs getEvent() to be non-null. Only "vote" gets the like
            // colour and heart; "comment", "reply" and any other event share the comment look.
            switch (notification.getEvent()){
                case "vote":
                    iconView.setBgColor(getResources().getColor(R.color.message_like));
                    iconView.setImageResource(R.drawable.notification_icon_heart);
                    break;
                case "comment":
                case "reply":
                default:
                    iconView.setBgColor(getResources().getColor(R.color.message_comment));
                    iconView.setImageResource(R.drawable.notification_icon_comment);
                    break;
            }

            Drawable drawable = getContext().getResources().getDrawable(R.drawable.notification_icon_times);
            drawable.setBounds(0,0,ViewUtils.dip2px(15),ViewUtils.dip2px(15)); //要为Drawable设置位置和大小，不然显示不出来
            timeView.setCompoundDrawables(drawable,null,null,null);
            timeView.setCompoundDrawablePadding(ViewUtils.dip2px(3));
            // getCreated_at() must be non-null; its millisecond value is what TimeUtils formats.
            timeView.setText(TimeUtils.formatShowTime(notification.getCreated_at().getTime()));

            // A null read time means unread and keeps full opacity; any read time dims the content
            // to 40%.
            if(notification.getRead_at() == null){
                contentView.setAlpha(1.0f);
            }else {
                contentView.setAlpha(0.4f);
            }
            bindMessageBlocks(notification.getMessage());
        }
    }

    private void bindMessageBlocks(List<MessageBlock> blocks) {
        // On a null or empty list infoView is left as it was, so a reused row keeps its previous
        // text.
        if(blocks == null || blocks.size() == 0)
            return;

        // Start offset of the next block. It is reset to sb.length() after each text or link
        // block, so it always equals the builder length before an append.
        int positon = 0;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Null blocks, and blocks whose type is neither "text" nor "link", are skipped and add
        // nothing to the text.
        for(final MessageBlock block : blocks){
            if(block == null)
                continue;

            String type = block.getType();
            String content = block.getContent();

            if("text".equals(type)){
                sb.append(content);
                positon = sb.length();
            }else if("link".equals(type)){
                sb.append(content);

                // The span covers exactly the link text just appended. For example, a text block
                // of 8 characters followed by a link of 9 gives positon 8 and a span from 8 to 17.
                // INCLUSIVE_EXCLUSIVE means text inserted at the start joins the link, but text
                // inserted at the end does not.
                sb.setSpan(new LinkSpan(){
                    @Override
                    public void onClick(View widget) {
                        String referType = block.getReference_type();
                        // Reference types other than "user" and "note" make the tap do nothing.
                        // Both branches cast the view's context, so it must be a KrBaseActivity.
                        if(!TextUtils.isEmpty(referType)){
                            if ("user".equals(referType)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("KR_PEOPLE_ID", block.getReference_id());
                                PeopleDetailActivity.sStartActivity((KrBaseActivity) getContext(), PeopleDetailActivity.class,false, bundle);
                            }else if("note".equals(referType)){
                                Bundle bundle = new Bundle();
                                // The note id must parse as a long and is passed as a long extra,
                                // while a user id is passed as a string.
                                bundle.putLong("KR_NEXT_ID", Long.parseLong(block.getReference_id()));
                                KrBaseActivity.sStartActivity((KrBaseActivity) getContext(), ProtectDetailActivity.class,false, bundle);
                            }
                        }
                    }
                }, positon, positon + content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                positon = sb.length();
            }
        }

        // LinkMovementMethod routes taps on the text to its clickable spans; without it the links
        // would not respond.
        infoView.setMovementMethod(LinkMovementMethod.getInstance());
        infoView.setText(sb);
    }
}
