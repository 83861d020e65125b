// Stand-in for the Architecture Components' AndroidViewModel (android.arch.lifecycle): a ViewModel with the Application.
package android.arch.lifecycle;

import android.app.Application;

public class AndroidViewModel extends ViewModel
{
    private final Application application;

    public AndroidViewModel(Application application)
    {
        this.application = application;
    }

    @SuppressWarnings("unchecked")
    public <T extends Application> T getApplication()
    {
        return (T) application;
    }
}
