/*
 * Serializable holder for a single error message string, which is null until set.
 */
package com.ixratia.next.app.model;

import java.io.Serializable;

/**
 * 错误信息 {message}
 */
public class ErrorMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
