/*
 * Process-wide registry holding four PreferenceValueCodec instances, built with arguments 0, 2, 1
 * and 7, in that order.
 */
package app.preferences;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class StorageRegistry {
    public static final StorageRegistry INSTANCE = new StorageRegistry();
    public static final ArrayList providers = CollectionsKt.arrayListOf(new ValueAccessor[]{new PreferenceValueCodec(0), new PreferenceValueCodec(2), new PreferenceValueCodec(1), new PreferenceValueCodec(7)});
}
