/*
 * Applies the server's reply to a like or unlike on a comment shown in a comment row view. The
 * reply updates the comment's vote count and voted flag. Nothing happens when the view has no
 * context. An empty body, or any failure other than a timeout, shows a generic service error.
 */
package com.ixratia.next.app.widget;

import android.text.TextUtils;

import com.ixratia.next.app.R;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.model.Comment;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

/**
 * wasVoted is the comment's state before the request; success flips it. The row is redrawn only
 * while it still shows that comment.
 */
class ProtectCommentCallback extends ResponseHandler<String> {
    final ProtectCommentItemView itemView;
    final boolean wasVoted;
    final Comment comment;

    ProtectCommentCallback(ProtectCommentItemView view, boolean wasVoted) {
        super();
        itemView = view;
        this.wasVoted = wasVoted;
        // The comment is captured here rather than read at reply time, which ties the update to
        // the comment the request was made for.
        comment = view.comment;
    }

    @Override
    public void onSuccess(int statusCode, String responseString) {
        if (itemView.getContext() != null) {
            if (!TextUtils.isEmpty(responseString)) {
				// In both branches the count comes from the reply; only the voted flag depends on
				// wasVoted.
				int votesCount = Integer.parseInt(JsonUtils.parseValues(responseString, "votes_count"));
                if (wasVoted) {
                    comment.setVotes_count(votesCount);
                    comment.setVoted(false);

                } else {
                    comment.setVotes_count(votesCount);
                    comment.setVoted(true);
                }
                // The model has already been updated at this point, so returning early only skips
                // refreshing the row's icon and count.
                if (itemView.comment != comment) {
                    return;
                }

                // The icon follows the new voted flag: a voted comment shows the like drawable,
                // otherwise the no-like drawable is shown.
                int coverId = itemView.comment.isVoted() ? R.drawable.product_icon_like : R.drawable.product_icon_nolike;
                itemView.likeIcon.setImageResource(coverId);
                itemView.setCommentListConut(itemView.comment.getVotes_count());

            } else {
                MessageUtils.showMessage(itemView.getContext(), itemView.getResources().getString(R.string.service_error));
            }
        }

    }

    @Override
    public void onFaile(int statusCode, String response, Throwable throwable) {
        if (itemView.getContext() != null) {
            // Timeouts show the error's own message, while every other failure shows the generic
            // service error string.
            if(HttpHelper.isTimeOut(throwable.getMessage())){
				MessageUtils.showMessage(itemView.getContext(), throwable.getMessage());
            }else{
            	MessageUtils.showMessage(itemView.getContext(), itemView.getResources().getString(R.string.service_error));
            }
        }
    }
}
