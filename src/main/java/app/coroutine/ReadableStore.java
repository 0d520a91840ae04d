/*
 * Declares read access to a name-keyed store: one value or all values per name, the name and key
 * sets, a frozen flag, and per-entry iteration through a two-argument callback.
 */
package app.coroutine;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function2;

public interface ReadableStore {
    boolean isEmpty();

    boolean isFrozen();

    Set names();

    Set keys();

    String valueOf(String name);

    List valuesOf(String name);

    void forEachEntry(Function2 function2);
}
