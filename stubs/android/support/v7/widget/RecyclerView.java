// Stand-in for the RecyclerView library (android.support.v7.widget): adapters and view holders over a platform ListView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.HashMap;

public class RecyclerView extends FrameLayout
{
    final ListView list;
    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        list = new ListView(context);
        list.setDivider(null);
        addView(list, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setLayoutManager(LayoutManager layout)
    {
        // The layout manager is only linked back; the rows are always a vertical list.
        layout.recyclerView = this;
    }

    public void setAdapter(Adapter adapter)
    {
        this.adapter = adapter;
        list.setAdapter(adapter == null ? null : adapter.rows);
    }

    public Adapter getAdapter()
    {
        return adapter;
    }

    public void scrollToPosition(int position)
    {
        list.setSelection(position);
    }

    public void addOnScrollListener(final OnScrollListener listener)
    {
        // Each call replaces the previous listener, unlike the library, which keeps every listener
        // added.
        list.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            private int lastFirst;
            private int lastTop;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount)
            {
                if (view.getChildCount() == 0)
                    return;
                View top = view.getChildAt(0);
                // Rows are taken as equally high to turn a change of first row into pixels.
                int dy = (first - lastFirst) * top.getHeight() + lastTop - top.getTop();
                lastFirst = first;
                lastTop = top.getTop();
                if (dy != 0)
                    listener.onScrolled(RecyclerView.this, 0, dy);
            }
        });
    }

    public abstract static class OnScrollListener
    {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}
    }

    public abstract static class Adapter<VH extends ViewHolder>
    {
        // Row views are recycled by the list; each keeps the holder it was created with.
        private final HashMap<View, VH> holders = new HashMap<>();
        final BaseAdapter rows = new BaseAdapter()
        {
            @Override
            public int getCount()
            {
                return getItemCount();
            }

            @Override
            public Object getItem(int position)
            {
                return null;
            }

            @Override
            public long getItemId(int position)
            {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                VH holder = holders.get(convertView);
                if (holder == null)
                {
                    // The view type is always 0 here, unlike the library, which asks the adapter
                    // for each position's type.
                    holder = onCreateViewHolder(parent, 0);
                    holders.put(holder.itemView, holder);
                }
                onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged()
        {
            rows.notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder
    {
        public final View itemView;

        public ViewHolder(View itemView)
        {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager
    {
        RecyclerView recyclerView;
    }
}
