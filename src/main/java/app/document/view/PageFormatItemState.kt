/*
 * Pairs one layered page with its page format and an object layout that may be null.
 */
package app.document.view

import com.quarinix.domain.document.page.LayeredPage
import com.quarinix.domain.document.page.PageFormat
import editor.model.PageObjectLayout

public data class PageFormatItemState(
    public final val page: LayeredPage,
    public final val format: PageFormat,
    public final val layout: PageObjectLayout?
)
