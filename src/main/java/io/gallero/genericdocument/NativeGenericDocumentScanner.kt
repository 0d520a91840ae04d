/*
 * Wraps a native generic-document scanner in a handle; each external call gets its native pointer
 * through runDisposing. The scan methods pass a Bitmap, JPEG bytes or an NV21 frame, plus an
 * orientation and a recognize flag, to native code and return its GenericDocumentScanResult. Each
 * setter stores its setting in a Kotlin field and also sends it to native code, so configureNative
 * can replay the accepted types, excluded fields and accumulation settings onto a new native
 * instance. Settings still null are skipped. Every public method is @Synchronized, so calls on one
 * instance run one at a time.
 */
package io.gallero.genericdocument

import android.graphics.Bitmap
import android.graphics.Rect
import app.nativehandle.AutoDisposingHandle
import io.gallero.genericdocument.entity.GenericDocumentScanResult
import io.gallero.genericdocument.entity.ResultAccumulationConfig
import io.gallero.genericdocument.entity.RootDocumentType

class NativeGenericDocumentScanner : AutoDisposingHandle() {
    @Synchronized
    fun clear() {
        // The native reset goes through runDisposing as a bound reference to clearNative, the same
        // path the scans use; the stored settings fields are left as they are.
        runDisposing(this::clearNative)
    }

    override external fun ctor(): Long

    // Re-applies the stored settings to a freshly created native instance.
    override fun configureNative(nativeImplPtr: Long) {
        acceptedDocumentTypes?.let {
            // Document types reach native code as enum constant names, so renaming a
            // RootDocumentType constant changes the string the native side receives.
            setAcceptedDocumentTypesNative(nativeImplPtr, it.map { it.name })
        }
        excludedFieldTypes?.let {
            // The set becomes a list because the native signature takes List<String>; its order
            // follows the set's iteration order.
            setExcludedFieldTypesNative(nativeImplPtr, it.toList())
        }
        accumulationConfig?.let {
            setAccumulationConfigurationNative(
                nativeImplPtr,
                it.minConfirmations,
                it.minConfidenceForStableField,
                it.autoClearThreshold
            )
        }
    }

    @Synchronized
    fun scanBitmap(
        bitmap: Bitmap,
        shouldRecognize: Boolean,
        orientation: Int
    ): GenericDocumentScanResult = runDisposing {
        jniScanBitmap(it, bitmap, shouldRecognize, orientation)
    }

    private external fun jniScanBitmap(
        nativePtr: Long,
        bitmap: Bitmap,
        shouldRecognize: Boolean,
        orientation: Int
    ): GenericDocumentScanResult

    @Synchronized
    fun scanJpeg(
        jpeg: ByteArray,
        shouldRecognize: Boolean,
        orientation: Int
    ): GenericDocumentScanResult = runDisposing {
        jniScanJpeg(it, jpeg, shouldRecognize, orientation)
    }

    private external fun jniScanJpeg(
        nativePtr: Long,
        jpeg: ByteArray,
        shouldRecognize: Boolean,
        orientation: Int
    ): GenericDocumentScanResult

    /**
     * Since shouldRecognize comes after the defaulted orientation and finderRect, a Kotlin caller
     * who leaves those two out must pass shouldRecognize by name.
     */
    @Synchronized
    fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int = 0,
        finderRect: Rect? = null,
        shouldRecognize: Boolean,
    ): GenericDocumentScanResult = runDisposing {
        jniScanNv21(it, nv21, width, height, orientation, finderRect, shouldRecognize)
    }

    private external fun jniScanNv21(
        nativePtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?,
        shouldRecognize: Boolean,
    ): GenericDocumentScanResult

    @Synchronized
    fun setAcceptedDocumentTypes(acceptedDocumentTypes: List<RootDocumentType>) {
        // The value is stored before the native call so that configureNative can apply it again to
        // a new native instance.
        this.acceptedDocumentTypes = acceptedDocumentTypes
        runDisposing { setAcceptedDocumentTypesNative(it, acceptedDocumentTypes.map { it.name }) }
    }

    private external fun setAcceptedDocumentTypesNative(
        nativePtr: Long,
        acceptedDocumentTypes: List<String>
    )

    @JvmField
    var acceptedDocumentTypes: List<RootDocumentType>? = null

    @Synchronized
    fun setAccumulationConfiguration(config: ResultAccumulationConfig) {
        this.accumulationConfig = config;
        runDisposing {
            // The config is unpacked into primitives in the order minConfirmations,
            // minConfidenceForStableField, autoClearThreshold, which matches the external
            // function's parameters.
            setAccumulationConfigurationNative(
                it,
                config.minConfirmations,
                config.minConfidenceForStableField,
                config.autoClearThreshold
            )
        }
    }

    private external fun setAccumulationConfigurationNative(
        nativePtr: Long,
        minConfirmations: Int,
        minConfidenceForStableField: Float,
        autoClearThreshold: Int
    )

    @JvmField
    var accumulationConfig: ResultAccumulationConfig? = null

    @Synchronized
    fun setExcludedFieldTypes(excludedFieldTypes: Set<String>) {
        this.excludedFieldTypes = excludedFieldTypes;
        runDisposing {
            setExcludedFieldTypesNative(
                it,
                excludedFieldTypes.toList()
            )
        }
    }

    private external fun setExcludedFieldTypesNative(
        nativePtr: Long,
        excludedFieldTypes: List<String>
    )

    @JvmField
    var excludedFieldTypes: Set<String>? = null

    private external fun clearNative(nativePtr: Long)

    override external fun dtor(nativeImplPtr: Long)
}
