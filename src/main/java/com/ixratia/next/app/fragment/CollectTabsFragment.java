/*
 * Builds a three-page pager of collection lists (all, hot and characters), each a
 * CollectsRecycleView bound to its own API URL, and links it to a TypeView tab strip.
 * TabClickListener turns tab clicks into page switches or scroll-to-top. TabPageListener recolours
 * the tabs when the selected page changes. Together they keep the strip and the pager in step in
 * both directions.
 */
package com.ixratia.next.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.next.app.R;
import com.ixratia.next.app.base.BaseFragment;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.widget.CollectsRecycleView;
import com.ixratia.next.app.widget.TypeView;

import java.util.ArrayList;
import java.util.List;

public class CollectTabsFragment extends BaseFragment {

    public static CollectTabsFragment newInstance() {
        return new CollectTabsFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        setupTabs(view);
        return view;
    }

    private void setupTabs(View v) {
        // The views are created first so that the click listener and the pager adapter share the
        // same instances.
        CollectsRecycleView allView = new CollectsRecycleView(getActivity(), ApiUrls.getRequestUrl("/api/v1/posts/collections"));
        CollectsRecycleView charactersView = new CollectsRecycleView(getActivity(), ApiUrls.getRequestUrl("/api/v1/posts/collections/category/%s", "characters"));
        CollectsRecycleView hotView = new CollectsRecycleView(getActivity(), ApiUrls.getRequestUrl("/api/v1/posts/collections/hot"));

        ViewPager viewPager = (ViewPager) v.findViewById(R.id.viewpage);
        TypeView tabView = (TypeView) v.findViewById(R.id.type);

        tabView.setClickListener(new TabClickListener(this, viewPager, allView, hotView, charactersView));
        // The argument order fixes the page positions: 0 is all, 1 is hot and 2 is characters.
        // These match the cases in TabClickListener and TabPageListener, even though
        // charactersView is built second.
        CollectPagerAdapter pagerAdapter = new CollectPagerAdapter(allView, hotView, charactersView);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabPageListener(this, tabView));
        viewPager.setCurrentItem(0);
        // Tab 0 is coloured directly so the strip matches the first page from the start.
        tabView.setViewColor(0);
    }

    /**
     * Holds a fixed list of prebuilt views. Pages are added to and removed from the container but
     * never rebuilt, so the same view object returns when a page is shown again.
     */
    private static class CollectPagerAdapter extends PagerAdapter {
        public List<View> views = new ArrayList<View>();

        public CollectPagerAdapter(View... elements) {
            for (View element : elements) {
                views.add(element);
            }
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
