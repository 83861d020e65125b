// Stand-in for the support library's ViewPager (android.support.v4.view): pages side by side, one page per swipe.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPager extends ViewGroup
{
    public interface OnPageChangeListener
    {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    private final SparseArray<Object> items = new SparseArray<>();
    private final int slop;
    private PagerAdapter adapter;
    private int current;
    private float downX, downY;

    public ViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PagerAdapter getAdapter()
    {
        return adapter;
    }

    public void setAdapter(PagerAdapter adapter)
    {
        if (this.adapter != null)
        {
            this.adapter.pager = null;
            this.adapter.startUpdate(this);
            for (int i = 0; i < items.size(); i++) this.adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
            this.adapter.finishUpdate(this);
            items.clear();
        }
        this.adapter = adapter;
        if (adapter != null) adapter.pager = this;
        current = 0;
        requestLayout();
    }

    public void setCurrentItem(int item)
    {
        if (adapter == null || adapter.getCount() == 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current) return;
        // The page changes at once, with no smooth scroll as in the library.
        current = item;
        requestLayout();
        // Listeners only ever get onPageSelected; onPageScrolled and onPageScrollStateChanged are
        // never called, unlike the library.
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).onPageSelected(item);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener)
    {
        listeners.add(listener);
    }

    public void clearOnPageChangeListeners()
    {
        listeners.clear();
    }

    private int pageWidth(int position)
    {
        return (int) (getMeasuredWidth() * adapter.getPageWidth(position));
    }

    private int left(int position)
    {
        int x = 0;
        for (int i = 0; i < position; i++) x += pageWidth(i);
        return x;
    }

    // The current page at the left edge, but never scrolled past the last page.
    private int scroll()
    {
        return Math.max(0, Math.min(left(current), left(adapter.getCount()) - getMeasuredWidth()));
    }

    private boolean inView(int position, int scroll)
    {
        int x = left(position);
        return x < scroll + getMeasuredWidth() && x + pageWidth(position) > scroll;
    }

    private int positionOf(View child)
    {
        for (int i = 0; i < items.size(); i++)
            if (adapter.isViewFromObject(child, items.valueAt(i))) return items.keyAt(i);
        return -1;
    }

    // Instantiates the pages in view and destroys the others.
    private void populate()
    {
        int count = adapter.getCount(), s = scroll();
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--)
        {
            int p = items.keyAt(i);
            if (p < count && inView(p, s)) continue;
            adapter.destroyItem(this, p, items.valueAt(i));
            items.removeAt(i);
        }
        // Only pages in view are kept, unlike the library, which by default also keeps one
        // offscreen page on each side.
        for (int p = 0; p < count; p++)
            if (items.indexOfKey(p) < 0 && inView(p, s)) items.put(p, adapter.instantiateItem(this, p));
        adapter.finishUpdate(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        if (adapter != null && getMeasuredWidth() > 0) populate();
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++)
        {
            int p = positionOf(getChildAt(i));
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(p < 0 ? 0 : pageWidth(p), MeasureSpec.EXACTLY), h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            int p = positionOf(child);
            int x = p < 0 ? 0 : left(p) - scroll();
            child.layout(x, 0, x + child.getMeasuredWidth(), b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return swipe(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        swipe(event);
        return true;
    }

    // Takes over a drag that is mostly horizontal; its release moves one page.
    private boolean swipe(MotionEvent event)
    {
        float dx = event.getX() - downX;
        boolean horizontal = Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getY() - downY);
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return horizontal;
            case MotionEvent.ACTION_UP:
                // The pages do not follow the finger during the drag; only the release changes the
                // page, by exactly one.
                if (horizontal) setCurrentItem(current + (dx < 0 ? 1 : -1));
                return horizontal;
        }
        return false;
    }
}
