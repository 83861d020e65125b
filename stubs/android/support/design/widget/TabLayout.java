// Stand-in for the design library's TabLayout (android.support.design.widget): each child from the layout is a tab.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TabLayout extends LinearLayout
{
    public interface OnTabSelectedListener
    {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab
    {
        private final TabLayout parent;
        private final int position;

        Tab(TabLayout parent, int position)
        {
            this.parent = parent;
            this.position = position;
        }

        public int getPosition()
        {
            return position;
        }

        public void select()
        {
            parent.select(this);
        }
    }

    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;

    public TabLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++)
        {
            Tab tab = new Tab(this, i);
            tabs.add(tab);
            getChildAt(i).setOnClickListener(v -> tab.select());
        }
        // A layout with no children makes this throw; the design library allows zero tabs.
        select(tabs.get(0));
    }

    public Tab getTabAt(int index)
    {
        // Throws when out of range; the design library returns null.
        return tabs.get(index);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener)
    {
        listeners.add(listener);
    }

    private void select(Tab tab)
    {
        Tab old = selected;
        selected = tab;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            child.setSelected(i == tab.position);
            child.setAlpha(child.isSelected() ? 1f : 0.5f);
        }
        for (int i = 0; i < listeners.size(); i++)
        {
            // Calls run listener by listener; the design library sends every unselect before any
            // select.
            if (old == tab)
            {
                listeners.get(i).onTabReselected(tab);
                continue;
            }
            if (old != null) listeners.get(i).onTabUnselected(old);
            listeners.get(i).onTabSelected(tab);
        }
    }
}
