/*
 * Sets up process-wide state when the application starts. It records the screen size and
 * main-thread handles in static fields, configures the image loader and the sharing SDK, and hands
 * one private SharedPreferences file to the login and token stores. The storage paths are fixed
 * when the class loads, from whether external storage was mounted at that moment, and onCreate
 * later creates those directories only in the mounted case. The static getters return null or zero
 * until onCreate has run.
 */
package com.ixratia.next.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import cn.sharesdk.framework.ShareSDK;

import com.ixratia.next.app.account.AccessTokenStore;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.utils.ImageOptions;
import com.ixratia.next.app.utils.ScreenUtils;
import com.ixratia.next.app.wxapi.WXApiManager;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class KrApplication extends Application {

    public static final boolean DEBUG = BuildConfig.DEBUG;
    /**
     * Captured once in onCreate and not updated anywhere in this class, so later size or
     * orientation changes are not reflected here.
     */
    public static int screenWidth, screenHeight;
    /**
     * Starts empty, and nothing in this class assigns it.
     */
    public static String channel = "";
    /**
     * SharedPreferences 文件名
     */
    private static final String SHARE_CONFIG_KEY = "SHARE_CONFIG";


    /**
     * Assigned only after the image loader and ShareSDK are initialised, so getKrApplication
     * returns null before that point in onCreate.
     */
    private static KrApplication instance;
    private static Handler mainThreadHandler;
    private static Thread mainThread;
    private static int mainThreadId;
    private static Looper mainLooper;
    private SharedPreferences sharePref;

    @Override
    public void onCreate() {
        super.onCreate();
        screenHeight = ScreenUtils.getScreenHeight(this);
        screenWidth = ScreenUtils.getScreenWidth(this);
        initImageLoader(this);
        ShareSDK.initSDK(this);
        instance = this;
        // A Handler built with no arguments binds to the calling thread's Looper; onCreate runs on
        // the main thread, so posts go to the main thread.
        mainThreadHandler = new Handler();
        mainThreadId = Process.myTid();
        mainThread = Thread.currentThread();
        mainLooper = getMainLooper();
        // Must be created before the login and token managers below, which are both handed this
        // same instance.
        sharePref = getSharedPreferences(SHARE_CONFIG_KEY, Context.MODE_PRIVATE);
        HttpManager.getInstance().initialize();
        LoginManager.newInstance().initialize(sharePref);
        AccessTokenStore.newInstance().initialize(sharePref);
        WXApiManager.newInstance().initialize();
        createDirs();
    }


    private void createDirs() {
        // Uses the mount state sampled at class load, not the current one; when storage was not
        // mounted, nothing is created and both paths point at the download cache directory.
        if (sdCardMounted) {
            File file = new File(appDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(uploadDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static KrApplication getKrApplication() {
        return instance;
    }

    public static Handler getAppMainThreadHandler() {
        return mainThreadHandler;
    }

    public static Thread getMainThread() {
        return mainThread;
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }

    public static Looper getMainThreadLooper() {
        return mainLooper;
    }

    public SharedPreferences getSharePref() {
        return sharePref;
    }

    private void initImageLoader(Context context) {
        try {
            // Memory cache keeps up to 4 MB of decoded images, each at most 1024x2048, and only
            // one size per image; disk cache keeps up to 100 MB in the app cache directory under
            // MD5-hashed names. LIFO loads the most recently queued image first.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY)
                    .denyCacheImageMultipleSizesInMemory()
                    .defaultDisplayImageOptions(ImageOptions.avatarOptions)//默认设置
                    .memoryCache(new LruMemoryCache(4 * 1024 * 1024))
                    .memoryCacheExtraOptions(1024, 2048)
                    .diskCache(new LruDiscCache(StorageUtils.getCacheDirectory(this), new Md5FileNameGenerator(), 100 * 1024 * 1024))
                    .tasksProcessingOrder(QueueProcessingType.LIFO).build();
            ImageLoader.getInstance().init(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The path fields below are static finals evaluated once at class load. When mounted they
     * become external-root/Next/ and external-root/Next/.UPLOAD/, both ending in a separator; when
     * not mounted both hold the same download cache path, with no trailing separator.
     */
    private static final String APP_DIR_NAME = "Next";
    /**
     * 是否已加载SD卡
     */
    private static boolean sdCardMounted = Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED);

    /**
     * app根目录
     */
    public static final String appDirPath = sdCardMounted ? Environment
            .getExternalStorageDirectory() + File.separator + APP_DIR_NAME + File.separator
            : Environment.getDownloadCacheDirectory().getAbsolutePath();

    /**
     * 上传文件目录
     */
    private static final String UPLOAD_DIR_SUFFIX = ".UPLOAD";
    /**
     * Callers that append a file name must handle both forms, since a trailing separator is
     * present only when storage was mounted.
     */
    public static final String uploadDirPath = sdCardMounted ? Environment
            .getExternalStorageDirectory() + File.separator + APP_DIR_NAME + File.separator + UPLOAD_DIR_SUFFIX + File.separator
            : Environment.getDownloadCacheDirectory().getAbsolutePath();
}
