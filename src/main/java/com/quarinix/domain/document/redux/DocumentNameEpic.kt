/*
 * Builds an epic that turns gateway name updates and document actions into a single merged stream
 * of output actions. The gateway's name stream is collected on the io dispatcher and becomes
 * SetNameAction values. Each StartEditAction takes one state snapshot, saves its edited name
 * through the gateway when that name is not blank, and then yields ProcessingDoneAction.
 * TapRenameAction only logs an analytics event.
 */
package com.quarinix.domain.document.redux

import app.action.ProcessingDoneAction
import app.analytics.EventLogger
import app.util2.trackEvent
import app.flow.ignoreElements
import app.mvi.Action
import com.quarinix.domain.document.DocumentContentGateway
import app.flow6.Constants
import document.DocumentNameState
import document.SetNameAction
import documents.StartEditAction
import document.OpenRenameDialogAction as TapRenameAction
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import app.mvi.Epic

inline fun <S> documentNameEpic(
    documentContentGateway: DocumentContentGateway,
    dispatchers: Constants,
    crossinline docNameState: (S) -> DocumentNameState
): Epic<S, Action> = Epic { states, actions ->
    val names = documentContentGateway.observeName().flowOn(dispatchers.io)
    // A null name becomes an empty string, so SetNameAction never carries null.
    val setNameActions = names.map { docName -> SetNameAction(name = docName.orEmpty()) }

    // The state current at StartEditAction (the store reduces before its epics see the action)
    // holds the edited name to save.
    val rename = actions
        .filterIsInstance<StartEditAction>()
        .flatMapLatest { states.take(1) }

    // Each StartEditAction yields one ProcessingDoneAction, whether or not a name was saved.
    val observedEdit = rename
        .onEach {
            val name = docNameState(it).editedDocumentName
            // Null, empty and whitespace-only names skip the save, so a name of "  " is never
            // written.
            if (name != null && name.isNotBlank()) {
                documentContentGateway.setName(name)
            }
        }
        .flowOn(dispatchers.io)
        .map { ProcessingDoneAction.INSTANCE }

    // Matches by equality with the aliased object.
    val analytics = actions.filter { it == TapRenameAction }
        .onEach {
            EventLogger.trackEvent("Tap rename document")
        }
    val sideEffects = analytics.ignoreElements<Action>()

    merge(setNameActions, observedEdit, sideEffects)
}
