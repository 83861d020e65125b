// Stand-in for the support library's FragmentManager (android.support.v4.app): wraps the platform manager.
package android.support.v4.app;

public class FragmentManager
{
    final android.app.FragmentManager fm;

    FragmentManager(android.app.FragmentManager fm)
    {
        this.fm = fm;
    }

    public FragmentTransaction beginTransaction()
    {
        return new FragmentTransaction(fm.beginTransaction());
    }

    public Fragment findFragmentById(int id)
    {
        return unwrap(fm.findFragmentById(id));
    }

    public Fragment findFragmentByTag(String tag)
    {
        return unwrap(fm.findFragmentByTag(tag));
    }

    // Platform fragments that host no support fragment (the settings screen) count as none.
    private static Fragment unwrap(android.app.Fragment f)
    {
        return f instanceof Fragment.Host ? ((Fragment.Host) f).fragment : null;
    }
}
