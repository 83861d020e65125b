// Stand-in for the support library's FragmentActivity (android.support.v4.app): a platform Activity holding the view models.
package android.support.v4.app;

import android.app.Activity;
import android.arch.lifecycle.ViewModelStore;

public class FragmentActivity extends Activity
{
    private ViewModelStore viewModelStore;

    public FragmentManager getSupportFragmentManager()
    {
        // Returns a new wrapper on every call; the support library returns the same manager each
        // time.
        return new FragmentManager(getFragmentManager());
    }

    // Kept across a configuration change; cleared when the activity finishes for good.
    public ViewModelStore getViewModelStore()
    {
        if (viewModelStore == null)
        {
            viewModelStore = (ViewModelStore) getLastNonConfigurationInstance();
            if (viewModelStore == null) viewModelStore = new ViewModelStore();
        }
        return viewModelStore;
    }

    @Override
    public Object onRetainNonConfigurationInstance()
    {
        return viewModelStore;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (viewModelStore != null && !isChangingConfigurations()) viewModelStore.clear();
    }
}
