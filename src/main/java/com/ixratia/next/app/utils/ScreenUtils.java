/*
 * Reads display size and window bar heights in pixels and captures the window's decor view as a
 * bitmap. Both snapshot methods turn on and build the decor view's drawing cache, copy a region
 * out of it, then drop the cache. The title bar height is the content view's top offset minus the
 * status bar height.
 */
package com.ixratia.next.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * <p>关于屏幕相关的工具类</p>
 *
 */
public class ScreenUtils {
	/**
	 * Throws so that even reflective instantiation fails.
	 */
	private ScreenUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 获取屏幕的宽度px
	 * 
	 * @return 屏幕宽px
	 */
	public static int getScreenWidth(Context ctx) {
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;// 得到宽度
		return screenWidth;
	}

	/**
	 * 获取屏幕的高度px
	 * 
	 * @return 屏幕高px
	 */
	public static int getScreenHeight(Context ctx) {
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;// 得到高度
		return screenHeight;
	}

	/**
	 * 获取当前屏幕截图，包含状态栏
	 */
	public static Bitmap snapShotWithStatusBar(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bmp = view.getDrawingCache();
		int width = getScreenWidth(activity);
		int height = getScreenHeight(activity);
		Bitmap bp = null;
		// The crop uses the display-metrics size, so it throws IllegalArgumentException if that
		// size is larger than the cached bitmap; the copy is taken before the cache is destroyed
		// below.
		bp = Bitmap.createBitmap(bmp, 0, 0, width, height);
		view.setDrawingCacheEnabled(false);
		view.destroyDrawingCache();
		return bp;

	}

	/**
	 * 获取当前屏幕截图，不包含状态栏
	 */
	public static Bitmap snapShotWithoutStatusBar(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bmp = view.getDrawingCache();
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame serves as the status bar height; a 1080x1920 cache with a
		// top of 72 gives a 1080x1848 bitmap that starts at row 72.
		int statusBarHeight = frame.top;

		Bitmap bp = null;
		bp = Bitmap.createBitmap(bmp, 0, statusBarHeight, bmp.getWidth(),
				bmp.getHeight() - statusBarHeight);
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(false);
		return bp;

	}

	public static int getStatusHeight(Context context) {
		int statusHeight = -1;
		try {
			// Reads the status_bar_height resource id from the platform's internal R class by
			// reflection; any failure leaves the result at -1.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	public static int getTopBarHeight(Activity activity) {
		int top = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
		return top;
	}

	public static int getTitleBarHeight(Activity activity) {
		int height = 0;
		// A content top of 200 and a status height of 72 give 128; if getStatusHeight fails, its
		// -1 makes the result 201.
		height = getTopBarHeight(activity) - getStatusHeight(activity);
		return height;
	}
}
