package app.scan

import app.mvi.Action

/*
 * The state and actions of StateReducer's last kind (the first commit's share-sheet store,
 * QuabeTorStore in app/di4/DefinitionFactory3, starts it as (null, null, false, false)): the text
 * taken in, the last result, whether work is running and whether it has stopped.
 */

data class ScanState(val text: String?, val result: ScanResult?, val isBusy: Boolean, val isDone: Boolean)

/** What the last run left: nothing yet, a reset, or a flagged result. */
sealed interface ScanResult

object EmptyResult : ScanResult

object ResetResult : ScanResult

data class ResultFlag(val flag: Boolean) : ScanResult

/** Takes a text in; the work runs until IDLE, STOP or IdleScanAction. */
data class SetScanTextAction(val text: String) : Action

object ClearTextAction : Action

object IdleScanAction : Action

object ResultResetAction : Action

object ResultCancelAction : Action

object ResultFlagAction : Action

/** IDLE empties the result, STOP ends the work (isDone), RESTART takes it up again. */
enum class ScanCommand : Action { IDLE, STOP, RESTART }
