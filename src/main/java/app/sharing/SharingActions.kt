package app.sharing

import app.mvi.Action

/** Export the document as PDF and open the share sheet for it. */
data object SharePdfAction : Action

/** Export the document's pages as JPG images and open the share sheet for them. */
data object ShareImagesAction : Action

/** Sharing is over (shared, or the sheet dismissed): the sheet closes (StateReducer kind 6's name). */
typealias FinishAction = app.scan.ClearTextAction

/** Exporting or opening the share sheet failed: the sheet is done. */
typealias ErrorAction = app.scan.ResultFlagAction

/** Exporting needs a subscription: open the paywall. */
typealias OpenPaywallAction = app.scan.ResultResetAction
