/*
 * Ties a view model to a CropStore resolved from a Koin scope that is closed together with the
 * view model. Init order matters. The first init block resolves the store. The uiState property
 * initializer then runs. The second block restores saved state, binds the store and copies each
 * store state into uiState. UI actions go back to the same store through dispatch.
 */
package app.crop

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.crop2.AfterInit
import app.crop.text.TextRecognizerItemState
import app.crop2.CropStore as TextRecognizerStore
import app.crop2.CropStore as CropIntentHandler
import app.events.EventEmitter
import app.events.SharedEventEmitter
import app.mvi.Action
import app.mvi.ActionDispatcher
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
        // The locator runs only when the lazy value is first read. NONE skips synchronization, so
        // this lazy is read only on the thread that runs the constructor.
        val appServices = lazy(LazyThreadSafetyMode.NONE, CropServiceLocator)
        // released together with the view model
        addCloseable { appServices.value.closeScope(this) }
        // The scope is created at the first get call below. createScope receives this view model,
        // which is the same object later passed to closeScope.
        val scope by lazy(LazyThreadSafetyMode.NONE) { appServices.value.createScope(this) }
        // Both aliases name CropStore, so both fields ask the scope for the same class.
        stateStore = scope.get(TextRecognizerStore::class, null)
        intentHandler = scope.get(CropIntentHandler::class, null, null)
    }

    /**
     * Holds a default TextRecognizerItemState until the store emits. It must be declared before
     * the next init block, whose collector emits into it.
     */
    val uiState = MutableStateFlow(TextRecognizerItemState())

    init {
        // Restores the store from the SavedStateHandle, with AfterInit supplied as the initial
        // action.
        bindStateBackup(
            handler = savedStateHandle,
            store = intentHandler,
            initialAction = { AfterInit },
        )
        intentHandler.bind(viewModelScope)

        // Each store state is narrowed to page, polygon, added clockwise rotations and the
        // reset-signature flag. Collection runs in viewModelScope.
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
        // Sends UI actions to the same store whose states feed uiState.
        intentHandler.accept(action)
    }
}
