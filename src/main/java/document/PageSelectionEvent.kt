package document

import app.mvi.Action

/**
 * The pager settled on the page at [index]. Open: the viewer's opening on its page
 * (app.viewer.ViewerAction.Opened) is a page selection too.
 */
open class PageSelectionEvent(val index: Int) : Action
