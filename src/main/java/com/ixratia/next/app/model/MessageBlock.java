/*
 * Serializable block of notification text, shaped like ContentItem but without href or src: a type
 * plus optional reference fields. Nothing here checks that the reference fields are set for a
 * given type.
 */
package com.ixratia.next.app.model;

import java.io.Serializable;

/**
 * 通知内容块: text, link
 */
public class MessageBlock implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A free string that callers compare; nothing here restricts it.
     */
    private String type;
    private String content;
    private String reference_type;
    /**
     * Kept as a string, so the id is never parsed or range-checked.
     */
    private String reference_id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReference_type() {
        return reference_type;
    }

    public void setReference_type(String reference_type) {
        this.reference_type = reference_type;
    }

    public String getReference_id() {
        return reference_id;
    }

    public void setReference_id(String reference_id) {
        this.reference_id = reference_id;
    }
}
