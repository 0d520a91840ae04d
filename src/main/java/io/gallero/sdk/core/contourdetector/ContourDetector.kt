/*
 * Wraps a native contour detector whose lifetime is managed by AutoDisposingHandle. The ctor
 * override creates the native instance, choosing the edge-based or ML-based variant, and
 * configureNative pushes the stored Config onto it through applyConfig. Each setter first replaces
 * the Kotlin-side Config and then forwards the same value to the live native instance. Detection
 * methods get the native pointer from runDisposing and pass it to external functions, either
 * directly or through DataDetectTask and FileDetectTask. Those tasks decode encoded input into
 * ARGB_8888 bitmaps before detecting on them.
 */
package io.gallero.sdk.core.contourdetector

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import app.nativehandle.AutoDisposingHandle
import io.gallero.sdk.AspectRatio
import java.io.IOException

class ContourDetector(private val contourDetectorType: Type) : AutoDisposingHandle() {
    companion object {
        @JvmStatic
        fun createBitmapFromEncodedData(data: ByteArray): Bitmap {
            // Requests ARGB_8888 with dithering off, so every decoded image reaches the native
            // detector with the same 32-bit pixel layout.
            val decodeOptions = BitmapFactory.Options()
            decodeOptions.inDither = false
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
            return BitmapFactory.decodeByteArray(data, 0, data.size, decodeOptions)
        }

        @JvmStatic
        fun createBitmapFromEncodedFile(fileName: String?): Bitmap {
            val decodeOptions = BitmapFactory.Options()
            decodeOptions.inDither = false
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
            val bitmap = BitmapFactory.decodeFile(fileName, decodeOptions)
            // decodeFile returns null for a missing or undecodable file, and that null is turned
            // into an IOException here.
            return bitmap ?: throw IOException("Can't open Bitmap")
        }
    }

    /**
     * Kotlin-side copy of the detector settings, so they can be replayed onto a native instance in
     * applyConfig; rectOfInterest defaults to the rectangle spanning 0 to 1 on both axes.
     */
    data class Config(
        val acceptedSizeScore: Double = 80.0,
        val acceptedAngleScore: Double = 75.0,
        val acceptedBrightnessThreshold: Int = 50,
        val requiredAspectRatios: List<PageAspectRatio> = emptyList(),
        val rectOfInterest: RectF = RectF(0f, 0f, 1.0f, 1.0f)
    )

    enum class Type {
        EDGE_BASED,
        ML_BASED
    }

    /**
     * Each setter replaces this with a copy rather than mutating it, so applyConfig reads one
     * consistent snapshot.
     */
    private var config = Config()

    /**
     * Sends every stored setting to the native instance. The rect goes as left, top, width and
     * height, e.g. RectF(0.1, 0.2, 0.9, 0.8) is sent as 0.1, 0.2, 0.8, 0.6.
     */
    private fun applyConfig(nativeImplPtr: Long) {
        setAcceptedSizeScore(nativeImplPtr, config.acceptedSizeScore)
        setAcceptedAngleScore(nativeImplPtr, config.acceptedAngleScore)
        setAcceptedBrightnessThreshold(nativeImplPtr, config.acceptedBrightnessThreshold)
        setRequiredAspectRatios(nativeImplPtr, config.requiredAspectRatios)
        setRectOfInterest(
            nativeImplPtr,
            config.rectOfInterest.left.toDouble(),
            config.rectOfInterest.top.toDouble(),
            config.rectOfInterest.width().toDouble(),
            config.rectOfInterest.height().toDouble()
        )
    }

    /**
     * Returns 0 when native creation fails; the no-argument ctor override checks for that.
     */
    private external fun ctor(useMlBased: Boolean): Long
    private external fun detectNV21(
        ptr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int
    ): DetectionResult

    /**
     * The area is passed as left, top, width and height within the width x height frame, and
     * orientation is forwarded unchanged.
     */
    private external fun detectNV21InArea(
        ptr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        areaLeft: Int,
        areaTop: Int,
        areaWidth: Int,
        areaHeight: Int,
        orientation: Int
    ): DetectionResult

    /**
     * Public because DataDetectTask and FileDetectTask call it with the pointer they receive from
     * runDisposing.
     */
    external fun detect(ptr: Long, bitmap: Bitmap): DetectionResult
    private external fun resetPolygonHistory(ptr: Long)
    private external fun setAcceptedAngleScore(ptr: Long, acceptedAngleScore: Double)
    private external fun setAcceptedBrightnessThreshold(
        ptr: Long,
        acceptedBrightnessThreshold: Int
    )

    private external fun setAcceptedSizeScore(ptr: Long, acceptedSizeScore: Double)
    private external fun setRectOfInterest(
        ptr: Long,
        x: Double,
        y: Double,
        width: Double,
        height: Double
    )

    private external fun setRequiredAspectRatios(
        ptr: Long,
        requiredAspectRatios: List<PageAspectRatio>
    )

    /**
     * Reapplies the whole stored config, so the native instance gets the latest values set through
     * the setters.
     */
    override fun configureNative(nativeImplPtr: Long) {
        applyConfig(nativeImplPtr)
    }

    override fun ctor(): Long {
        val ptr = ctor(contourDetectorType == Type.ML_BASED)
        // A zero pointer means the native side could not create its resources, so this fails at
        // once instead of handing 0 to later native calls.
        if (ptr == 0L) {
            throw IllegalStateException("Failed to create native resources.")
        }
        return ptr
    }

    override external fun dtor(nativeImplPtr: Long)

    @Synchronized
    fun detect(nv21: ByteArray, width: Int, height: Int): DetectionResult = runDisposing {
        detectNV21(
            it,
            nv21,
            width,
            height
        )
    }

    /**
     * Detects document inside [finderRect] of the NV21 frame.
     */
    fun detectInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect
    ): DetectionResult = runDisposing {
        // finderRect is converted from left/top/right/bottom to left/top/width/height, e.g.
        // Rect(100, 200, 500, 800) becomes 100, 200, 400, 600.
        detectNV21InArea(
            it,
            nv21,
            width,
            height,
            finderRect.left,
            finderRect.top,
            finderRect.width(),
            finderRect.height(),
            orientation
        )
    }

    @Synchronized
    fun resetPolygonHistory() = runDisposing { resetPolygonHistory(it) }

    @Synchronized
    fun setAcceptedAngleScore(value: Double) {
        // Storing the value first means a later configureNative call applies it too, and the same
        // value is then forwarded to the current native instance.
        config = config.copy(acceptedAngleScore = value)

        runDisposing { ptr -> setAcceptedAngleScore(ptr, value) }
    }


    @Synchronized
    fun setAcceptedBrightnessThreshold(value: Int) {
        config = config.copy(acceptedBrightnessThreshold = value)
        runDisposing { ptr -> setAcceptedBrightnessThreshold(ptr, value) }
    }

    @Synchronized
    fun setAcceptedSizeScore(value: Double) {
        config = config.copy(acceptedSizeScore = value)
        runDisposing { ptr -> setAcceptedSizeScore(ptr, value) }
    }

    @Synchronized
    fun setRectOfInterest(rectOfInterest: RectF) {
        config = config.copy(rectOfInterest = rectOfInterest)
        runDisposing { ptr ->
            setRectOfInterest(
                ptr,
                rectOfInterest.left.toDouble(),
                rectOfInterest.top.toDouble(),
                rectOfInterest.width().toDouble(),
                rectOfInterest.height().toDouble()
            )
        }
    }

    @Synchronized
    fun setRequiredAspectRatios(requiredPageAspectRatios: List<AspectRatio>) {
        // Converts each public AspectRatio to a PageAspectRatio with the same width and height.
        // The mapping runs again for the native call, producing a separate list.
        config = config.copy(requiredAspectRatios = requiredPageAspectRatios.map { PageAspectRatio(it.width, it.height) })

        runDisposing { ptr -> setRequiredAspectRatios(ptr, requiredPageAspectRatios.map { PageAspectRatio(it.width, it.height) }) }
    }

    /**
     * Detects document in encoded image data
     */
    @Synchronized
    fun detect(data: ByteArray): DetectionResult {
        // DataDetectTask decodes the bytes, runs detection on the resulting bitmap and recycles
        // it.
        return runDisposing(DataDetectTask(data, this))
    }

    /**
     * Detects document in an image loaded from file
     */
    @Synchronized
    fun detect(fileName: String): DetectionResult {
        // FileDetectTask does the same for a file path; an unreadable file ends in an IOException
        // from createBitmapFromEncodedFile.
        return runDisposing(FileDetectTask(fileName, this))
    }

    /**
     * Detects document in bitmap
     */
    @Synchronized
    fun detect(bitmap: Bitmap) = runDisposing { detect(it, bitmap) }
}
