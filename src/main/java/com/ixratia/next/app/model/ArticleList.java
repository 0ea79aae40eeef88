/*
 * Serializable holders for one day's product list: an ArticleList carries a date string, a
 * previous string and a list of nested Article entries. Article links to User, Downloads and
 * Comment, which all implement Serializable too. A whole list therefore serializes together, as
 * long as the List instances it uses are serializable. Every field is plain state with a matching
 * getter and setter; nothing here validates or derives values.
 */
package com.ixratia.next.app.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 某一天的产品列表
 */
public class ArticleList implements Serializable {

    /**
     * Kept at 1 so serialized forms stay readable after fields are added: missing fields get
     * default values on read, and fields that no longer exist are ignored.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stored as text, not a Date, so any date arithmetic needs parsing first.
     */
    private String date;
    /**
     * Kept as a raw string that this class never parses or checks.
     */
    private String previous;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<Article> data;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrevious() {
        return previous;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    public List<Article> getData() {
        return data;
    }

    public void setData(List<Article> data) {
        this.data = data;
    }

    /**
     * 产品
     */
    public static class Article implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * A primitive, so an unset id reads as 0 rather than null.
         */
        private long id;
        private String title;
        private String summary;
        /**
         * Kept separate from votes_count; no setter updates one from the other.
         */
        private int score;
        private int votes_count;
        /**
         * setVoted does not change votes_count, so a caller toggling a vote must update both.
         */
        private boolean voted;
        private int comments_count;
        /**
         * Null until set, like every object field here.
         */
        private Date published_at;
        private String original_url;
        private User contributor;
        /**
         * Holds a Downloads object, and each of its per-platform entries may be null.
         */
        private Downloads marks;
        /**
         * voters and comments are null until set. Nothing ties their sizes to votes_count or
         * comments_count.
         */
        private List<User> voters;
        private List<Comment> comments;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getVotes_count() {
            return votes_count;
        }

        public void setVotes_count(int votes_count) {
            this.votes_count = votes_count;
        }

        public boolean isVoted() {
            return voted;
        }

        public void setVoted(boolean voted) {
            this.voted = voted;
        }

        public int getComments_count() {
            return comments_count;
        }

        public void setComments_count(int comments_count) {
            this.comments_count = comments_count;
        }

        public Date getPublished_at() {
            return published_at;
        }

        public void setPublished_at(Date published_at) {
            this.published_at = published_at;
        }

        public String getOriginal_url() {
            return original_url;
        }

        public void setOriginal_url(String original_url) {
            this.original_url = original_url;
        }

        public User getContributor() {
            return contributor;
        }

        public void setContributor(User contributor) {
            this.contributor = contributor;
        }

        public Downloads getMarks() {
            return marks;
        }

        public void setMarks(Downloads marks) {
            this.marks = marks;
        }

        public List<User> getVoters() {
            return voters;
        }

        public void setVoters(List<User> voters) {
            this.voters = voters;
        }

        public List<Comment> getComments() {
            return comments;
        }

        public void setComments(List<Comment> comments) {
            this.comments = comments;
        }
    }
}
