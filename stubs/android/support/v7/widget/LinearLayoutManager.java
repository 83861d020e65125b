// Stand-in for the RecyclerView library's LinearLayoutManager (android.support.v7.widget): a vertical list.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager
{
    public LinearLayoutManager(Context context) {}

    public int findFirstVisibleItemPosition()
    {
        return recyclerView.list.getFirstVisiblePosition();
    }
}
