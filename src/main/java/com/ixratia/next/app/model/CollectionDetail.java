/*
 * Serializable detail of a collection: favorite and locked state plus a list of Article notes. It
 * has no id or name of its own. Its favorite state is separate from any Collection's copy, so
 * changes to one are not reflected in the other.
 */
package com.ixratia.next.app.model;

import com.ixratia.next.app.model.ArticleList.Article;
import java.io.Serializable;
import java.util.List;

/**
 * 合集详情
 */
public class CollectionDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean favorite;
    private int favorite_count;
    private boolean locked;
    /**
     * Reuses ArticleList.Article, and is null until set.
     */
    private List<Article> notes;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public void setFavorite_count(int favorite_count) {
        this.favorite_count = favorite_count;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public List<Article> getNotes() {
        return notes;
    }

    public void setNotes(List<Article> notes) {
        this.notes = notes;
    }
}
