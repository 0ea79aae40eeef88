/*
 * Writes the cache total computed by MainCacheSizeTask into the cache size label, formatted by
 * CacheSizeUtils, from a runnable posted to MainActivity's handler.
 */
package com.ixratia.next.app.activity;

import com.ixratia.next.app.utils.CacheSizeUtils;

class MainCacheSizeUpdater implements Runnable {

    final MainCacheSizeTask task;

    MainCacheSizeUpdater(MainCacheSizeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // show the formatted cache size
        String formatSize = CacheSizeUtils.getFormatSize(task.activity.cacheSize);
        task.activity.cacheNumView.setText(formatSize);
    }

}
