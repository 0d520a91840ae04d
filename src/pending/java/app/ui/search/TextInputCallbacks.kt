/*
 * Carries the text-change callback; the no-argument constructor uses DefaultTextCallback(11).
 */
package app.ui.search

import app.defaults.DefaultTextCallback

data class TextInputCallbacks(
    val onTextChanged: (String) -> Unit,
) {
    constructor() : this(DefaultTextCallback(11))
}
