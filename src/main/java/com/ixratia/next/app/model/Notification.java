/*
 * Serializable notification record: an id, an event name, two timestamps and an ordered list of
 * MessageBlock parts that make up its text. Every field is independent plain state with a getter
 * and setter.
 */
package com.ixratia.next.app.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 消息通知
 */
public class Notification implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String event;
    private Date created_at;
    /**
     * Null until set, like created_at; this class derives no state from it.
     */
    private Date read_at;
    /**
     * Null until set, and the blocks are ordered as they appear in the list.
     */
    private List<MessageBlock> message;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public Date getRead_at() {
        return read_at;
    }

    public void setRead_at(Date read_at) {
        this.read_at = read_at;
    }

    public List<MessageBlock> getMessage() {
        return message;
    }

    public void setMessage(List<MessageBlock> message) {
        this.message = message;
    }
}
