/*
 * Contract for reading and writing one kind of SharedPreferences value by key path; getKlass
 * reports which kind.
 */
package app.preferences;

import android.content.SharedPreferences;
import kotlin.reflect.KClass;

public interface PrefsAccessor  {
    PrefsRegistry registry = PrefsRegistry.INSTANCE;

    KClass<?> getKlass();

    Object readPref(SharedPreferences preferences, String path);


    /**
     * The value parameter is typed Boolean, so only Boolean or null can be passed through this
     * signature.
     */
    void writePref(Boolean value, String path, SharedPreferences.Editor preferences);
}
