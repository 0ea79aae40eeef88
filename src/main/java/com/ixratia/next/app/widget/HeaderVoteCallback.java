/*
 * Handles the server's reply when a vote is cast on the article in a detail header view. A 201
 * reply with a non-empty body marks the article voted, takes the new score from the body and adds
 * one to the vote count locally. It then puts the logged-in user at the front of the voter list,
 * redraws the voters and fades in a label showing the score change, which HeaderAnimationListener
 * shows and hides. On failure, a 406 shows the server's error message; other failures report only
 * timeouts.
 */
package com.ixratia.next.app.widget;

import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixratia.next.app.R;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.model.ErrorModels;
import com.ixratia.next.app.model.User;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

class HeaderVoteCallback extends ResponseHandler<String>{

    final ProtectDetailHeaderView headerView;

    HeaderVoteCallback (ProtectDetailHeaderView view) {
		super();
        headerView = view;
    }

    @Override
    public void onSuccess (int statusCode, String responseString) {
		headerView.likeView.setClickable(true);
        if(!TextUtils.isEmpty(responseString)){
            switch (statusCode) {
                case 201:
                    headerView.article.setVoted(true);
                    headerView.likeView.setChecked(true);
                    int score=Integer.parseInt(JsonUtils.parseValues(responseString, "score"));
                    // The delta is taken before setScore overwrites the old score. For example, an
                    // old score of 10 and a returned 13 gives a label of "+3".
                    int delta=score-headerView.article.getScore();
					headerView.article.setScore(score);
                    headerView.likeView.setText(String.valueOf(score));

                    // Unlike the score, the vote count is not read from the reply but incremented
                    // locally, so 7 becomes 8.
                    headerView.article.setVotes_count(headerView.article.getVotes_count()+1);
					headerView.likeCountView.setText(String.valueOf(headerView.article.getVotes_count()));

                    List<User> voterList=headerView.article.getVoters();
                    // A missing voter list is replaced with a new list stored on the article, so
                    // the insert below always has a target.
                    if(null==voterList){
                        voterList=new ArrayList<User>();
                        headerView.article.setVoters(voterList);
                    }
                    User currentUser= LoginManager.newInstance().getmKrUser();
                    // Inserting at index 0 puts the current user first, ahead of earlier voters.
                    voterList.add(0,currentUser);
					headerView.bindVoters();

                    Animation animation= AnimationUtils.loadAnimation(headerView.getContext(), R.anim.alpha_2000);
                    animation.setAnimationListener(new HeaderAnimationListener(this));
					headerView.likeAnimView.setText("+" + delta);
					headerView.likeAnimView.startAnimation(animation);

                	break;
            	}
        	}
    	}

    @Override
    public void onFaile(int statusCode,String responseString,Throwable error) {
		headerView.likeView.setClickable(true);
        // For 406 the body is parsed as an error object and its message is shown; if parsing gives
        // null, nothing is shown.
        if (statusCode == 406) {
            ErrorModels.ErrorInfo info = JsonUtils.parseObject(responseString, ErrorModels.ErrorInfo.class);
			if (info != null)
                MessageUtils.showMessage(headerView.getContext(), info.getMessage());
	    }else if (HttpHelper.isTimeOut(error.getMessage())) {
            MessageUtils.showMessage(headerView.getContext(), error.getMessage());
        }

    }

}
