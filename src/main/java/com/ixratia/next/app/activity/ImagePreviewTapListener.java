/*
 * Closes the image preview screen on any tap inside the photo view, whatever the tap position.
 */
package com.ixratia.next.app.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class ImagePreviewTapListener implements PhotoViewAttacher.OnViewTapListener {

    final ImagePreviewActivity activity;

    ImagePreviewTapListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        activity.finish();
    }
}
