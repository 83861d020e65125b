// Stand-in for the support library's FragmentStatePagerAdapter (android.support.v4.app): pages are fragments in the pager's container.
package android.support.v4.app;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;

public abstract class FragmentStatePagerAdapter extends PagerAdapter
{
    private final FragmentManager manager;
    private final HashSet<android.app.Fragment> pages = new HashSet<>();
    private android.app.FragmentTransaction transaction;

    public FragmentStatePagerAdapter(FragmentManager fm)
    {
        manager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Tagged by container and position, so a page the platform restored is taken up again.
        String tag = "page:" + container.getId() + ":" + position;
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null)
        {
            fragment = getItem(position);
            transaction().add(container.getId(), fragment.host(), tag);
        }
        pages.add(fragment.host());
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        pages.remove(((Fragment) object).host);
        // Drops the page's state; the support adapter saves it first and gives it back when that
        // position is instantiated again.
        transaction().remove(((Fragment) object).host);
    }

    // Also drops restored pages that no position took up again.
    @Override
    public void finishUpdate(ViewGroup container)
    {
        for (android.app.Fragment f : manager.fm.getFragments())
            if (f.getId() == container.getId() && !pages.contains(f)) transaction().remove(f);
        if (transaction != null) transaction.commitNowAllowingStateLoss();
        transaction = null;
    }

    private android.app.FragmentTransaction transaction()
    {
        if (transaction == null) transaction = manager.fm.beginTransaction();
        return transaction;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return ((Fragment) object).getView() == view;
    }

    public Parcelable saveState()
    {
        // Returns an empty bundle; the support adapter's state holds those saved page states.
        return new Bundle();
    }
}
