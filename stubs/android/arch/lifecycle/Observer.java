// Stand-in for the Architecture Components' Observer (android.arch.lifecycle).
package android.arch.lifecycle;

public interface Observer<T>
{
    void onChanged(T t);
}
