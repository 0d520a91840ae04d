/*
 * Composable button label picked by an integer kind, with one shared preset instance per label in
 * the companion.
 */
package app.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class RoundedButtonContent(private val kind: Int) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Kinds outside 0 to 2, including preset 3, render Black.
        when (kind) {
            0 -> Text("Save")
            1 -> Text("Clear")
            2 -> Text("Red")
            else -> Text("Black")
        }
    }

    companion object {
        val saveButton = RoundedButtonContent(0)
        val clearButton = RoundedButtonContent(1)
        val redButton = RoundedButtonContent(2)
        val blackButton = RoundedButtonContent(3)
    }
}
