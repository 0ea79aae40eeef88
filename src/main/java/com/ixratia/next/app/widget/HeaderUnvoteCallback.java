/*
 * Handles the server's reply when a vote is withdrawn from the article in a detail header view. A
 * 200 reply with a non-empty body does several things: it unchecks the like button, copies the
 * returned vote count and score into the article and both header labels, drops the current user
 * from the voter list and redraws the voters. A success with any other status only re-enables the
 * button, and on failure only timeouts produce a message.
 */
package com.ixratia.next.app.widget;

import android.text.TextUtils;

import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.model.User;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

import java.util.List;

class HeaderUnvoteCallback extends ResponseHandler<String> {

	final ProtectDetailHeaderView headerView;

    HeaderUnvoteCallback(ProtectDetailHeaderView view) {
        super();
		headerView = view;
	}

	@Override
	public void onSuccess(int statusCode, String responseString) {
		// The button is re-enabled before any parsing, so it becomes usable again even when the
		// body is empty or the status is not 200.
		headerView.likeView.setClickable(true);

        if(!TextUtils.isEmpty(responseString)){
            switch (statusCode) {
                case 200:
                    headerView.likeView.setChecked(false);
					headerView.article.setVoted(false);

					// A value that is not an integer makes parseInt throw. By then the checked
					// state and voted flag have already been cleared, but the counts are
					// unchanged.
					int votesCount = Integer.parseInt(JsonUtils.parseValues(responseString, "votes_count"));
					int score=Integer.parseInt(JsonUtils.parseValues(responseString, "score"));

					headerView.article.setVotes_count(votesCount);
					headerView.article.setScore(score);
					headerView.likeCountView.setText(String.valueOf(votesCount));
					// The like button's own text shows the score, while likeCountView shows the
					// vote count.
					headerView.likeView.setText(String.valueOf(score));
                    List<User> voters=headerView.article.getVoters();
                    User currentUser=LoginManager.newInstance().getmKrUser();
                    // Removes the first voter whose id matches the logged-in user. No one is
                    // removed when no user is logged in, or when the article has no voters list.
                    if(voters!=null){
                        for(User user:voters){
                            if(currentUser!=null&&user.getId()==currentUser.getId()){
                                // Removing inside the for-each loop is followed at once by break,
                                // so the iterator never advances after the list has changed.
                                voters.remove(user);
                                break;
                            }
                        }
                    }
					headerView.bindVoters();

					break;
            }
        }
    }

    @Override
    public void onFaile(int statusCode,String responseString,Throwable error) {
		headerView.likeView.setClickable(true);
        // Apart from re-enabling the button, failures other than timeouts are silent.
        if(HttpHelper.isTimeOut(error.getMessage())){
            MessageUtils.showMessage(headerView.getContext(), error.getMessage());
        }

    }
}
