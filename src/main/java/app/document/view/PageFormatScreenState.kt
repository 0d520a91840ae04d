/*
 * Holds the page format screen's state: an immutable list of page items, an optional counter text,
 * the apply-to-all flag, the scroll state and a selected format that may be null.
 */
package app.document.view

import com.quarinix.domain.document.page.PageFormat
import document.ScrollState
import kotlinx.collections.immutable.ImmutableList as b_2

public data class PageFormatScreenState(
    public final val pages: b_2<PageFormatItemState>,
    public final val pageCounter: String?,
    public final val hasApplyFilterToAllPages: Boolean,
    public final val scrollState: ScrollState,
    public final val selectedFormat: PageFormat?
)
