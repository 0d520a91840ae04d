package app.scanlist.ui

import app.support.DocumentRow

/** No item menu is open. */
object EmptyDocument : DocumentRow()
