/*
 * Holds one page object's id together with the layer and layout it is drawn with.
 */
package page.layout

import com.quarinix.domain.document.page.PageLayer
import editor.model.PageObjectLayout

data class PageObjectRegionState(
    val id: String,
    val layer: PageLayer,
    val layout: PageObjectLayout,
)
