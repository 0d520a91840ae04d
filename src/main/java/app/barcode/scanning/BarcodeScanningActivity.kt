/*
 * Base scanning screen whose subclasses supply the layout, the view-model factory and the camera
 * view. On create it shows the layout and registers the beep controller with the lifecycle. Each
 * resume wires the camera view to both view models and restarts permission event collection. Each
 * pause turns scanning off and cancels that collection.
 */
package app.barcode.scanning

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.camera.BaseScannerActivity
import app.camera.CameraPermissionViewModel
import app.common.ScanBuffer
import androidx.lifecycle.LifecycleObserver
import io.gallero.sdk.util.snap.SoundControllerImpl
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BarcodeScanningActivity : BaseScannerActivity() {

    val scanViewModel: BarcodeScanningViewModel by viewModels { factory }

    val filterViewModel: CameraPermissionViewModel by viewModels { factory }


    /**
     * Must be set before either view model is first read, because both lazy delegates build
     * through it.
     */
    lateinit var factory: ViewModelProvider.Factory
    private var eventsJob: Job? = null
    /**
     * Must be assigned before onResume runs, since onResume reads it at once.
     */
    lateinit var barcodeCameraView: BarcodeCameraView

    /** The success beep. */
    val soundController = SoundControllerImpl(this)
    abstract val layoutId: Int


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        lifecycle.addObserver(soundController as LifecycleObserver)
    }

    /**
     * Final, so this body runs on every pause: scanning goes inactive and the events job is
     * dropped before the superclass pauses.
     */
    final override fun onPause() {
        scanViewModel.scanningActive.value = false
        eventsJob?.cancel()
        eventsJob = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        barcodeCameraView.apply {
            permissionViewModel = filterViewModel
            cameraBinding.scannerView.selectionOverlayController
                .setBarcodeAppearanceDelegate(ScanBuffer(this))
            bindViewModel(scanViewModel)
        }
        filterViewModel.apply {
            // Cancels any earlier collection so repeated resumes never leave two collections
            // running.
            eventsJob?.cancel()
            eventsJob = events.onEach { }.launchIn(lifecycleScope)
            collectDistinctPermissionState()
        }
    }
}
