package app.scan

import app.mvi.Action

/*
 * The state and actions of StateReducer's last kind, the share sheet's store (the first commit's
 * QuabeTorStore in app/di4/DefinitionFactory3 starts it as (null, null, false, false)): the
 * document's id, the sheet's status (null while closed), whether the subscription is being checked
 * and whether an error is to be shown. app.sharing, sharing and action give them the names the
 * sheet's epics and screen use.
 */

data class ScanState(val text: String?, val result: ScanResult?, val isBusy: Boolean, val isDone: Boolean) {
    /** The names the sheet's epics read them by. */
    val documentId get() = text
    val status get() = result
}

/** The sheet's status: picking PDF or JPG (empty), at the paywall (reset), or done (flag). */
sealed interface ScanResult

object EmptyResult : ScanResult

object ResetResult : ScanResult

data class ResultFlag(val flag: Boolean) : ScanResult

/** The sheet opens for a document; the subscription check runs until IDLE, STOP or IdleScanAction. */
data class SetScanTextAction(val text: String) : Action

object ClearTextAction : Action

object IdleScanAction : Action

object ResultResetAction : Action

object ResultCancelAction : Action

class ResultFlagAction : Action

/** IDLE empties the result, STOP ends the work (isDone), RESTART takes it up again. */
enum class ScanCommand : Action { IDLE, STOP, RESTART }
