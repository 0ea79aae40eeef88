/*
 * Handles the reply when a vote is cast on the article in a list item view. A 201 reply with a
 * body checks the like button, marks the article voted and shows the returned score; unlike
 * UnvoteCallback, it leaves the vote count untouched. On a 406 failure the body is parsed as an
 * error: kind "unconfirmed" opens the email verification dialog, and any other kind shows the
 * server's message. Other failures report only timeouts, and nothing runs when the view has no
 * context.
 */
package com.ixratia.next.app.widget;

import android.text.TextUtils;

import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.model.ErrorModels;
import com.ixratia.next.app.dialog.VerifyEmailDialog;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

class VoteCallback extends ResponseHandler<String> {
    final NextItemView itemView;

    VoteCallback(NextItemView view) {
        super();
        itemView = view;
    }

    @Override
    public void onSuccess(int statusCode, String responseString) {
        if (itemView.getContext() != null) {
            itemView.likeView.setClickable(true);
            if (!TextUtils.isEmpty(responseString)) {
                switch (statusCode) {
                    case 201:
                        itemView.likeView.setChecked(true);
                        itemView.article.setVoted(true);
                        // A score that is not an integer makes parseInt throw after the button and
                        // flag are already set to voted.
                        int score = Integer.parseInt(JsonUtils.parseValues(responseString, "score"));
                        itemView.article.setScore(score);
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
            if (statusCode == 406) {
                ErrorModels.ErrorInfo info = JsonUtils.parseObject(responseString, ErrorModels.ErrorInfo.class);
                if (info != null) {
                    // A switch on a String calls methods on it, so a null kind throws
                    // NullPointerException instead of reaching default.
                    switch (info.getKind()) {
                        case "unconfirmed":
                            VerifyEmailDialog dialog = VerifyEmailDialog.newInstance();
                            // The cast requires the view's context to be a KrBaseActivity; any
                            // other context throws ClassCastException.
                            dialog.show(((KrBaseActivity) itemView.getContext()).getSupportFragmentManager(), "dialog");
                            break;
                        default:
                            MessageUtils.showMessage(itemView.getContext(), info.getMessage());
                    }
                }

            } else if (HttpHelper.isTimeOut(error.getMessage())) {
                MessageUtils.showMessage(itemView.getContext(), error.getMessage());
            }
        }
    }
}
