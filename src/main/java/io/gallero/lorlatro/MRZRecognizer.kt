/*
 * Runs native MRZ recognition on NV21 camera frames through two static entry points, which forward
 * to private native methods of a given recognizer instance. The native object comes from the ctor
 * and dtor overrides of the base handle class. Each recognition call takes the native pointer
 * explicitly, so the pointer passed must belong to a live instance. Results come back as a
 * nullable MRZGenericDocument.
 */
package io.gallero.lorlatro

import app.nativehandle.AutoDisposingHandle
import io.gallero.lorlatro.model.MRZGenericDocument

class MRZRecognizer : AutoDisposingHandle() {
    companion object {
        @JvmStatic
        fun recognizeDocument(
                recognizer: MRZRecognizer,
                nativeImplPtr: Long,
                nv21: ByteArray,
                width: Int,
                height: Int,
                orientation: Int): MRZGenericDocument? {
            // Forwards the whole frame unchanged, and a null native result passes straight through
            // to the caller.
            return recognizer.recognize(
                    nativeImplPtr,
                    nv21,
                    width,
                    height,
                    orientation)
        }

        @JvmStatic
        fun recognizeDocumentInArea(
                recognizer: MRZRecognizer,
                nativeImplPtr: Long,
                nv21: ByteArray,
                width: Int,
                height: Int,
                orientation: Int,
                areaLeft: Int,
                areaTop: Int,
                areaWidth: Int,
                areaHeight: Int): MRZGenericDocument? {
            // The detectMRZ flag is fixed to false here, so callers of this helper have no way to
            // turn it on.
            return recognizer.recognizeInAreaNV21(
                    nativeImplPtr,
                    nv21,
                    width,
                    height,
                    orientation,
                    areaLeft,
                    areaTop,
                    areaWidth,
                    areaHeight,
                    false)
        }
    }

    /**
     * These are native overrides of the base handle's hooks, and the Long that ctor returns has
     * the same type as the pointer the recognition methods take.
     */
    override external fun ctor(): Long
    override external fun dtor(nativeImplPtr: Long)

    private external fun recognize(
            nativeImplPtr: Long,
            nv21: ByteArray,
            width: Int,
            height: Int,
            orientation: Int): MRZGenericDocument?

    private external fun recognizeInAreaNV21(
            nativeImplPtr: Long,
            nv21: ByteArray,
            width: Int,
            height: Int,
            orientation: Int,
            areaLeft: Int,
            areaTop: Int,
            areaWidth: Int,
            areaHeight: Int,
            detectMRZ: Boolean): MRZGenericDocument?
}
