/*
 * Previews the image at "KR_IMAGE_URL" full screen. A PhotoViewAttacher adds zoom and pan to the
 * GifImageView, taps go to ImagePreviewTapListener, and ImageLoader hands the loaded image to
 * ImagePreviewLoadListener together with the target view. With no URL, the bare layout is shown
 * and nothing is loaded.
 */
package com.ixratia.next.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.droidsonroids.gif.GifImageView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览
 */
public class ImagePreviewActivity extends KrBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        Intent intent = getIntent();
        String imageUrl = intent.getStringExtra("KR_IMAGE_URL");
        loadImage(imageUrl);
    }

    /**
     * 通过uk.co.senab的第三方库来实现PhotoView，预览
     */
    private void loadImage(String imageUrl) {
        // Without a URL the attacher is never created and photoViewAttacher stays null.
        if (imageUrl != null) {
            GifImageView imageView = (GifImageView) findViewById(R.id.image);
            photoViewAttacher = new PhotoViewAttacher(imageView);
            photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoViewAttacher.setOnViewTapListener(new ImagePreviewTapListener(this));
            ImageLoader.getInstance().loadImage(imageUrl, ImageOptions.defaultOptions,
                    new ImagePreviewLoadListener(this, imageView));
        }
    }

    /**
     * Stored as a field and set only in loadImage.
     */
    PhotoViewAttacher photoViewAttacher;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
