/*
 * Screen state: pages, scroll flag, optional counter label and optional text style.
 */
package editor.text.state

import kotlinx.collections.immutable.ImmutableList

data class PutTextScreenState(
    val pages: ImmutableList<LayeredPageState>,
    val scrollEnabled: Boolean,
    val pagesCounter: String?,
    val textStyleState: TextStyleState?
)
