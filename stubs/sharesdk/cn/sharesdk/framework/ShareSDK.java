// Stand-in for ShareSDK's ShareSDK: a plain stand-in, not the real SDK. Sharing goes through
// Android's share sheet (ClickUtils.toShare), so there is nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
