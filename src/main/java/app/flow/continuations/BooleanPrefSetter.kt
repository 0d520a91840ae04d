/*
 * Wraps Editor.putBoolean as a function object that returns the editor putBoolean gives back, so
 * further writes can be chained before commit or apply.
 */
package app.flow.continuations

import android.content.SharedPreferences

class BooleanPrefSetter : (SharedPreferences.Editor, String?, Boolean) -> SharedPreferences.Editor {
    override fun invoke(editor: SharedPreferences.Editor, key: String?, value: Boolean): SharedPreferences.Editor {
        return editor.putBoolean(key, value)
    }

    companion object {
        @JvmField
        val putBooleanFunction = BooleanPrefSetter()
    }
}
