/*
 * Answers the fixed darkTheme flag, ignoring the Resources it is given.
 */
package app.theme

import android.content.res.Resources

class DarkModeDetector(private val darkTheme: Boolean) : (Resources) -> Boolean {
    override fun invoke(resources: Resources): Boolean {
        return darkTheme
    }
}
