/*
 * Holds one object in target, chosen by the constructor that ran, and each callback or helper
 * casts target back to the type it expects, so a method works only on an instance built from the
 * matching constructor. Some constructors pick a camera device or capture session wrapper by SDK
 * level. Others look up quirks, build a logger or list, restore a Parcel from Base64, or acquire a
 * content provider client. The overrides then pass camera, renderer, billing, key, message and
 * content provider events to that stored object. Target is set once and never reassigned, so that
 * pairing lasts for the instance's whole life.
 */
package compat2

import app.documents.flow.CollectFlow
import app.documents.flow.ConstantValueFlow
import flow.FlowOps

import quirks.QuirkSet

import composeutil.KeyConversions
import composeutil.PackedValues

import format.DataFormat

import android.app.Application
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.params.DynamicRangeProfiles
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import android.util.Base64
import android.util.Log
import android.view.KeyEvent

import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.lifecycle.f0_2

import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.o0_2

import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.sentry.W0_2

import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

import org.w3c.dom.Node

import app.camera4.CaptureInfo

import media.IndexedTask
import media.RendererListener
import media.SurfaceRenderer

import session.AeModeSupport
import session.ProcessingSession

import keymapping.KeyCommandMapper
import keymapping.KeyEventMatcher

import result.ActivityOutcome
import result.ResultCallback
import futures.FutureListener
import camera.CameraEventListener
import fonts.ContentQuery
import messages.MessageListener

import cameracompat.CameraCharacteristicsWrapper
import cameracompat.CameraDeviceApi23
import cameracompat.CameraDeviceApi24
import cameracompat.CameraDeviceApi28
import cameracompat.CameraDeviceHandlerWrapper
import cameracompat.CaptureSessionApi28
import cameracompat.CaptureSessionHandlerWrapper
import dynamicrange.DynamicRangesApi33
import dynamicrange.DynamicRangesDefaults
import app.support.NetLog
import support.StateChecks
import cameratype.CameraImplementation
import viewcontrol.ViewControllerHolder
import app.barcode.scanning.EmitTextCoroutine
import app.pages.ByteImageSaver
import app.flow.SwitchingFlow
import app.barcode.ErrorLoggingSuspendLambda
import keys.KeyType
import textunit.UnitType
import textunit.UnitValues
import mediautil.NullChecks
import dispatch.SurfaceEventTask
import logs.ClassLogger
import logs.ClassLoggers
import tagging.LogTag
import executor.ExecutorWrapper

/**
 * Wraps a single object and implements several callbacks and helpers on top of it;
 * which members apply depends on the constructor that was used.
 */
open class CompatWrapper : ResultCallback, RendererListener, FutureListener, CameraEventListener,
    KeyCommandMapper, ContentQuery, MessageListener {
    /**
     * Set exactly once by whichever constructor ran; its runtime type decides which methods can be
     * called without a ClassCastException.
     */
    @JvmField
    val target: Any?

    constructor(format: DataFormat) { target = format }

    /**
     * Stores the value as is, including null; query, close and shouldUseTorch cast target to a
     * nullable type and treat null as "nothing to do".
     */
    constructor(value: Any?) { target = value }

    constructor(application: Application) { target = application }

    constructor(node: Node) { target = node }

    /**
     * The executor argument is not stored; target starts as a fresh counter at zero.
     */
    constructor(executor: ExecutorWrapper) { target = AtomicInteger(0) }

    /** 18 and 20 look up a quirk; any other number takes the legacy AE FPS range, if present. */
    constructor(quirks: QuirkSet, number: Int) {
        // With 20, target holds the torch quirk that shouldUseTorch casts back; with 18 it holds
        // the session-closed quirk. Any other number stores the legacy quirk's a field, or null
        // when that quirk is absent, not the quirk itself.
        when (number) {
            18 -> target = quirks.find(CaptureSessionOnClosedNotCalledQuirk::class.java)
            20 -> target = quirks.find(TorchFlashRequiredFor3aUpdateQuirk::class.java)
            else -> target = (quirks.find(AeFpsRangeLegacyQuirk::class.java) as AeFpsRangeLegacyQuirk?)?.a
        }
    }

    constructor(cameraCaptureSession: CameraCaptureSession, handler: Handler?) {
        // From API 28 the session wrapper gets null instead of a handler wrapper, so the handler
        // argument only matters below 28.
        target = if (Build.VERSION.SDK_INT >= 28) {
            CaptureSessionApi28(cameraCaptureSession, null)
        } else {
            W0_2(cameraCaptureSession, CaptureSessionHandlerWrapper(handler))
        }
    }

    /** 11 creates a logger; any other number an empty copy-on-write list. */
    constructor(number: Int) {
        when (number) {
            // The !! turns a null logger lookup into a NullPointerException here; onMessage later
            // casts target to ClassLogger.
            11 -> { target = ClassLoggers.forClass(LogTag::class.java)!! }
            else -> { target = CopyOnWriteArrayList<Any>() }
        }
    }

    constructor(cameraDevice: CameraDevice, handler: Handler?) {
        // Branches go from the highest SDK down, so API 30 takes the first branch and API 25 the
        // second, and anything below 23 gets the last wrapper. Only the API 28 branch drops the
        // handler and null-checks the device.
        target = when {
            Build.VERSION.SDK_INT >= 28 -> CameraDeviceApi28(
                Objects.requireNonNull<CameraDevice>(cameraDevice), null
            )
            Build.VERSION.SDK_INT >= 24 -> CameraDeviceApi24(cameraDevice, CameraDeviceHandlerWrapper(handler))
            Build.VERSION.SDK_INT >= 23 -> CameraDeviceApi23(cameraDevice, CameraDeviceHandlerWrapper(handler))
            else -> io.sentry.internal.debugmeta.c_2(cameraDevice, CameraDeviceHandlerWrapper(handler))
        }
    }

    /** Restores a parcel from its Base64 form. */
    constructor(str: String?) {
        val obtainedParcel = Parcel.obtain()
        target = obtainedParcel
        // Flag 0 is Base64.DEFAULT; a malformed string makes decode throw an
        // IllegalArgumentException.
        val decodedBytesStr = Base64.decode(str, 0)
        obtainedParcel.unmarshall(decodedBytesStr, 0, decodedBytesStr.size)
        // Rewinds to the start so the first readPackedValue call reads the first tag byte.
        obtainedParcel.setDataPosition(0)
    }

    constructor(context: Context, contentProviderFontCriteria: Uri) {
        // The client can be null when no provider matches the Uri; query and close both handle
        // that case, and close releases it.
        target = context.contentResolver.acquireUnstableContentProviderClient(contentProviderFontCriteria)
    }

    override fun onPreviewStarted() {
        val barcodeCameraView = target as BarcodeCameraView
        // With the CameraX implementation the view's handler runs at once; any other
        // implementation posts an IndexedTask with index 16 to the same view after a 300 ms delay.
        if (barcodeCameraView.`getCameraBinding$rtu_ui_barcode_release`().b.d.d.getCameraType() == CameraImplementation.CAMERA_X) {
            BarcodeCameraView.a(barcodeCameraView)
        } else {
            barcodeCameraView.`getCameraBinding$rtu_ui_barcode_release`().b.postDelayed(IndexedTask(barcodeCameraView, 16), 300)
        }
    }

    /**
     * Stops the scanner, marks the view model as processing, then saves the image through a flow
     * that is collected on the background dispatcher.
     */
    override fun onImageCaptured(image: ByteArray, imageCaptureInfo: CaptureInfo) {
        val barcodeCameraView = target as BarcodeCameraView
        ((barcodeCameraView.`getCameraBinding$rtu_ui_barcode_release`().b.getViewController() as ViewControllerHolder).scannerView as BarcodeScannerView).d.d.p(false)
        // A missing view model throws here, after the scanner call above has already run.
        val barcodeScanningViewModel = barcodeCameraView.a
            ?: throw UninitializedPropertyAccessException("lateinit property viewModel has not been initialized")
        barcodeScanningViewModel.isProcessing.update(null, barcodeScanningViewModel.isScanning)
        val byteImageStorage = barcodeScanningViewModel.imageStorage
        val capturedData = ByteImageSaver(null, byteImageStorage, image, imageCaptureInfo.imageOrientation)
        // The single saver value is given capacity 1 and moved onto the background dispatcher, so
        // saving runs off the calling thread while EmitTextCoroutine handles what is emitted.
        val backgroundFlow = FlowOps.onContext(FlowOps.withCapacity(ConstantValueFlow(capturedData, 3), 1), barcodeScanningViewModel.dispatchers.background)
        val emitAction = EmitTextCoroutine(barcodeScanningViewModel, null)
        val onEventListenerList = CollectFlow(backgroundFlow, emitAction, 4)
        val errorHandler = ErrorLoggingSuspendLambda(3, 6, null)
        FlowOps.launchIn(SwitchingFlow(onEventListenerList, 2, errorHandler), f0_2.k(barcodeScanningViewModel))
    }

    /**
     * Modifier groups are tested in a fixed order: Ctrl+Shift, Ctrl, Shift, Alt. So
     * Ctrl+Shift+left yields 35, not the Ctrl-only 4. Within a group only the listed keys match,
     * and anything else leaves 0.
     */
    override fun getKeyCodeFor(keyEvent: KeyEvent): Int {
        var returnValue = 0
        var keyType: Long
        if (keyEvent.isShiftPressed && keyEvent.isCtrlPressed) {
            keyType = KeyConversions.fromKeyCode(keyEvent.keyCode)
            returnValue = when {
                KeyType.same(keyType, KeyEventMatcher.left) -> 35
                KeyType.same(keyType, KeyEventMatcher.right) -> 36
                KeyType.same(keyType, KeyEventMatcher.up) -> 38
                KeyType.same(keyType, KeyEventMatcher.down) -> 37
                else -> returnValue
            }
        } else if (keyEvent.isCtrlPressed) {
            keyType = KeyConversions.fromKeyCode(keyEvent.keyCode)
            returnValue = when {
                KeyType.same(keyType, KeyEventMatcher.left) -> 4
                KeyType.same(keyType, KeyEventMatcher.right) -> 3
                KeyType.same(keyType, KeyEventMatcher.up) -> 6
                KeyType.same(keyType, KeyEventMatcher.down) -> 5
                KeyType.same(keyType, KeyEventMatcher.letterH) -> 20
                KeyType.same(keyType, KeyEventMatcher.delete) -> 23
                KeyType.same(keyType, KeyEventMatcher.backspace) -> 22
                KeyType.same(keyType, KeyEventMatcher.backslash) -> 43
                else -> returnValue
            }
        } else if (keyEvent.isShiftPressed) {
            // Shift alone maps only home and end, so Shift plus any other key stays 0.
            keyType = KeyConversions.fromKeyCode(keyEvent.keyCode)
            returnValue = when {
                KeyType.same(keyType, KeyEventMatcher.home) -> 41
                KeyType.same(keyType, KeyEventMatcher.end) -> 42
                else -> returnValue
            }
        } else if (keyEvent.isAltPressed) {
            // Alt is reached only when neither Ctrl nor Shift is held; Alt+Shift+backspace lands
            // in the Shift group, matches nothing and is delegated.
            keyType = KeyConversions.fromKeyCode(keyEvent.keyCode)
            returnValue = when {
                KeyType.same(keyType, KeyEventMatcher.backspace) -> 24
                KeyType.same(keyType, KeyEventMatcher.delete) -> 25
                else -> returnValue
            }
        }

        // Zero means no match, so no local mapping may use 0, and target must be a
        // KeyCommandMapper for unmatched events.
        if(returnValue == 0) {
            //Not matched locally, delegate to the wrapped mapper
            return (target as KeyCommandMapper).getKeyCodeFor(keyEvent);
        } else {
            return returnValue;
        }
    }

    /**
     * Uses the fixed selection "query = ?" with strArray2 as its arguments and strArray1 as the
     * projection, with no sort order or cancellation signal. A missing client and a
     * RemoteException both give a null cursor; the exception is also logged.
     */
    override fun query(uri: Uri, strArray1: Array<String>?, strArray2: Array<String>): Cursor? {
        val contentProviderClient= target as ContentProviderClient?
        var cursor: Cursor? = null
        return if (contentProviderClient == null) {
            null
        } else {
            try {
                contentProviderClient.query(uri, strArray1, "query = ?", strArray2, null, null)
            } catch (e: RemoteException) {
                Log.w("FontsProvider", "Unable to query the content provider", e)
                cursor
            }
        }
    }

    /** Reads a unit tag byte, followed by a float unless the unit is unspecified. */
    fun readPackedValue(): Long {
        // Tag 1 maps to 1 shl 32 (4294967296) and tag 2 to 2 shl 32 (8589934592). Any other byte
        // maps to 0 and returns the unspecified value without reading a float.
        val parcel = target as Parcel
        val type = parcel.readByte()
        val j =
            if (type.toInt() == 1) 4294967296L else (if (type.toInt() == 2) 8589934592L else 0L)
        if (UnitType.same(j, 0L)) {
            val unitTypes = UnitValues.types
            return UnitValues.unspecified
        }
        // Only tags 1 and 2 reach here; their unit bits are combined with the next float in the
        // parcel by PackedValues.pack.
        return PackedValues.pack(j, parcel.readFloat())
    }

    /**
     * Releases the client from the Uri constructor; does nothing when that client was null.
     */
    override fun close() {
        (target as ContentProviderClient?)?.release()
    }

    /**
     * Only checks that obj is null or a Void; any other value throws on the cast.
     */
    override fun consumeVoid(obj: Any?) {
        obj as Void?
    }

    /**
     * False when no quirk was stored. Otherwise true below API 28, and from API 28 true unless
     * AeModeSupport.resolve returns 5 for the quirk's a value and 5. The result is logged before
     * it is returned.
     */
    fun shouldUseTorch(): Boolean {
        val targetFixed  = target as TorchFlashRequiredFor3aUpdateQuirk?
        val value = if (targetFixed == null) {
            false
        } else !(Build.VERSION.SDK_INT >= 28 && AeModeSupport.resolve(targetFixed.a, 5) == 5)
        NetLog.debug("UseFlashModeTorchFor3aUpdate", "shouldUseFlashModeTorch: $value")
        return value as Boolean
    }

    override fun onSurfaceReady() {
        val renderer = target as SurfaceRenderer
        // The output surface must exist before anything is posted.
        NullChecks.requireNonNull(renderer.outputSurface)
        val surface = renderer.outputSurface
        val dispatcher = renderer.eventDispatcher
        val timeScanManager = dispatcher.handler as Handler?
        if (timeScanManager != null) {
            // The timestamp is taken before posting, so the task carries the time the surface
            // became ready, not the time it runs.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            timeScanManager.post(SurfaceEventTask(dispatcher, surface, elapsedRealtime))
        }
        // Set even when the dispatcher has no handler and nothing was posted.
        renderer.surfaceNotified = true
    }

    override fun handleResult(obj: Any?) {
        var result: ActivityOutcome = obj as ActivityOutcome
        var targetProxy = target as ProxyBillingActivityV2
        val resultCode1 = result.resultCode
        val resultIntent = result.data
        // The response code is read from the result intent before anything is sent, and the
        // activity's receiver, if any, gets it with the intent's extras.
        val resultCode2 = o0_2.c(resultIntent, "ProxyBillingActivityV2").a
        targetProxy.d?.send(resultCode2, resultIntent?.extras)
        // Nothing is logged only for RESULT_OK (-1) with response code 0; for example, a cancelled
        // result (0) is logged whatever the response code.
        if (resultCode1 != -1 || resultCode2 != 0) {
            o0_2.f(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: $resultCode1 and billing's responseCode: $resultCode2"
            )
        }
        // Runs on every path, so the activity finishes after each result.
        targetProxy.finish()
    }

    override fun onMessage(message: String) {
        (target as ClassLogger).log(message)
    }

    /**
     * Logs the failure, then closes the session before releasing it.
     */
    override fun onFailure(throwable: Throwable?) {
        NetLog.error("ProcessingCaptureSession", "open session failed ", throwable)
        (target as ProcessingSession).close()
        (target as ProcessingSession).release()
    }

    /**
     * Resets the renderer's frame counters with the fixed arguments 0 and 1.
     */
    override fun onSessionReset() {
        (target as SurfaceRenderer).updateFrameCounters(0, 1)
    }

    /**
     * A new wrapper is built only on API 33+ when the profiles key is non-null; an older SDK or a
     * missing key returns whatever DynamicRangesDefaults.fallback holds.
     */
    companion object {
        /** Wraps the camera's dynamic range profiles on API 33+, else returns the default. */
        @JvmStatic
        fun fromCameraCharacteristics(cameraCharacteristics: CameraCharacteristicsWrapper): CompatWrapper {
            if (Build.VERSION.SDK_INT >= 33) {
                val dynamicRangeProfiles = cameraCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES) as DynamicRangeProfiles?
                if (dynamicRangeProfiles != null) {
                    // Repeats the SDK test above, so it always passes on this path.
                    StateChecks.checkState(
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        Build.VERSION.SDK_INT >= 33
                    )
                    return CompatWrapper(DynamicRangesApi33(dynamicRangeProfiles))
                }
            }
            return DynamicRangesDefaults.fallback
        }
    }
}
