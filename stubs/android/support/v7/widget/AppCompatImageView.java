// Stand-in for the AppCompat library's AppCompatImageView (android.support.v7.widget): the platform ImageView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView
{
    public AppCompatImageView(Context context)
    {
        super(context);
    }

    public AppCompatImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
