package com.quarinix.domain.document.redux

import app.action.ProcessingDoneAction
import app.analytics.EventLogger
import analytics.trackEvent
import com.quarinix.domain.document.DocumentContentGateway
import app.flow6.Constants
import document.DocumentNameState
import document.SetNameAction
import documents.StartEditAction
import documents.TapRenameAction
import effects.effectFactory
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import app.mvi.Epic

inline fun <S> documentNameEpic(
    documentContentGateway: DocumentContentGateway,
    dispatchers: Constants,
    crossinline docNameState: (S) -> DocumentNameState
): Epic<S> = Epic<S> { states, actions ->
    val names = documentContentGateway.observeName().flowOn(dispatchers.io)
    // Each name the gateway reports reaches state as a SetNameAction.
    val setNameActions = names.map { docName -> SetNameAction(name = docName) }

    // Skip the state current at StartEditAction; only later state changes are saved.
    val rename = actions
        .filterIsInstance<StartEditAction>()
        .flatMapLatest { states.drop(1) }

    // Every state emission after a StartEditAction yields a ProcessingDoneAction, whether or not a
    // name was saved; a newer StartEditAction restarts the state stream.
    val observedEdit = rename
        .onEach {
            val name = docNameState(it).editedDocumentName
            // Null or blank names such as "  " are never saved, so clearing the field keeps the
            // stored name.
            if (name != null && name.isNotBlank()) {
                documentContentGateway.setName(name)
            }
        }
        .flowOn(dispatchers.io)
        .map { ProcessingDoneAction }

    val analytics = actions.filterIsInstance<TapRenameAction>()
        .onEach {
            EventLogger.trackEvent(name = "Tap rename document")
        }
    val sideEffects = analytics.effectFactory

    merge(setNameActions, observedEdit, sideEffects)
}
