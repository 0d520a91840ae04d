package viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cylador.QuabeTorScreenState
import app.events.EventEmitter
import app.events.SharedEventEmitter
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.mvi.start
import app.quabetor.MessageEpic
import app.scan.EmptyResult
import com.quarinix.scanner.R
import flows.FlowService
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

/**
 * The share sheet's view model: its store lives in the view model's own scope (with the view model
 * as the navigation dispatcher) and its state is mapped to what the sheet shows.
 */
class DocumentSharingViewModel : ViewModel(), EventEmitter by SharedEventEmitter(), ActionDispatcher {

    val store: DocumentSharingStore
    private val context: Context

    init {
        val service = lazy(LazyThreadSafetyMode.NONE) { GlobalContext.get().get<FlowService>() }
        addCloseable { service.value.closeScope(this) }
        val scope = service.value.createScope(this)
        store = scope.get { parametersOf(this@DocumentSharingViewModel) }
        store.messages = scope.get<MessageEpic>().act(store.actions)
        context = scope.get()
        store.start(viewModelScope)
    }

    /**
     * The sheet shows while the subscription is checked for a document and while PDF or JPG is
     * picked; the error becomes a toast message.
     */
    val state: StateFlow<QuabeTorScreenState> = store.stateFlow()
        .map { it.toScreenState() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, store.stateFlow().value.toScreenState())

    private fun app.sharing.SharingState.toScreenState() = QuabeTorScreenState(
        sharingState = takeIf { documentId != null && (isBusy || status == EmptyResult) },
        isCheckingSubs = isBusy,
        toastErrorMessage = if (isDone) context.getString(R.string.generic_error_message) else null,
    )

    override fun dispatch(action: Action) = store.dispatch(action)
}
