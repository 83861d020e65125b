// Stand-in for the design library's NavigationView (android.support.design.widget): one clickable row per menu item.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout
{
    public interface OnNavigationItemSelectedListener
    {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        // A platform menu, filled from the layout's unnamespaced menu="@menu/..." attribute.
        menu = new PopupMenu(context, this).getMenu();
        new MenuInflater(context).inflate(attrs.getAttributeResourceValue(null, "menu", 0), menu);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setPadding(pad, pad, pad, pad);
            // Throws if no listener is set and ignores its result; the design library skips a
            // missing listener and checks the item when it returns true.
            row.setOnClickListener(v -> listener.onNavigationItemSelected(item));
            addView(row);
        }
    }

    public Menu getMenu()
    {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener)
    {
        this.listener = listener;
    }
}
