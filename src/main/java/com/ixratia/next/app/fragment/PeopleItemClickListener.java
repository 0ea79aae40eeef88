/*
 * Opens the detail screen for a tapped row of the user's post list, passing the post id and the
 * row position. It is started for a result, so the fragment's onActivityResult can match the
 * returned data to that row.
 */
package com.ixratia.next.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixratia.next.app.activity.ProtectDetailActivity;
import com.ixratia.next.app.listener.ItemClickListener;

class PeopleItemClickListener implements ItemClickListener {

    final PeopleListFragment fragment;

    PeopleItemClickListener(PeopleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickListener(View view, int position) {
        final Bundle bundle = new Bundle();
        bundle.putLong("KR_NEXT_ID", fragment.adapter.getItem(position).getId());
        bundle.putInt("KR_NEXT_POSITION", position);
        Intent intent = new Intent(fragment.getActivity(), ProtectDetailActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, PeopleListFragment.REQUEST_DETAIL);
    }
}
