/*
 * A class with no state of its own; only its nested ErrorInfo, which pairs a kind string with a
 * message, is Serializable.
 */
package com.ixratia.next.app.model;

import java.io.Serializable;

public class ErrorModels {

    public static class ErrorInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * A plain string; no set of allowed kinds is defined here.
         */
        private String kind;
        private String message;

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
