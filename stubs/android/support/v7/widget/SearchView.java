// Stand-in for the AppCompat library's SearchView (android.support.v7.widget): the platform SearchView, built as a menu action view.
package android.support.v7.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView
{
    public SearchView(Context context)
    {
        super(context);
    }
}
