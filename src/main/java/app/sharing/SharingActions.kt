package app.sharing

import app.mvi.Action

/** Export the document as PDF and open the share sheet for it. */
data object SharePdfAction : Action

/** Export the document's pages as JPG images and open the share sheet for them. */
data object ShareImagesAction : Action

/** Sharing is over (shared, or given up after the paywall): the sheet closes. */
data object FinishAction : Action

/** Exporting or opening the share sheet failed. */
class ErrorAction : Action

/** Exporting needs a subscription: open the paywall. */
data object OpenPaywallAction : Action
