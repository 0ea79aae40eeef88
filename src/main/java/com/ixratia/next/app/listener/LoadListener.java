/*
 * A pair of callbacks that mark the start and the end of a load; neither receives a result.
 */
package com.ixratia.next.app.listener;

public interface LoadListener {
    void startLoadListener();

    void finishLoadListener();
}
