package com.ixratia.next.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of every screen.
 */
public class KrBaseActivity extends AppCompatActivity {

    public static void sStartActivity(Activity activity, Class<?> cls) {
        sStartActivity(activity, cls, false);
    }

    public static void sStartActivity(Activity activity, Class<?> cls, boolean finish) {
        sStartActivity(activity, cls, finish, null);
    }

    /**
     * Opens cls with the extras, if any; finish closes the calling screen afterwards.
     */
    public static void sStartActivity(Activity activity, Class<?> cls, boolean finish, Bundle extras) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Turns the translucent status bar on or off (KitKat and later).
     */
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        if (on) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(params);
    }
}
