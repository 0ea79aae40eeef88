package com.ixratia.next.app.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Puts the loaded feature image behind the collection screen.
 */
class FeatureImageListener extends SimpleImageLoadingListener {

    final CollectDetailActivity activity;

    FeatureImageListener(CollectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.backgroundImage.setImageBitmap(loadedImage);
    }

}
