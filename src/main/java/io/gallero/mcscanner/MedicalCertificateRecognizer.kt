/*
 * Wraps a native recognizer whose handle comes from the base class: the ctor override builds it
 * from tessDataPath, and dtor releases the pointer it returned. Two private native entry points
 * take image bytes, an orientation and feature flags, and return a
 * MedicalCertificateRecognizerResultInfo. The companion's static helpers are the only callers
 * shown for them. Each helper receives the recognizer and a native instance pointer as separate
 * arguments, so the caller must supply a pointer that matches the recognizer.
 */
package io.gallero.mcscanner

import app.nativehandle.AutoDisposingHandle
import io.gallero.mcscanner.model.MedicalCertificateRecognizerResultInfo

class MedicalCertificateRecognizer(val tessDataPath: String) : AutoDisposingHandle() {
    /**
     * Forwards the argument-less override that the base class requires to the native overload,
     * passing the constructor's data path along.
     */
    override fun ctor(): Long = ctor(tessDataPath)
    private external fun ctor(tessDataPath: String): Long
    override external fun dtor(nativeImplPtr: Long)

    /**
     * Takes the native instance pointer explicitly rather than reading one from this object, and
     * is reached only through recognizeJpegWithFlags.
     */
    private external fun recognizeJpeg(
        coreInstancePtr: Long,
        bgr: ByteArray,
        orientation: Int,
        shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean,
    ): MedicalCertificateRecognizerResultInfo

    /**
     * Takes a raw NV21 frame with its width and height, plus the rectangle to search within.
     * Unlike recognizeJpeg, it has no crop flag.
     */
    private external fun recognizeInArea(
        coreInstancePtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean,
        areaLeft: Int,
        areaTop: Int,
        areaWidth: Int,
        areaHeight: Int
    ): MedicalCertificateRecognizerResultInfo

    companion object {
        /** Recognize Medical Certificate providing luminance data and area coordinates on the Image,
         *  with cropped document, patient info and barcode recognition all turned off.
         * */
        @JvmStatic
        fun recognizeInAreaWithDefaults(
            recognizer: MedicalCertificateRecognizer,
            corePtr: Long,
            nv21: ByteArray,
            width: Int,
            height: Int,
            angle: Int,
            areaLeft: Int,
            areaTop: Int,
            areaWidth: Int,
            areaHeight: Int
        ): MedicalCertificateRecognizerResultInfo {
            // The three false literals map, in order, to returnCroppedDocument,
            // recognizePatientInfo and recognizeBarcode. angle becomes orientation.
            return recognizer.recognizeInArea(
                corePtr,
                nv21,
                width,
                height,
                angle,
                false,
                false,
                false,
                areaLeft,
                areaTop,
                areaWidth,
                areaHeight
            )
        }

        /** Recognize Medical Certificate given JPEG data BGR. */
        @JvmStatic
        fun recognizeJpegWithFlags(
            recognizer: MedicalCertificateRecognizer,
            corePtr: Long,
            bgr: ByteArray,
            angle: Int,
            shouldCropDocument: Boolean,
            shouldReturnCroppedDocument: Boolean,
            shouldRecognizePatientInfo: Boolean,
            shouldRecognizeBarcode: Boolean
        ): MedicalCertificateRecognizerResultInfo {
            // Every argument passes through one-to-one in declaration order, with angle becoming
            // orientation.
            return recognizer.recognizeJpeg(
                corePtr,
                bgr,
                angle,
                shouldCropDocument,
                shouldReturnCroppedDocument,
                shouldRecognizePatientInfo,
                shouldRecognizeBarcode
            )
        }
    }
}
