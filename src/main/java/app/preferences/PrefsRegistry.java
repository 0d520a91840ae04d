/*
 * Process-wide registry listing two SharedPrefsAccessor instances, built with arguments 0 and 1,
 * in that order.
 */
package app.preferences;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class PrefsRegistry {
    public static final PrefsRegistry INSTANCE = new PrefsRegistry();
    public static final ArrayList providers = CollectionsKt.arrayListOf(new PrefsAccessor[]{new SharedPrefsAccessor(0), new SharedPrefsAccessor(1)});
}
