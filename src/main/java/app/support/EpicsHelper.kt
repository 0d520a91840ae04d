package app.support

import app.action.ProcessingFailedAction
import app.events.BackDestination
import app.events.EventEmitter
import app.mvi.Epic
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.transform

/**
 * Epics that screens' stores share.
 */
object EpicsHelper {
    /**
     * The close epic: each [ProcessingFailedAction] (a back press, the done button) sends the
     * screen back through [navigationDispatcher]; it dispatches nothing.
     */
    @JvmStatic
    fun e(navigationDispatcher: EventEmitter): Epic<Any?, Any?> = Epic { _, actions ->
        actions.filterIsInstance<ProcessingFailedAction>().transform<ProcessingFailedAction, Any?> {
            navigationDispatcher.emit(BackDestination)
        }
    }

    /** The close epic under the name ModuleDefinitions calls it by. */
    @JvmStatic
    fun navigationEpic(navigationDispatcher: EventEmitter): Epic<Any?, Any?> = e(navigationDispatcher)
}

/** The close epic, as DefinitionFactory3 calls it on the crop screen's navigation dispatcher. */
fun EventEmitter.asQuabeTorNavigationEpic(): Epic<Any?, Any?> = EpicsHelper.e(this)
