package layout

import app.mvi.Action
import com.quarinix.domain.document.page.PageFormat

/** Choose [format] for the selected page. */
data class SetFormatAction(val format: PageFormat) : Action
