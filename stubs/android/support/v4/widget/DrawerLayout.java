// Stand-in for the support library's DrawerLayout (android.support.v4.widget): shows and hides its start-gravity child.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout
{
    private View drawer;

    public DrawerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++)
        {
            int gravity = ((LayoutParams) getChildAt(i).getLayoutParams()).gravity;
            if (gravity != -1 && (gravity & Gravity.START) == Gravity.START) drawer = getChildAt(i);
        }
        drawer.setVisibility(GONE);
    }

    /**
     * The gravity argument is ignored and the drawer appears at once, unlike the library, which
     * slides it in.
     */
    public void openDrawer(int gravity)
    {
        drawer.setVisibility(VISIBLE);
    }

    public void closeDrawer(int gravity)
    {
        drawer.setVisibility(GONE);
    }

    public boolean isDrawerVisible(int gravity)
    {
        return drawer.getVisibility() == VISIBLE;
    }
}
