/*
 * Checks that the image preview fits a tall picture to the screen height and closes on a single
 * tap. upload() writes a blank PNG of the requested size and Base64-encodes it. It posts that with
 * the stored access token to the images endpoint and returns the "url" field of the reply, which
 * the test passes to the preview as KR_IMAGE_URL. Because upload reads the stored token, it only
 * works after a login.
 */
package com.ixratia.next.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.KrApplication;
import com.ixratia.next.app.R;
import com.ixratia.next.app.account.AccessTokenStore;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.utils.JsonUtils;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImagePreviewActivityTest extends AppTestBase {

    /** Uploads a w x h picture as a comment's image is uploaded; answers its URL. */
    static String upload(int w, int h) throws Exception {
        // Only the size of the picture matters, so the freshly allocated pixels are written as
        // they are.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", png);
        // Base64 text can hold '+', '/' and '=', which form encoding would misread, so it is
        // URL-encoded before joining the body.
        String body = "access_token=" + AccessTokenStore.newInstance().getmAccTocken().getAccess_token()
                + "&image=" + URLEncoder.encode(Base64.getEncoder().encodeToString(png.toByteArray()), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.getRequestUrl("/api/v1/images")).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // A non-success status makes getInputStream throw, which fails the test instead of
        // returning a URL.
        return JsonUtils.parseValues(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), "url");
    }

    @Test
    public void largeImageFitsTheScreenAndATapCloses() throws Exception {
        login("bob@example.com", "bob123");
        Intent intent = new Intent();
        intent.putExtra("KR_IMAGE_URL", upload(960, 3000)); // wider and, scaled to the width, still taller
        ImagePreviewActivity activity = launch(ImagePreviewActivity.class, intent);
        ImageView image = (ImageView) activity.findViewById(R.id.image);
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The height is fitted to the screen and the width scaled by the same factor. For example,
        // with a screen height of 1000, the 960 x 3000 picture becomes 320 wide.
        assertEquals(KrApplication.screenHeight, shown.getHeight());
        assertEquals((int) (960f * KrApplication.screenHeight / 3000), shown.getWidth());

        // A down and an up 50 ms apart at the same point form a tap. Idling for one second lets
        // delayed single-tap handling run before the finish check.
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
