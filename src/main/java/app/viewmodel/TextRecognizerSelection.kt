package app.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.events.EventEmitter
import app.events.SharedEventEmitter
import app.model.ListAction
import app.model.RatingBarState
import app.mvi.Action
import app.mvi.ActionDispatcher
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier

/**
 * The rating sheet's view model: its own Koin scope holds the sheet's store (built with this view
 * model as the store's [EventEmitter]); the store stops and the scope closes when the view model is
 * cleared.
 */
class TextRecognizerSelection(
    savedStateHandle: SavedStateHandle,
) : ViewModel(), KoinComponent, ActionDispatcher, EventEmitter by SharedEventEmitter() {

    private val scope = getKoin().createScope(toString(), TypeQualifier(TextRecognizerSelection::class))
        .also { scope -> addCloseable { scope.close() } }

    val store: ListAction = scope.get { parametersOf(this) }

    /** The sheet's state: which of its steps shows, or none. */
    @Suppress("UNCHECKED_CAST")
    val state: StateFlow<RatingBarState> = store.stateFlow() as StateFlow<RatingBarState>

    init {
        store.start()
        addCloseable { store.stop() }
    }

    override fun dispatch(action: Action) {
        store.dispatch(action)
    }
}
