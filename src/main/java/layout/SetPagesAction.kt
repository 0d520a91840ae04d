package layout

import app.mvi.Action
import com.quarinix.domain.document.page.LayeredPage

/** The document's pages (re)loaded: each page's stored format and layout become its choice. */
class SetPagesAction(val pages: List<LayeredPage>) : Action
