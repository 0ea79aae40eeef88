/*
 * Serializable user profile with a nested Avatar that has three size variants. Counters are
 * primitive ints and read 0 when absent, while text fields and avatar read null.
 * RequestFactory.updateProfile sends an avatar as a single base64 string, whereas this class holds
 * avatar as an Avatar object.
 */
package com.ixratia.next.app.model;

import java.io.Serializable;

/**
 * 用户
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 0 when unset.
     */
    private long id;
    private String name;
    private String tagline;
    private String organization;
    /**
     * The snake_case name is kept, getJob_title and setJob_title follow it, and RequestFactory
     * sends this value under the key "job_title".
     */
    private String job_title;
    /**
     * Null until set, so check it before reading mini, small or large.
     */
    private Avatar avatar;
    /**
     * None of the three counts is recomputed here; each is stored exactly as set.
     */
    private int voted_posts_count;
    private int contributed_posts_count;
    private int favorite_collections_count;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagline() {
        return tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getJob_title() {
        return job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public int getVoted_posts_count() {
        return voted_posts_count;
    }

    public void setVoted_posts_count(int voted_posts_count) {
        this.voted_posts_count = voted_posts_count;
    }

    public int getContributed_posts_count() {
        return contributed_posts_count;
    }

    public void setContributed_posts_count(int contributed_posts_count) {
        this.contributed_posts_count = contributed_posts_count;
    }

    public int getFavorite_collections_count() {
        return favorite_collections_count;
    }

    public void setFavorite_collections_count(int favorite_collections_count) {
        this.favorite_collections_count = favorite_collections_count;
    }

    /**
     * Serializable too, so a User with an avatar serializes as one graph.
     */
    public static class Avatar implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Three separate strings, any of which may be null.
         */
        private String mini;
        private String small;
        private String large;

        public String getMini() {
            return mini;
        }

        public void setMini(String mini) {
            this.mini = mini;
        }

        public String getSmall() {
            return small;
        }

        public void setSmall(String small) {
            this.small = small;
        }

        public String getLarge() {
            return large;
        }

        public void setLarge(String large) {
            this.large = large;
        }
    }
}
