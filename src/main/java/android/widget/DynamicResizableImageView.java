/*
 * Shows its drawable through an image matrix that a two-finger pinch scales and a one-finger drag
 * pans. onMeasure works out the image size in dp and the minimum, maximum and starting scale from
 * the view size. The touch handler and the scale listener then change scaleFactor or the offsets,
 * and each path ends in reDraw, which clamps the scale, recentres the image, bounds the offset and
 * writes a new matrix. Offsets are measured from the centred position, so zero means centred.
 */
package android.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class DynamicResizableImageView extends AppCompatImageView {

    float maxScaleFactor, minScaleFactor;
    float posX, posY;
    int viewHeight, viewWidth;
    /**
     * Fallback image size in dp, kept until a drawable is present at measure time.
     */
    int imageWidthDp = 480, imageHeightDp = 180;
    float scaleFactor = 1f;
    float density;
    float offsetX, offsetY;
    /**
     * Set once more than one pointer is down and cleared only when the last finger lifts, so a
     * finger left after a pinch does not start a pan.
     */
    boolean isScale;
    float lastTouchX, lastTouchY, lastOffsetX, lastOffsetY;
    ScaleGestureDetector gestureDetector;

    public DynamicResizableImageView(Context context) {
        super(context);
        gestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        density = context.getResources().getDisplayMetrics().density;
        offsetX = 0;
        offsetY = 0;
        setScaleType(ScaleType.MATRIX);
        editMatrix();
    }

    public DynamicResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        density = context.getResources().getDisplayMetrics().density;
        offsetX = 0;
        offsetY = 0;
        setScaleType(ScaleType.MATRIX);
        editMatrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getHeight();
        viewWidth = getWidth();
        Drawable d = getDrawable();
        if (d != null) {
            imageWidthDp = (int) (d.getIntrinsicWidth() / density);
            imageHeightDp = (int) (d.getIntrinsicHeight() / density);
        }

        // getWidth() is zero before the first layout, so the spec sizes are used instead.
        if (viewWidth == 0) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        if (viewWidth != 0 && viewHeight != 0) {
            // Example: view 1080x600 px, density 3, image 480x180 dp (1440x540 px) gives min
            // 1080*0.8/1440 = 0.6, max 600*1.5/540 = 1.66 and start 0.75, each truncated to two
            // decimals; every measure pass resets scaleFactor to this fit-width value.
            minScaleFactor = viewWidth * 0.8f / (imageWidthDp * density);
            minScaleFactor = (int) (minScaleFactor * 100) / 100f;
            maxScaleFactor = viewHeight * 1.5f / (imageHeightDp * density);
            maxScaleFactor = (int) (maxScaleFactor * 100) / 100f;
            scaleFactor = viewWidth / (imageWidthDp * density);
            scaleFactor = (int) (scaleFactor * 100) / 100f;
            reDraw();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(motionEvent);
        }

        final int action = motionEvent.getAction();

        if (motionEvent.getPointerCount() > 1) {
            isScale = true;
        }

        // Lifting the last finger after a pinch consumes the event, so no pan is applied for it.
        if (isScale && motionEvent.getPointerCount() == 1) {
            if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                isScale = false;
                return true;
            }
        }

        if (!gestureDetector.isInProgress() && !isScale) {
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    lastTouchX = motionEvent.getX();
                    lastTouchY = motionEvent.getY();
                    lastOffsetX = offsetX;
                    lastOffsetY = offsetY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = motionEvent.getX(), y = motionEvent.getY();
                    // The 5 px threshold tests the resulting total offset, not the finger travel,
                    // so an axis whose new offset lies within 5 px of centre keeps its previous
                    // value.
                    float minIntentionalOffset = 5f;
                    float tempValueX = lastOffsetX + x - lastTouchX;
                    float tempValueY = lastOffsetY + y - lastTouchY;
                    if (Math.abs(tempValueX) > minIntentionalOffset)
                        offsetX = tempValueX;
                    if (Math.abs(tempValueY) > minIntentionalOffset)
                        offsetY = tempValueY;
                    reDraw();
                    break;
            }
        }

        return true;
    }

    /**
     * Order matters: position depends on the clamped scale, and the offset bounds depend on posX,
     * so both come before the matrix is rebuilt.
     */
    private void reDraw() {
        checkMaxScale();
        calculatePos();
        checkMaxPosition();
        editMatrix();
    }

    private void calculatePos() {
        posX = (viewWidth - imageWidthDp * density * scaleFactor) / 2;
        posY = (viewHeight - imageHeightDp * density * scaleFactor) / 2;
    }

    private void checkMaxScale() {
        if (scaleFactor < minScaleFactor) {
            scaleFactor = minScaleFactor;
        } else {
            if (scaleFactor > maxScaleFactor)
                scaleFactor = maxScaleFactor;
        }
    }

    /**
     * When the scaled image is larger than the view, the offset is limited so no edge pulls inside
     * the view; e.g. a 1440 px image in a 1080 px view gives posX -180, so offsetX stays within
     * -180..180. A smaller image is always centred.
     */
    private void checkMaxPosition() {
        float currentImageWidth = (imageWidthDp * density) * scaleFactor;
        float currentImageHeight = (imageHeightDp * density) * scaleFactor;
        if (viewWidth >= (currentImageWidth)) {
            offsetX = 0;
        } else {
            if (posX + offsetX > 0) {
                offsetX = -posX;
            } else if (posX + (currentImageWidth) + offsetX < viewWidth) {
                offsetX = viewWidth - (currentImageWidth) - posX;
            }
        }

        if (viewHeight >= currentImageHeight) {
            offsetY = 0;
        } else {
            if (posY + offsetY > 0) {
                offsetY = -posY;
            } else if (posY + currentImageHeight + offsetY < viewHeight) {
                offsetY = viewHeight - currentImageHeight - posY;
            }
        }
    }

    /**
     * Scale is set first and the translation applied after it, so posX and the offsets are in view
     * pixels.
     */
    private void editMatrix() {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setScale(scaleFactor, scaleFactor);
        matrix.postTranslate(posX + offsetX, posY + offsetY);
        setImageMatrix(matrix);
        invalidate();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Multiplies by the per-event ratio and truncates to two decimals, e.g. 1.00 * 1.004
            // gives 1.00; reDraw then clamps it into the min to max range.
            scaleFactor *= detector.getScaleFactor();
            scaleFactor = (int) (scaleFactor * 100) / 100f;
            reDraw();
            return true;
        }
    }
}
