/*
 * Lazily creates one shared instance that loads two typefaces from the app's asset fonts folder,
 * using the application context from ViewUtils, and hands them out through getters.
 */
package com.ixratia.next.app.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontManager {

    private static FontManager instance = null;
    private AssetManager assets;
    private Typeface thkTypeface;
    private Typeface txhTypeface;

    public static FontManager getInstance() {
        if (null == instance) {
            instance = new FontManager();
        }
        return instance;
    }

    private FontManager() {
        initTypeface();
    }

    /**
     * Each step is null-guarded, so calling this again loads only what is still missing and reuses
     * everything already created.
     */
    public void initTypeface() {
        if (null == assets) {
            assets = ViewUtils.getContext().getAssets();
        }
        if (null == thkTypeface) {
            thkTypeface = Typeface.createFromAsset(assets, "fonts/fzlthk.ttf");
        }
        if (null == txhTypeface) {
            txhTypeface = Typeface.createFromAsset(assets, "fonts/fzltxh.ttf");
        }
    }

    public Typeface getThk() {
        return thkTypeface;
    }

    public Typeface getTxh() {
        return txhTypeface;
    }

}
