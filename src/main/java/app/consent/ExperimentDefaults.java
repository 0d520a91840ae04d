/*
 * Builds a fixed list of value accessors once, when the class loads: four PreferenceValueCodec
 * instances made with 3, 4, 5 and 6, followed by the entries of StorageRegistry.providers.
 */
package app.consent;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

import app.preferences.PreferenceValueCodec;
import app.preferences.StorageRegistry;
import app.preferences.ValueAccessor;

public abstract class ExperimentDefaults {

    public static final ArrayList defaults;

    static {
        ValueAccessor.registry.getClass();
        ArrayList arrayList = StorageRegistry.providers;
        // The result is a new list, so providers added to StorageRegistry after this class loads
        // never appear in defaults.
        defaults = new ArrayList(CollectionsKt.plus((Collection) CollectionsKt.listOf(new ValueAccessor[]{new PreferenceValueCodec(3), new PreferenceValueCodec(4), new PreferenceValueCodec(5), new PreferenceValueCodec(6)}), (Iterable) arrayList));
    }
}
