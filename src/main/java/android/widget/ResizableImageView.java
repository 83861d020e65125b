/*
 * Measures to the width offered by the parent and a height that keeps the drawable's aspect ratio,
 * capped at a share of the screen height; with no drawable the normal image view measurement is
 * used.
 */
package android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class ResizableImageView extends AppCompatImageView {
    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if(d!=null){
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            float height = metrics.heightPixels;
            float width = metrics.widthPixels;

            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int measuredHeight = (int) Math.ceil((float) measuredWidth * d.getIntrinsicHeight() / d.getIntrinsicWidth());
            // The cap is 66% of screen height in landscape and 50% in portrait; e.g. a 1920 px
            // tall portrait screen caps at 960, so a square image in a 1080 px wide view gets 960
            // rather than 1080.
            double coef = width>height?0.66:0.5;
            if (coef * height < measuredHeight) {
                measuredHeight = (int) (measuredHeight * (coef * height / measuredHeight));
            }
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
