// Stand-in for the support library's Fragment (android.support.v4.app): a plain object hosted by a platform fragment.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment
{
    Bundle args;
    Host host;

    // The platform fragment that runs this one; it keeps the class and arguments for re-creation.
    Host host()
    {
        if (host == null)
        {
            host = new Host();
            host.fragment = this;
            Bundle b = new Bundle();
            b.putString("class", getClass().getName());
            b.putBundle("args", args);
            host.setArguments(b);
        }
        return host;
    }

    public void setArguments(Bundle args)
    {
        this.args = args;
    }

    public Bundle getArguments()
    {
        return args;
    }

    public FragmentActivity getActivity()
    {
        return host == null ? null : (FragmentActivity) host.getActivity();
    }

    public Context getContext()
    {
        return host == null ? null : host.getContext();
    }

    /**
     * Throws NullPointerException until host() has run, as do getString and startActivity; the
     * support Fragment throws IllegalStateException when not attached.
     */
    public Resources getResources()
    {
        return host.getResources();
    }

    public String getString(int resId)
    {
        return host.getString(resId);
    }

    public View getView()
    {
        return host == null ? null : host.getView();
    }

    public boolean isDetached()
    {
        return host != null && host.isDetached();
    }

    public void startActivity(Intent intent)
    {
        host.startActivity(intent);
    }

    public FragmentManager getChildFragmentManager()
    {
        // Returns a new wrapper on each call; the support library gives back the same child
        // manager every time.
        return new FragmentManager(host.getChildFragmentManager());
    }

    public void onAttach(Context context) {}

    public void onCreate(Bundle savedInstanceState) {}

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return null;
    }

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onSaveInstanceState(Bundle outState) {}

    public void onDestroyView() {}

    public void onDestroy() {}

    // A platform DialogFragment added to a container behaves as a plain fragment, so one host serves both kinds.
    public static class Host extends android.app.DialogFragment
    {
        Fragment fragment;

        @Override
        public void onAttach(Context context)
        {
            super.onAttach(context);
            if (fragment == null)
            {
                try
                {
                    fragment = (Fragment) Class.forName(getArguments().getString("class")).getConstructor().newInstance();
                }
                catch (ReflectiveOperationException e)
                {
                    throw new RuntimeException(e);
                }
                fragment.args = getArguments().getBundle("args");
                fragment.host = this;
            }
            fragment.onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            fragment.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            return fragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onStart()
        {
            super.onStart();
            fragment.onStart();
        }

        @Override
        public void onResume()
        {
            super.onResume();
            fragment.onResume();
        }

        @Override
        public void onPause()
        {
            fragment.onPause();
            super.onPause();
        }

        @Override
        public void onSaveInstanceState(Bundle outState)
        {
            super.onSaveInstanceState(outState);
            fragment.onSaveInstanceState(outState);
        }

        @Override
        public void onDestroyView()
        {
            fragment.onDestroyView();
            super.onDestroyView();
        }

        @Override
        public void onDestroy()
        {
            fragment.onDestroy();
            super.onDestroy();
        }
    }
}
