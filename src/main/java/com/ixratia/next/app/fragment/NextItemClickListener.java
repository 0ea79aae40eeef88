/*
 * Opens the detail screen for a tapped article, sending its id and its list position. The screen
 * is started for a result with NextFragment.REQUEST_CODE, so NextFragment.onActivityResult can
 * write score and vote changes back into the row at that position.
 */
package com.ixratia.next.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixratia.next.app.activity.ProtectDetailActivity;
import com.ixratia.next.app.listener.ItemClickListener;

class NextItemClickListener implements ItemClickListener {
    final NextFragment fragment;

    NextItemClickListener(NextFragment nextFragment) {
        this.fragment = nextFragment;
    }

    @Override
    public void onClickListener(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putLong("KR_NEXT_ID", fragment.adapter.getItem(position).getId());
        bundle.putInt("KR_NEXT_POSITION", position);
        Intent intent = new Intent(fragment.getActivity(), ProtectDetailActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, NextFragment.REQUEST_CODE);
    }
}
