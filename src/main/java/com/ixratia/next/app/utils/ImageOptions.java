/*
 * Holds shared Universal Image Loader display settings: two fixed option sets and a factory for a
 * third. All of them use one plain displayer, memory and disk caching, RGB_565 bitmaps and a
 * Handler on the main looper, so display callbacks land on the UI thread.
 */
package com.ixratia.next.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.ixratia.next.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * Universal image loader options
 */
public class ImageOptions {

    /**
     * Bound to the main looper when the class loads, so it works no matter which thread first
     * touches this class.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private final static SimpleBitmapDisplayer displayer = new SimpleBitmapDisplayer();
    /**
     * The same drawable shows while loading, for an empty URI and on failure, so a missing avatar
     * looks the same as one still loading.
     */
    public final static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .displayer(displayer)
            .showImageOnLoading(R.drawable.icon_avatar)
            .showImageForEmptyUri(R.drawable.icon_avatar)
            .showImageOnFail(R.drawable.icon_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .handler(mainHandler)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public final static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.defaultbg_h)
            .displayer(displayer)
            .showImageForEmptyUri(R.drawable.defaultbg_h)
            .showImageOnFail(R.drawable.defaultbg_h)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .handler(mainHandler)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();



    /**
     * Builds a new options object on each call because the placeholders come from this context's
     * resources; each of the three states gets its own drawable instance.
     */
    public static DisplayImageOptions collectOpt(Context context){
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(context.getResources().getDrawable(R.color.T_gray_a1))
                .displayer(displayer)
                .showImageForEmptyUri(context.getResources().getDrawable(R.color.T_gray_a1))
                .showImageOnFail(context.getResources().getDrawable(R.color.T_gray_a1))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .handler(mainHandler)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

}
