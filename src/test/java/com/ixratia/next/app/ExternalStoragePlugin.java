/*
 * Robolectric lifecycle hook that sets external storage to mounted during each test's application
 * setup, so code reading Environment sees mounted storage from its first use.
 */
package com.ixratia.next.app;

import android.os.Environment;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Mounts the emulated external storage before each test's application is created, so
 * KrApplication.appDirPath (fixed when the class loads) lies in Robolectric's temporary folder
 * rather than the host's /cache, which the main screen's "clear cache" deletes.
 */
public class ExternalStoragePlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }
}
