// Stand-in for the support library's ArrayMap (android.support.v4.util): an insertion-ordered map with keyAt.
package android.support.v4.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ArrayMap<K, V> extends LinkedHashMap<K, V>
{
    public K keyAt(int index)
    {
        // The index follows insertion order here; a real ArrayMap orders its keys by hash code.
        return new ArrayList<>(keySet()).get(index);
    }
}
