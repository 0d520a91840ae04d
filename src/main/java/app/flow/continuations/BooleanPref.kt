package app.flow.continuations

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A Boolean kept in these preferences under [key]: reads give [defValue] until a value is written,
 * writes are applied at once.
 */
fun SharedPreferences.booleanPref(key: String, defValue: Boolean): ReadWriteProperty<Any?, Boolean> =
    object : ReadWriteProperty<Any?, Boolean> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean =
            BooleanPrefGetter.getBooleanFunction(this@booleanPref, key, defValue)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) =
            BooleanPrefSetter.putBooleanFunction(edit(), key, value).apply()
    }
