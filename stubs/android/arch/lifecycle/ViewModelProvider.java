// Stand-in for the Architecture Components' ViewModelProvider (android.arch.lifecycle): one instance per class in a store.
package android.arch.lifecycle;

import android.app.Application;

public class ViewModelProvider
{
    private final ViewModelStore store;
    private final Application application;

    ViewModelProvider(ViewModelStore store, Application application)
    {
        this.store = store;
        this.application = application;
    }

    public <T extends ViewModel> T get(Class<T> modelClass)
    {
        // The key is getName, so local classes work here. The library keys by canonical name and
        // rejects them.
        ViewModel viewModel = store.map.get(modelClass.getName());
        if (viewModel == null)
        {
            try
            {
                viewModel = AndroidViewModel.class.isAssignableFrom(modelClass)
                        ? modelClass.getConstructor(Application.class).newInstance(application)
                        : modelClass.getConstructor().newInstance();
            }
            catch (ReflectiveOperationException e)
            {
                throw new RuntimeException(e);
            }
            store.map.put(modelClass.getName(), viewModel);
        }
        return modelClass.cast(viewModel);
    }
}
