/*
 * Callback that reports a tapped view together with its position in the list.
 */
package com.ixratia.next.app.listener;

import android.view.View;

public interface ItemClickListener {
    void onClickListener(View view, int position);
}
