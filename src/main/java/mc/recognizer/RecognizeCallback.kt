package mc.recognizer

import io.gallero.mcscanner.MedicalCertificateRecognizer

/** Passes a native handle, together with the stored image and flags, to the recognizer. */
class RecognizeCallback(
    @JvmField val recognizer: MedicalCertificateRecognizer,
    @JvmField val imageBytes: ByteArray,
    @JvmField val mode: Int,
    @JvmField val strict: Boolean,
    @JvmField val verbose: Boolean,
    @JvmField val fast: Boolean,
    @JvmField val debug: Boolean,
) : Function1<Long, Any?> {
    /**
     * Forwards the handle with every stored field, in the fixed argument order the static entry
     * point takes them.
     */
    override fun invoke(handle: Long): Any? =
        MedicalCertificateRecognizer.recognizeJpegWithFlags(
            recognizer, handle, imageBytes, mode, strict, verbose, fast, debug,
        )
}
