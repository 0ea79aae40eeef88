/*
 * Sums the sizes of the app directory and the external cache directory into
 * MainActivity.cacheSize, then posts MainCacheSizeUpdater to the activity's handler to display the
 * total.
 */
package com.ixratia.next.app.activity;

import com.ixratia.next.app.KrApplication;
import com.ixratia.next.app.utils.CacheSizeUtils;

import java.io.File;

class MainCacheSizeTask implements Runnable {

    final MainActivity activity;

    MainCacheSizeTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reset first so repeated runs do not add to an old total; if either size call throws, the
        // partial sum is still posted.
        activity.cacheSize = 0;
        try {
            activity.cacheSize += CacheSizeUtils.getFolderSize(new File(KrApplication.appDirPath));
            activity.cacheSize += CacheSizeUtils.getFolderSize(KrApplication.getKrApplication()
                    .getExternalCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.handler.post(new MainCacheSizeUpdater(this));
        activity.cacheSizeLoading = false;
    }
}
