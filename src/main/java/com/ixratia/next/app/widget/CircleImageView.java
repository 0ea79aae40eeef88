/*
 * Draws its image clipped to a circle by filling a circle with a BitmapShader paint, with an
 * optional stroke ring drawn over it. When inner_width is set, it instead fills a background
 * circle and draws the bitmap unclipped near the center. Every image setter turns the new content
 * into a bitmap and calls updateShader, which rebuilds the paints, the radii and the center-crop
 * shader matrix from the current view size, and onSizeChanged repeats this after layout. isReady
 * and isShaderPending hold that rebuild back while the superclass constructor is still running.
 */
package com.ixratia.next.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixratia.next.app.R;

/**
 * 带边框的图片
 */
public class CircleImageView extends ImageView {

    private static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;
    private static final Bitmap.Config defaultBitmapConfig = Bitmap.Config.ARGB_8888;
    private final RectF imageRect = new RectF();
    private final RectF bitmapRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint bgPaint = new Paint();
    private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = DEFAULT_BORDER_WIDTH;
    private int bgColor;
    /**
     * -1 selects the clipped-circle mode in onDraw. Any other value is used for both offsets when
     * centering the bitmap.
     */
    private int innerWidth = -1;// innerWidth不为-1时，设置的图片是小于view大小的
    private Bitmap bitmap;
    private BitmapShader bitmapShader;
    private int bitmapWidth;
    private int bitmapHeight;
    private float imageRadius;
    private float borderRadius;
    private ColorFilter colorFilter;
    /**
     * False during the ImageView constructor, which can set an image before this class's field
     * initializers and init() run. Until then updateShader only sets isShaderPending.
     */
    private boolean isReady;
    private boolean isShaderPending;
    private static final int defaultStrokeDefault = 2;
    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, 0, 0);
        // These attributes are read after the superclass constructor may already have applied an
        // image, so init() below replays the pending shader update with them.
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
        borderColor = a.getColor(R.styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR);
        innerWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_inner_width, -1);
        a.recycle();
        init();
    }

    private void init() {
        // Goes to the superclass directly because the override below never calls super and so
        // could not apply the type.
        super.setScaleType(defaultScaleType);
        isReady = true;
        if (isShaderPending) {
            updateShader();
            isShaderPending = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return defaultScaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // CENTER_CROP is accepted without further action, since init() already applied it.
        if (scaleType != defaultScaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both are checked because a drawable can be set while toBitmap produced null, for example
        // after an OutOfMemoryError.
        if (getDrawable() == null || bitmap == null) {
            return;
        }
        if (innerWidth != -1) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, bgPaint);
            // The bitmap is drawn at its own pixel size over the background circle of radius
            // imageRadius, placed by innerWidth plus small fixed offsets.
            canvas.drawBitmap(bitmap, (getWidth() - innerWidth) / 2 + 3, (getHeight() - innerWidth) / 2 + 2, imagePaint);
        } else {
            // The shader paint fills the circle, so only the part of the scaled bitmap inside
            // imageRadius shows.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, imagePaint);
        }
        if (borderWidth != 0)
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        bgPaint.setColor(bgColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        // A new width changes both radii and the image rectangle, so the full rebuild runs instead
        // of a recolor.
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (cf == colorFilter) {
            return;
        }
        colorFilter = cf;
        // The filter is kept on imagePaint, because onDraw paints with it. The early return
        // compares references only.
        imagePaint.setColorFilter(colorFilter);
        invalidate();
    }

    private Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // A BitmapDrawable's own bitmap is used directly.
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    int width = 2;
                    int height = 2;
                    // A ColorDrawable, or another drawable with no intrinsic size, gets a 2x2 bitmap.
                    if (!(drawable instanceof ColorDrawable) && drawable.getIntrinsicWidth() > 0
                            && drawable.getIntrinsicHeight() > 0) {
                        width = drawable.getIntrinsicWidth();
                        height = drawable.getIntrinsicHeight();
                    }
                    // Other drawables are rendered once into a new ARGB_8888 bitmap of that size.
                    // On OutOfMemoryError the result stays null.
                    Bitmap created = Bitmap.createBitmap(width,
                        height, defaultBitmapConfig);
                    Canvas canvas = new Canvas(created);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    bitmap = created;
                } catch (OutOfMemoryError e) {
                    // swallow the error
                }
            }
        }

        return bitmap;
    }

    private void updateShader() {
        if (!isReady) {
            isShaderPending = true;
            return;
        }

        if (bitmap == null) {
            return;
        }

        // CLAMP repeats edge pixels wherever the scaled bitmap falls short of the drawn area.
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(bitmapShader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // Before layout the view is 0x0, which gives zero or negative radii. onSizeChanged calls
        // this again with the real size.
        bitmapRect.set(0, 0, getWidth(), getHeight());
        // The stroke is centered on borderRadius, so its outer edge reaches the view edge. For a
        // 100x100 view with border 4, borderRadius is 48 and the stroke covers 46 to 50.
        borderRadius = Math.min((bitmapRect.height() - borderWidth) / 2, (bitmapRect.width() - borderWidth) / 2);
        imageRect.set(borderWidth, borderWidth, bitmapRect.width() - borderWidth, bitmapRect.height() - borderWidth);
        // In the same example imageRect runs from 4 to 96, 92 wide, so imageRadius is 46 and the
        // image ends where the stroke begins.
        imageRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);
        updateMatrix();
        invalidate();
    }

    /**
     * 指定放个的缩放原则
     */
    private void updateMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);
        // Compares aspect ratios by cross-multiplying. A bitmap that is relatively wider than the
        // rect is scaled to the rect's height and shifted left by half the overflow. Otherwise it
        // is scaled to the width and shifted up.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / (float) bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / (float) bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Example: a 200x100 bitmap in a 92x92 rect with border 4 gives scale 0.92, scaled width
        // 184 and dx = -46. The x translation is (int)(-45.5) + 4 = -41, because the cast
        // truncates toward zero.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        bitmapShader.setLocalMatrix(shaderMatrix);
    }
}
