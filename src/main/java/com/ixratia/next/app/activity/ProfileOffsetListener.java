/*
 * Fades the profile title in as the app bar collapses, with alpha set from the scrolled distance
 * over the shared maxOffset; the title is not changed while maxOffset is zero.
 */
package com.ixratia.next.app.activity;

import android.support.design.widget.AppBarLayout;

class ProfileOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    final PeopleDetailActivity activity;

    ProfileOffsetListener(PeopleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (PeopleDetailActivity.maxOffset != 0) {
            // 滑动时切换标题透明度
            float alpha = Math.abs(offset) / PeopleDetailActivity.maxOffset;
            activity.titleView.setAlpha(alpha);

        }
    }

}
