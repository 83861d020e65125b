// Stand-in for the Architecture Components' MutableLiveData (android.arch.lifecycle): LiveData with a public setter.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T>
{
    @Override
    public void setValue(T value)
    {
        super.setValue(value);
    }
}
