package app.support

/** The scan list's item menu: [app.scanlist.ui.EmptyDocument] when closed, or the item it is open for. */
abstract class DocumentRow
