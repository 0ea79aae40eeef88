/*
 * Plain public-field holder for a parent id, a row, an extras Bundle and a request code.
 */
package com.ixratia.next.app.state;

import android.os.Bundle;

/**
 * EventBus event: a request to reply to a comment, with its routing data.
 */
public class SavedState {
    public long parentId;
    public int row;
    public Bundle extras;
    public int requestCode;
}
