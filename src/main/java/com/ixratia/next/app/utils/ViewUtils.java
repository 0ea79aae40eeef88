/*
 * Static helpers that go through the application object: main-thread posting, resource lookups,
 * inflation, dp and sp to pixel conversion, TextView setters that hide the view or show a
 * placeholder for empty values, screenshots, and hiding the soft keyboard. Screen metrics are read
 * once at class initialization, so the application context must exist before any member is first
 * used.
 */
package com.ixratia.next.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixratia.next.app.KrApplication;

public class ViewUtils {
	/**
	 * 屏幕信息
	 */
	public static final DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

	public static final float density = displayMetrics.density;

	/**
	 * Created on the first inflate call from the application context and reused afterwards.
	 */
	private static LayoutInflater layoutInflater;

	public static Context getContext() {
		return KrApplication.getKrApplication();
	}

	public static Handler getMainThreadHandler() {
		return KrApplication.getAppMainThreadHandler();
	}

	public static long getMainThreadId() {
		return KrApplication.getMainThreadId();
	}

	public static Thread getMainThread() {
		return KrApplication.getMainThread();
	}

	public static Looper getMainThreadLooper() {
		return KrApplication.getMainThreadLooper();
	}

	public static boolean postDelayed(Runnable r, long delayMillis) {
		return getMainThreadHandler().postDelayed(r, delayMillis);
	}

	public static boolean post(Runnable r) {
		return getMainThreadHandler().post(r);
	}

	public static void removeCallbacks(Runnable r) {
		getMainThreadHandler().removeCallbacks(r);
	}

	public static android.view.View inflate(int resource) {
		if (null == layoutInflater) {
			layoutInflater = LayoutInflater.from(getContext());
		}
		// With a null root the XML root's layout attributes are not applied, so the caller must
		// set layout params when adding the view.
		return layoutInflater.inflate(resource, null);
	}

	public static android.content.res.Resources getResources() {
		return getContext().getResources();
	}

	public static String getString(int id) {
		return getResources().getString(id);
	}

	public static String[] getStringArray(int id) {
		return getResources().getStringArray(id);
	}

	public static int getDimens(int id) {
		return getResources().getDimensionPixelSize(id);
	}

	/**
	 * @param id
	 *            图片的ID
	 */
	public static Drawable getDrawable(int id) {
		return getResources().getDrawable(id);
	}

	public static int getColor(int id) {
		return getResources().getColor(id);
	}

	public static ColorStateList getColorStateList(int id) {
		return getResources().getColorStateList(id);
	}

	/**
	 * 判断是否运行在主线程
	 *
	 * @return 是否运行在主线程中
	 */
	public static boolean isRunInMainThread() {
		// Compares the kernel thread id of the caller with the stored main-thread id.
		return (android.os.Process.myTid() == getMainThreadId());
	}

	/**
	 * 保证runnable的内容在主线程中运行
	 */
	public static void runInMainThread(Runnable runnable) {
		if (isRunInMainThread()) {
			runnable.run();
		} else {
			// Posted work runs later, so when called from a background thread this returns before
			// the runnable has executed.
			post(runnable);
		}
	}

	public static int dip2px(int dpValue) {
		// Adding 0.5 before the int cast rounds to nearest for non-negative values: at density
		// 1.5, 3 dp gives 4.5 + 0.5 = 5.0, so 5 px.
		return (int) (dpValue * density + 0.5f);
	}

	public static int px2dip(int pxValue) {
		return (int) (pxValue / density + 0.5f);
	}

	/**
	 * Gives the same result as dip2px because the DIP conversion multiplies by density.
	 */
	public static int dp(int size) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, displayMetrics) + 0.5f);
	}

	/**
	 * Uses the scaled density, so the result also follows the user's font-size setting.
	 */
	public static int sp(int size) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, displayMetrics) + 0.5f);
	}

	public static void setTextViewGONE(TextView view, String content) {
		if (view == null) {
			return;
		}
		// Null or empty content hides the view but keeps its previous text. GONE frees its layout
		// space, while the INVISIBLE variant below keeps it.
		if (!TextUtils.isEmpty(content)) {
			view.setText(content);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	public static void setTextViewINVISIBLE(TextView view, String content) {
		if (view == null) {
			return;
		}
		if (!TextUtils.isEmpty(content)) {
			view.setText(content);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置View内容，如果没有则设置为 "未披露"
	 */
	public static void setTextViewDisclose(TextView view, String data) {
		if (view == null) {
			return;
		}
		// The literal "0.0万" also counts as missing, so a zero amount shows the same placeholder
		// as no data.
		if (TextUtils.isEmpty(data) || "0.0万".equals(data)) {
			view.setText("未披露");
		} else {
			view.setText(String.valueOf(data));
		}

	}

	public static void setTextViewDisclose(TextView view, String data, String prefix) {
		if (view == null) {
			return;
		}
		if (TextUtils.isEmpty(data) || "0.0万".equals(data)) {
			view.setText("未披露");
		} else {
			view.setText(String.valueOf(prefix + data));
		}

	}

	public static void setMoneyDisclose(TextView view, String data, String prefix) {
		if (view == null) {
			return;
		}
		if (TextUtils.isEmpty(data) || "0.0万".equals(data)) {
			view.setText("未披露");
		} else {
			view.setText(String.valueOf(prefix + hasWanString(data)));
		}

	}

	/**
	 * 判断是否有“万”字，如果没有加上。有就不加
	 */
	public static String hasWanString(String data) {
		if (TextUtils.isEmpty(data)) return "";
		// Looks for the suffix anywhere in the string, not only at the end: "12" becomes "12万",
		// while "1.5万" is returned unchanged.
		if (!data.contains("万")) data += "万";
		return data;
	}

	/**
	 * 设置View内容，如果没有则设置为 "未披露"
	 */
	public static void setTextViewDiscloseTotle(TextView view, String data, String type) {
		if (view == null) {
			return;
		}
		if (TextUtils.isEmpty(data) || "0.0万".equals(data)) {
			view.setText("未披露");
		} else {
			view.setText("总投资额　" + type + " " + hasWanString(data));
		}

	}

	/**
	 * 获取Activity的截屏
	 */
	public static Bitmap getBitmapShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// The decor view's drawing cache supplies a bitmap of the whole window. It is disabled and
		// destroyed again after cropping.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();
		Bitmap b2 = null;

		if (b1 != null) {
			// 获取内容区域截图
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			int statusHeight = 0;
			// Only below API 20 is the status-bar height skipped at the top. On newer versions the
			// crop starts at y = 0.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
				statusHeight = statusBarHeight;
			}
			int width = Math.min(ScreenUtils.getScreenWidth(activity), b1.getWidth());
			int height = ScreenUtils.getScreenHeight(activity);

			// If the crop rectangle falls outside the cache, createBitmap throws, the exception is
			// swallowed and null is returned.
			try {
				// The crop height is the smaller of the cache height and the screen height, minus
				// statusHeight.
				if (height > b1.getHeight()) {
					b2 = Bitmap.createBitmap(b1, 0, statusHeight, width, b1.getHeight() - statusHeight);
				} else {
					// Example on API 19 with a 1080x1920 cache, screen height 1920 and status bar
					// 72: the crop starts at y = 72 and is 1848 tall.
					b2 = Bitmap.createBitmap(b1, 0, statusHeight, width, height - statusHeight);
				}
			} catch (Exception e) {
			}

			view.setDrawingCacheEnabled(false);
			view.destroyDrawingCache();
			if (b1 != null) {
				b1.recycle();
			}
		}

		return b2;
	}

	/**
	 * 获取指定View的截屏
	 */
	public static Bitmap getBitmapShot(View v) {
		if (v != null) {
			v.setDrawingCacheEnabled(true);
			v.buildDrawingCache();
			Bitmap bitmap = v.getDrawingCache();
			if (bitmap != null) {
				// The result is created from the cache before the cache is destroyed. Null is
				// returned when v is null or no cache could be built.
				Bitmap bitmap2 = Bitmap.createBitmap(bitmap);
				v.destroyDrawingCache();
				return bitmap2;
			}
			else {
				return null;
			}

		}
		return null;
	}

	public static void softInputFromWindow(Activity activity) {
		// peekDecorView does not create the decor, so nothing happens for a window without one.
		// The decor's window token selects which window's keyboard to hide.
		View v = activity.getWindow().peekDecorView();
		if (v != null) {
			InputMethodManager inputMethodManager = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

}
