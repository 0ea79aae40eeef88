/*
 * Serializable comment record with an author, ordered content blocks, vote state and nested
 * replies. children holds Comment objects, so a reply tree of any depth serializes as one graph.
 * parentId is a primitive long and reads 0 until setParentId is called.
 */
package com.ixratia.next.app.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 评论
 */
public class Comment implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 0 when unset. For a top-level comment, parentId is meant to hold this same value.
     */
    private long id;
    private User user;
    /**
     * Ordered content blocks, null until set.
     */
    private List<ContentItem> content;
    private int votes_count;
    /**
     * Separate from votes_count; toggling one does not change the other.
     */
    private boolean voted;
    private boolean repliable;
    private Date created_at;
    /**
     * Null until set, and nothing here limits how deep replies nest.
     */
    private List<Comment> children;
    /**
     * 所属顶层评论的id，顶层评论为自身id (本地使用，不在接口中)
     */
    private long parentId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<ContentItem> getContent() {
        return content;
    }

    public void setContent(List<ContentItem> content) {
        this.content = content;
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

    public boolean isRepliable() {
        return repliable;
    }

    public void setRepliable(boolean repliable) {
        this.repliable = repliable;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public List<Comment> getChildren() {
        return children;
    }

    public void setChildren(List<Comment> children) {
        this.children = children;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }
}
