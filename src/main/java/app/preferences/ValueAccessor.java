/*
 * Contract for one kind of DataStore Preferences value, addressed by key path. Reads come either
 * as a suspending call or as a Flow, writes are suspending, and getKlass tells which kind is
 * handled.
 */
package app.preferences;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

public interface ValueAccessor {
    StorageRegistry registry = StorageRegistry.INSTANCE;
    KClass getKlass();


    Object readValueAsync(String path, DataStore<Preferences> query, Continuation continuation);
    Flow readFlow(String path, DataStore<Preferences> query);
    Object writeValue(Object value, String path, DataStore<Preferences> query, Continuation continuation);
}
