package app.crop

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.camera.ui.CropParamsLambda
import app.crop.text.TextRecognizerItemState
import app.crop.text.TextRecognizerStore
import app.crop2.CropIntentHandler
import app.events.EventEmitter
import app.events.SharedEventEmitter
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.scanlist.DependencyProvider
import app.scanlist.LazyReleaser
import app.util.qualifierOf
import app.util2.bind
import app.util2.bindStateBackup
import com.quarinix.feature.crop.api.CropScreenParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class CropViewModel(
    params: CropScreenParams,
    savedStateHandle: SavedStateHandle
): ViewModel(),
    EventEmitter by SharedEventEmitter(),
    ActionDispatcher {

    private val stateStore: TextRecognizerStore
    internal val intentHandler: CropIntentHandler

    init {
        val appServices = lazy(LazyThreadSafetyMode.NONE, CropServiceLocator)
        // released together with the view model
        addCloseable(LazyReleaser(appServices, this, 18))
        // Evaluating appServices.value here resolves AppServices during construction; the scope
        // itself is created on the first get.
        val scope by lazy(LazyThreadSafetyMode.NONE, DependencyProvider(this, appServices.value, 18))
        stateStore = scope.get(TextRecognizerStore::class, null)
        intentHandler = scope.get(CropIntentHandler::class, qualifierOf(this), null)
    }

    /**
     * Declared between the init blocks so it exists before the second block starts collecting into
     * it; viewModelScope may run the collector immediately.
     */
    val uiState = MutableStateFlow(TextRecognizerItemState())

    /**
     * Relies on intentHandler, which the first init block assigns; Kotlin runs init blocks and
     * property initializers in declaration order.
     */
    init {
        bindStateBackup(
            savedStateHandle = savedStateHandle,
            store = intentHandler,
            params = CropParamsLambda(params, 24),
        )
        intentHandler.bind(viewModelScope)

        intentHandler.states()
            .onEach {
                uiState.emit(
                    TextRecognizerItemState(
                        page = it.page,
                        polygon = it.polygon,
                        addedRotationTimesClockwise = it.addedRotationTimesClockwise,
                        hasResetSignatureDialog = it.hasResetSignatureDialog
                    )
                )
            }
            .launchIn(viewModelScope)
    }

    override fun dispatch(action: Action) {
        intentHandler.accept(action)
    }
}
