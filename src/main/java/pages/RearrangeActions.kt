package pages

import app.mvi.Action
import com.quarinix.domain.document.page.LayeredPage

/** The document's pages, as stored, with their signatures and texts. */
class PagesLoaded(val pages: List<LayeredPage>) : Action

/** Store the order the pages have now. */
object RefreshPages : Action

/** Add a page: the scanner opens to append it. */
object AddPage : Action

/** Asks for the current pages (answered with [PagesObserved]). */
object ObservePages : Action

class PagesObserved(val pages: List<LayeredPage>) : Action
