/*
 * Handles the reply when a vote is withdrawn from the article in a list item view. A 200 reply
 * with a body unchecks the like button and clears the voted flag. It then copies the returned
 * score and vote count into the article and shows the score on the button. Failures report only
 * timeouts, and nothing runs when the view has no context.
 */
package com.ixratia.next.app.widget;

import android.text.TextUtils;

import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

class UnvoteCallback extends ResponseHandler<String> {

    final NextItemView itemView;


    UnvoteCallback(NextItemView view) {
        super();
        itemView = view;
    }

    @Override
    public void onSuccess(int status, String responseString) {
        if (itemView.getContext() != null) {
            // The button is re-enabled before the body check, so an empty body or an unexpected
            // status still leaves it usable.
            itemView.likeView.setClickable(true);
            if (!TextUtils.isEmpty(responseString)) {
                switch (status) {
                    case 200:
                        itemView.likeView.setChecked(false);

                        itemView.article.setVoted(false);
                        // A value that is not an integer makes parseInt throw after the button and
                        // the voted flag have already been cleared.
                        int votes_count = Integer.parseInt(JsonUtils.parseValues(responseString, "votes_count"));
                        int score = Integer.parseInt(JsonUtils.parseValues(responseString, "score"));
                        itemView.article.setScore(score);
                        itemView.article.setVotes_count(votes_count);
                        // Only the score is displayed; the vote count is stored on the article but
                        // not shown by this view.
                        itemView.likeView.setText(String.valueOf(score));
                        break;
                }
            }
        }
    }

    @Override
    public void onFaile(int statusCode, String responseString, Throwable error) {
        if (itemView.getContext() != null) {
            itemView.likeView.setClickable(true);
            if(HttpHelper.isTimeOut(error.getMessage())){
                MessageUtils.showMessage(itemView.getContext(), error.getMessage());
            }
        }
    }

}
