/*
 * Performs one of several small camera, surface, presenter and barcode actions, chosen by the
 * integer kind, on the target and value fixed at construction. run() switches on kind, casts
 * target and value to the types that branch expects, and acts on them; the caller decides which
 * thread runs it. Kinds 0 to 9 each have a branch, and any other kind, negatives included, opens
 * the barcode confirmation dialog. Pairing a kind with objects of other types fails with
 * ClassCastException.
 */
package camera

import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.os.Bundle
import android.util.ArrayMap
import android.view.Surface
import app.barcode.scanning.DialogState
import app.support.CameraExecutors
import app.support.FutureAdapter
import app.support.SurfaceCleaner
import barcode.BarcodeScanResult
import barcode.confirmation.BarcodeConfirmationDialog
import core.CameraListener
import core.Notification
import core.Presenter
import core.SurfaceHolder2
import core.UseCaseState
import futures.Completer
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import player.SurfaceListener
import render.TextureHolder
import scheduling.TaskScheduler
import tasks.TimedCallable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs one of several small tasks, selected by [kind], on [target] with [value].
 */
class TaskRunnable(
    val target: Any?,
    val kind: Int,
    val value: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            // Submits a session update on the view, then hands a future over the returned id,
            // together with the Completer carried in value, to TaskScheduler.propagate on a direct
            // executor.
            0 -> {
                val view = target as BaseCameraView
                val sessionId = view.submitSessionUpdate()
                val future = FutureAdapter.of(TimedCallable(view, sessionId))
                val executor = CameraExecutors.directExecutor()
                TaskScheduler.propagate(true, future, value as Completer<Void?>, executor)
            }
            // Removes the listener from both the listener set and the executor map, so neither
            // keeps an entry the other lacks.
            1 -> {
                val registry = (target as BaseCameraView).listenerRegistry
                val listeners = registry.listeners as HashSet<CameraListener>
                val listener = value as CameraListener
                listeners.remove(listener)
                (registry.listenerExecutors as ArrayMap<CameraListener, Any?>).remove(listener)
            }
            // Listeners whose onCaptureResult returns true are gathered and removed after the
            // loop, because removing from a HashSet while iterating it throws
            // ConcurrentModificationException; a listener returning false stays for the next
            // result.
            2 -> {
                val cameraView = target as CameraView
                val completed = HashSet<CaptureResultListener>()
                val listeners = cameraView.resultListeners as HashSet<CaptureResultListener>
                for (listener in listeners) {
                    if (listener.onCaptureResult(value as TotalCaptureResult)) {
                        completed.add(listener)
                    }
                }
                if (completed.isNotEmpty()) {
                    listeners.removeAll(completed)
                }
            }
            3 -> (target as Presenter).dispatch(value as Notification)
            4 -> {
                (target as Surface).release()
                (value as SurfaceTexture).release()
            }
            // Completes with false when no use case is active, otherwise with whether the attach
            // state reports that use case's id as active.
            5 -> {
                val session = target as UseCaseSession
                val useCase = session.activeUseCase
                val completer = value as Completer<Boolean>
                if (useCase == null) {
                    completer.complete(false)
                } else {
                    val useCaseId = UseCaseSession.useCaseId(useCase)
                    completer.complete(session.attachState.isActive(useCaseId))
                }
            }
            6 -> {
                val session = target as UseCaseSession
                val useCaseId = value as String
                session.debugLog("Use case $useCaseId INACTIVE", null)
                val states = session.attachState.states as LinkedHashMap<String, UseCaseState>
                if (states.containsKey(useCaseId)) {
                    val state = states[useCaseId]!!
                    state.active = false
                    // An attached use case keeps its entry and is only flagged inactive; one that
                    // is neither active nor attached is dropped.
                    if (!state.attached) {
                        states.remove(useCaseId)
                    }
                }
                // Runs even when the id was not in the map.
                session.updateCaptureSession()
            }
            7 -> {
                ((target as BaseCameraView).zoomRangeRegistry.ranges as HashSet<OpticalZoomRange>)
                    .remove(value as OpticalZoomRange)
            }
            8 -> {
                // value may be null, in which case only the surfaces are cleaned.
                SurfaceCleaner.clean((target as PreviewSession).surfaces)
                (value as SurfaceHolder2?)?.release()
            }
            9 -> {
                val holder = target as TextureHolder
                val oldTexture = holder.surfaceTexture
                val oldSurface = holder.surface
                val texture = value as SurfaceTexture
                val surface = Surface(texture)
                holder.surfaceTexture = texture
                holder.surface = surface
                // Every player is moved to the new surface before the old texture and surface are
                // released, so none is left on a released surface; the copy-on-write list iterates
                // over a snapshot.
                for (listener in holder.listeners as CopyOnWriteArrayList<SurfaceListener>) {
                    listener.player.setSurface(surface)
                }
                oldTexture?.release()
                oldSurface?.release()
            }
            else -> {
                val activity = target as BarcodeScannerActivity
                val result = value as BarcodeScanResult
                val viewModel = activity.s()
                // The dialog state becomes PENDING and the confirmation is marked visible before
                // the dialog is shown.
                viewModel.dialogState.updateState(null, DialogState.PENDING)
                viewModel.confirmationVisible.updateState(null, true)
                val configuration = activity.v
                val bundle = Bundle()
                // The dialog receives the configuration and the scan result as parcelables under
                // CONFIGURATION and BARCODE_RESULT.
                bundle.putParcelable("CONFIGURATION", configuration)
                bundle.putParcelable("BARCODE_RESULT", result)
                val dialog = BarcodeConfirmationDialog()
                dialog.arguments = bundle
                dialog.show(activity.supportFragmentManager, "BarcodeConfirmationFragmentTAG")
            }
        }
    }
}
