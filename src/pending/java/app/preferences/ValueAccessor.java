package app.preferences;

import kotlinx.coroutines.flow.Flow;
import app.http.HttpClientFactory;
import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

public interface ValueAccessor {
    /**
     * Interface fields are implicitly static and final, so every implementation shares this
     * registry.
     */
    StorageRegistry registry = StorageRegistry.INSTANCE;
    KClass getKlass();


    /**
     * Suspend-style: returns the value, or the coroutine suspension marker while waiting.
     */
    Object readValueAsync(String path, HttpClientFactory query, Continuation continuation);
    Flow readFlow(String path, HttpClientFactory query);
    Object writeValue(Object value, String path, HttpClientFactory query, Continuation continuation);
}
