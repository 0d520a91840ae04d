/*
 * Declares a store that maps string keys to lists of values, which can be filled with putValues,
 * queried, listed and cleared, and which has a frozen flag.
 */
package app.coroutine;

import java.util.List;
import java.util.Set;

public interface MutableStore {
    void clear();

    boolean contains(String str);

    boolean isEmpty();

    boolean isFrozen();

    Set keys();

    Set names();

    void putValues(String str, Iterable iterable);

    List valuesOf(String str);
}
