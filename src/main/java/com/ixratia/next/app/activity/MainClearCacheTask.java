/*
 * Clears the image loader's disk cache and deletes the app directory, then calls loadData on the
 * activity. It sends message 1 to the activity's handler 1.5 seconds later, and MainHandler
 * dismisses the progress dialog on receiving it.
 */
package com.ixratia.next.app.activity;

import com.ixratia.next.app.KrApplication;
import com.ixratia.next.app.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

class MainClearCacheTask implements Runnable {

    final MainActivity activity;

    MainClearCacheTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().clearDiskCache();
        ImageUtils.deleteFile(new File(KrApplication.appDirPath));
        activity.loadData();
        activity.handler.sendEmptyMessageDelayed(1, 1500);
    }
}
