// Stand-in for the Architecture Components' ViewModelStore (android.arch.lifecycle): the view models of one activity.
package android.arch.lifecycle;

import java.util.HashMap;

public class ViewModelStore
{
    final HashMap<String, ViewModel> map = new HashMap<>();

    public final void clear()
    {
        for (ViewModel viewModel : map.values()) viewModel.onCleared();
        map.clear();
    }
}
