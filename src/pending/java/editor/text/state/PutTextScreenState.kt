package editor.text.state

import pages.PageList

/**
 * Immutable screen snapshot; pagesCounter and textStyleState may be null.
 */
data class PutTextScreenState(
    val pages: PageList,
    val scrollEnabled: Boolean,
    val pagesCounter: String?,
    val textStyleState: TextStyleState?
)
