// Stand-in for the support library's FragmentTransaction (android.support.v4.app): wraps the platform transaction.
package android.support.v4.app;

public class FragmentTransaction
{
    private final android.app.FragmentTransaction t;

    FragmentTransaction(android.app.FragmentTransaction t)
    {
        this.t = t;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment)
    {
        t.add(containerViewId, fragment.host());
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment)
    {
        t.replace(containerViewId, fragment.host());
        return this;
    }

    public FragmentTransaction remove(Fragment fragment)
    {
        t.remove(fragment.host());
        return this;
    }

    public FragmentTransaction addToBackStack(String name)
    {
        t.addToBackStack(name);
        return this;
    }

    public int commit()
    {
        return t.commit();
    }

    public int commitAllowingStateLoss()
    {
        return t.commitAllowingStateLoss();
    }
}
