/*
 * Serializable record for one collection: an id, text fields, counters and two flags, each with a
 * plain getter and setter. The favorite flag and favorite_count are separate fields that this
 * class never keeps in step. CollectionDetail holds its own separate copies of favorite,
 * favorite_count and locked.
 */
package com.ixratia.next.app.model;

import java.io.Serializable;

/**
 * 合集
 */
public class Collection implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive, so it reads 0 when unset.
     */
    private long id;
    private String name;
    private String description;
    /**
     * Held as a string that nothing here loads or checks.
     */
    private String feature_image;
    private int notes_count;
    /**
     * Changing favorite does not adjust this count, so update both together.
     */
    private int favorite_count;
    private boolean favorite;
    /**
     * A plain flag; no behaviour is attached to it in this class.
     */
    private boolean locked;
    private String category;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFeature_image() {
        return feature_image;
    }

    public void setFeature_image(String feature_image) {
        this.feature_image = feature_image;
    }

    public int getNotes_count() {
        return notes_count;
    }

    public void setNotes_count(int notes_count) {
        this.notes_count = notes_count;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public void setFavorite_count(int favorite_count) {
        this.favorite_count = favorite_count;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
