/*
 * ViewModel that relays the flow from the permission checker. Each collect call starts a new
 * collection in viewModelScope that re-emits every value on events, and the distinct variant first
 * sends ShowPermissionEvent into the two-slot cameraState buffer whenever permission is denied.
 */
package app.camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.buffer.ScanBuffer
import app.savedstate.ScannerEvent
import app.pages.CameraPermissionChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CameraPermissionViewModel(
    val checkCameraPermissionUseCase: CameraPermissionChecker
) : ViewModel(), CameraStateSource {

    val cameraState = ScanBuffer<ScannerEvent>(capacity = 2)

    /**
     * With no replay, a value emitted while nothing collects is dropped; the one extra slot lets
     * emit return without waiting on a slow collector.
     */
    val events = MutableSharedFlow<Boolean>(replay = 0, extraBufferCapacity = 1)

    fun collectPermissionState() {
        checkCameraPermissionUseCase().buffer(capacity = 1)
            .onEach { isGranted ->
                events.emit(isGranted)
            }.launchIn(viewModelScope)
    }

    fun collectDistinctPermissionState() {
        checkCameraPermissionUseCase().buffer(capacity = 1)
                .onEach { isGranted ->
                    if (!isGranted) {
                        cameraState.send(ShowPermissionEvent)
                    }

                    events.emit(isGranted)
                }
                .flowOn(Dispatchers.Main)
                .launchIn(viewModelScope)
    }

    fun requestCameraPermissionCheck() {
        viewModelScope.launch { cameraState.send(ResetEvent) }
    }
}
