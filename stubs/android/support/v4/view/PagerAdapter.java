// Stand-in for the support library's PagerAdapter (android.support.v4.view): what a ViewPager asks of its pages.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter
{
    ViewPager pager;

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    public float getPageWidth(int position)
    {
        return 1f;
    }

    public void startUpdate(ViewGroup container) {}

    public void finishUpdate(ViewGroup container) {}

    public void notifyDataSetChanged()
    {
        // Only requests a new layout, unlike the library, which notifies its registered data set
        // observers.
        if (pager != null) pager.requestLayout();
    }
}
