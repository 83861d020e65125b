// Stand-in for the Architecture Components' LiveData (android.arch.lifecycle): a value and its observers.
package android.arch.lifecycle;

import java.util.ArrayList;

public abstract class LiveData<T>
{
    private final ArrayList<Observer<T>> observers = new ArrayList<>();
    private T value;
    private boolean set;

    public T getValue()
    {
        return value;
    }

    // A value already set is delivered at once.
    public void observeForever(Observer<T> observer)
    {
        observers.add(observer);
        if (set) observer.onChanged(value);
    }

    public void removeObserver(Observer<T> observer)
    {
        observers.remove(observer);
    }

    /**
     * No main-thread check here, unlike LiveData, which throws off the main thread.
     */
    protected void setValue(T value)
    {
        this.value = value;
        set = true;
        for (Observer<T> observer : new ArrayList<>(observers)) observer.onChanged(value);
    }
}
