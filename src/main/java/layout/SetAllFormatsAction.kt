package layout

import app.mvi.Action
import com.quarinix.domain.document.page.PageFormat

/** Choose [format] for every page. */
data class SetAllFormatsAction(val format: PageFormat) : Action
