package app.scanlist.effects

import app.document.actions.DocumentAction

/** The fast actions were shown or hidden on the list. */
class FastActionsVisibilityAction(val fastActionsVisible: Boolean) : DocumentAction

/**
 * A tap on an add-document button; [ScanListPaywallActor] lets it through as ShowGridAction
 * (scanner), ZoomInAction (files) or ZoomOutAction (gallery) when a new document may be made.
 */
object ScanRequestAction : DocumentAction

object ImportFilesRequestAction : DocumentAction

object ImportGalleryRequestAction : DocumentAction

/** The item menu's remove: the confirmation dialog opens for the menu's item. */
object AskRemovalAction : DocumentAction

/** The confirmation dialog closes (dismissed, or the item was deleted). */
object CloseRemovalAction : DocumentAction

/** The rename dialog's confirm: the edited name is saved. */
object SaveNameAction : DocumentAction

/** The rename dialog closes (dismissed, or the name was saved). */
object CloseNameEditAction : DocumentAction

/** The sorting sheet opens or closes. */
object ShowSortingSheetAction : DocumentAction

object HideSortingSheetAction : DocumentAction
