/*
 * Implements a camera screen that reads the machine-readable zone (MRZ). It inflates a layout,
 * wires the cancel, flash and permission buttons, and feeds camera frames to an MRZ analyzer whose
 * results go to the view model. `bindViewModel` must run before any button click or
 * `setFlashChecked`, because these read the lateinit `cameraViewModel`. That call attaches the
 * analyzer and collects three flows in the view tree's lifecycle scope: one keeps the flash toggle
 * and torch in step, and one shows or hides the permission overlay. Detaching from the window
 * stops the camera preview.
 */
package io.gallero.sdk.ui.view.mrz

import app.camera.CameraPermissionViewModel
import app.camera.CameraStateSource
import app.util2.ScanResult
import camera.CameraModule
import app.camera4.CameraPreviewMode
import lorlatro.MrzFrameAnalyzer
import lorlatro.MrzListener
import lorlatro.LorlaTro
import app.support.syncOverlayWidth

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import mrzcamera.CameraViewModel
import mrzcamera.MrzCameraViewModel

import io.gallero.sdk.AspectRatio
import com.quarinix.scanner.R

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import mrzbinding.MrzCameraViewBinding
import mrzbinding.MrzDescriptionBinding

import permissionbinding.CameraPermissionBinding

import orientation.CameraOrientationMode

/**
 * Implements `MrzListener` so the frame analyzer's results arrive in `onScanResult`. The layout
 * returned by `getLayoutRes` must contain every view the bindings expect.
 */
open class MRZCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), MrzListener {
    val cameraBinding: MrzCameraViewBinding
    val descriptionBinding: MrzDescriptionBinding
    val permissionBinding: CameraPermissionBinding
    /**
     * Assigned only in `bindViewModel`. Reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var cameraViewModel: CameraViewModel
    /**
     * Not assigned in this class. The enable-camera click casts it to `CameraPermissionViewModel`,
     * so it must be set to that type before that click.
     */
    lateinit var permissionViewModel: CameraStateSource
    private var lorlaTroHandler: MrzFrameAnalyzer?= null

    companion object {
        private val DEFAULT_ASPECT_RATIO = AspectRatio(296.0, 60.0)
    }

    init {
        val layoutInflater = LayoutInflater.from(context)
        // The binding is attached to the layout's root container, not to this view itself
        val view: View = layoutInflater.inflate(getLayoutRes(), this, true).findViewById<View>(2131361944)!!

        cameraBinding = MrzCameraViewBinding.bind(view)
        descriptionBinding = MrzDescriptionBinding.bind(cameraBinding.root)
        permissionBinding = cameraBinding.cameraPermissionView
        cameraBinding.btnCancel.setOnClickListener { cameraViewModel.onCloseClick() }
        cameraBinding.btnFlash.setOnClickListener {
            cameraViewModel.run { onFlashClick() }
            // The flashState collector has already applied the new state; this applies it again.
            setFlashChecked(cameraBinding.btnFlash.isChecked)
        }
        cameraBinding.btnFlash.run {
            // `INVISIBLE` rather than `GONE` keeps the button's space in the toolbar layout.
            visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.INVISIBLE
        }
        val permissionClickListener = View.OnClickListener { (permissionViewModel as CameraPermissionViewModel).requestCameraPermissionCheck() }
        permissionBinding.enableCameraButton.setOnClickListener(permissionClickListener)

        cameraBinding.finderOverlay.run {
            setRequiredAspectRatios(listOf(DEFAULT_ASPECT_RATIO))
            syncOverlayWidth(cameraBinding.cameraTopToolbar)
        }
    }

    open fun getLayoutRes(): Int = R.layout.sbsdk_mrz_camera_view

    private fun setLorlaTro(lorlaTro: LorlaTro) {
        val cameraView = cameraBinding.galleroCameraView
        // Reuse an analyzer already attached to the camera view, if there is one
        val lorlaTroHandler = cameraView.getFrameHandler(MrzFrameAnalyzer::class.java) as MrzFrameAnalyzer?
            ?: MrzFrameAnalyzer(lorlaTro)
        cameraView.addFrameHandler(lorlaTroHandler)

        this.lorlaTroHandler = lorlaTroHandler

        // After registration, each analyzed result is delivered to `onScanResult` on this view.
        lorlaTroHandler.registerMrzListener(this)
    }

    final override fun onScanResult(result: ScanResult): Boolean {
        (cameraViewModel as MrzCameraViewModel).handleScanResult(result)
        // Returns false for every result after handing it to the view model.
        return false
    }

    fun bindViewModel(viewModel: MrzCameraViewModel) {
        cameraViewModel = viewModel
        setLorlaTro(viewModel.lorlaTro)
        // If the view is not yet attached to a lifecycle owner, no collectors start. The flash and
        // permission UI then stay as they are, while the analyzer is still set up.
        val lifecycleOwner = findViewTreeLifecycleOwner()
        lifecycleOwner?.let { owner ->
            val scope = owner.lifecycleScope
            viewModel.isFlashAvailable
                .onEach { available ->
                    if (available) {
                        // When flash becomes available, the toggle's current checked state is
                        // pushed through to the torch.
                        setFlashChecked(cameraBinding.btnFlash.isChecked)
                    }
                }
                .launchIn(scope)

            viewModel.permissionState
                .onEach { granted ->
                    permissionBinding.root.visibility = if (granted) View.GONE else View.VISIBLE
                }
                .launchIn(scope)

            viewModel.flashState
                .onEach { enabled ->
                    setFlashChecked(enabled)
                }
                .launchIn(scope)
        }
    }

    /**
     * Sets whether the device's flash is enabled or disabled.
     * @param checked `true` switches on the device's torch, `false` switches it off.
     */
    fun setFlashChecked(checked: Boolean) {
        // If flash is unavailable, the toggle and the torch both stay unchanged, whatever
        // `checked` is.
        if ((cameraViewModel as MrzCameraViewModel).isFlashAvailable.value) {
            cameraBinding.btnFlash.isChecked = checked
            cameraBinding.galleroCameraView.setTorchEnabled(checked)
        }
    }

    final override fun onDetachedFromWindow() {
        // The preview is stopped before the superclass detaches the view.
        cameraBinding.galleroCameraView.stopPreview()
        super.onDetachedFromWindow()
    }

    open fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.galleroCameraView.setCameraModule(cameraModule)
    }

    open fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Only these two modes exist here, so the `when` covers every case.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> cameraBinding.galleroCameraView.lockToPortrait()
            CameraOrientationMode.LANDSCAPE -> cameraBinding.galleroCameraView.lockToLandscape()
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraBinding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }
}
