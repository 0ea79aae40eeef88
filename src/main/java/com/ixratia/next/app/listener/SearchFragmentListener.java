/*
 * Single-method callback. Nothing here checks that position falls within the three listed pages.
 */
package com.ixratia.next.app.listener;

/**
 * A search page (0 posts, 1 collections, 2 people) reports whether its search found anything.
 */
public interface SearchFragmentListener {
    void searchFragmentListener(int position, boolean hasResult);
}
