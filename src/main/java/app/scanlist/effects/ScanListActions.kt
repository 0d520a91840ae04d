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

/** Export to an office format, behind the paywall. */
object ShowWordDocsGateAction : DocumentAction

object ShowPowerPointGateAction : DocumentAction

object ShowExcelGateAction : DocumentAction
