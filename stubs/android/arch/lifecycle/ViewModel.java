// Stand-in for the Architecture Components' ViewModel (android.arch.lifecycle): state that outlives a configuration change.
package android.arch.lifecycle;

public abstract class ViewModel
{
    protected void onCleared() {}
}
