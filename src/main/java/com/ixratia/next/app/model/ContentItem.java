/*
 * Serializable block of comment content, described by a type string plus fields that apply only to
 * some types. Nothing here checks which fields go with which type, so readers must branch on
 * getType and expect the other fields to be null.
 */
package com.ixratia.next.app.model;

import java.io.Serializable;

/**
 * 评论内容块: text, link, image
 */
public class ContentItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A free string; no constants or enum restrict its values.
     */
    private String type;
    private String content;
    /**
     * href and src are separate strings, and either may be null for a given block.
     */
    private String href;
    private String src;
    /**
     * The reference fields, including the id, are kept as strings, so no numeric parsing happens
     * here.
     */
    private String reference_type;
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

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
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
