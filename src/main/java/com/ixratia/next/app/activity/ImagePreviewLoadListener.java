/*
 * Scales a loaded preview bitmap down to fit the screen, shows it in the GIF-capable view and then
 * refreshes the PhotoViewAttacher. Only completion is handled; start, failure and cancel do
 * nothing.
 */
package com.ixratia.next.app.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.ixratia.next.app.KrApplication;
import com.ixratia.next.app.utils.ImageUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import pl.droidsonroids.gif.GifImageView;

class ImagePreviewLoadListener implements ImageLoadingListener {

    final ImagePreviewActivity activity;
    final GifImageView imageView;

    ImagePreviewLoadListener(ImagePreviewActivity activity, GifImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        // The ratio stays 1 when the bitmap already fits, so small images are never enlarged.
        float ratio = 1f;

        // Width is checked first; if scaling to screen width still leaves the image too tall, the
        // height limit wins. Example: 2000x4000 on a 1000x1800 screen gives 0.5, height 2000
        // exceeds 1800, so the ratio becomes 0.45 and the result is 900x1800.
        if (width > KrApplication.screenWidth) {
            ratio = KrApplication.screenWidth / width;

            if (ratio * height > KrApplication.screenHeight) {
                ratio = KrApplication.screenHeight / height;
            }
        } else if (height > KrApplication.screenHeight) {
            ratio = KrApplication.screenHeight / height;
        }

        int w = (int) (width * ratio);
        int h = (int) (height * ratio);

        // 先缩放至屏幕大小以内
        bitmap = ImageUtils.zoomImg(bitmap, w, h);

        imageView.setImageBitmap(bitmap);
        // Runs after setImageBitmap so the attacher recomputes against the new drawable size.
        activity.photoViewAttacher.update();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
