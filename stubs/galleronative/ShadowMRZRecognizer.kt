// Stand-in for the scanning SDK's native library (see README "Stand-ins"): the MRZ recognizer
// behind MRZRecognizer, as a Robolectric shadow. Tesseract reads the frame (characters A-Z, 0-9,
// '<'); the machine-readable lines are picked out and their check digits verified (ICAO 9303).
package galleronative

import io.gallero.lorlatro.MRZRecognizer
import io.gallero.lorlatro.model.MRZGenericDocument
import io.gallero.lorlatro.model.MRZGenericDocument.MRZDocumentType
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(MRZRecognizer::class)
class ShadowMRZRecognizer {

    @Implementation
    protected fun ctor(): Long = NativeHandles.next()

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun recognize(nativeImplPtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): MRZGenericDocument? =
        read(Pixels.toAwt(Pixels.argbOfNv21(nv21, width, height), width, height), orientation)

    @Implementation
    protected fun recognizeInAreaNV21(
        nativeImplPtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int,
        areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int, detectMRZ: Boolean
    ): MRZGenericDocument? = read(
        Pixels.toAwt(Pixels.argbOfNv21(nv21, width, height), width, height).getSubimage(areaLeft, areaTop, areaWidth, areaHeight),
        orientation
    )

    private fun read(image: java.awt.image.BufferedImage, orientation: Int): MRZGenericDocument {
        val lines = Ocr.readMrzLines(Pixels.rotate(image, orientation))
            .map { it.replace(" ", "") }
            .filter { it.length >= 30 && it.count { c -> c == '<' } >= 2 }
        if (lines.isEmpty()) return MRZGenericDocument(false, MRZDocumentType.Undefined, "", null)
        val raw = lines.joinToString("\n")
        val type = when (lines[0][0]) {
            'P' -> MRZDocumentType.Passport
            'V' -> MRZDocumentType.Visa
            'I', 'A', 'C' -> if (lines[0].startsWith("AC") || lines[0].startsWith("CR")) MRZDocumentType.CrewMemberCertificate else MRZDocumentType.IDCard
            else -> MRZDocumentType.Undefined
        }
        return MRZGenericDocument(type != MRZDocumentType.Undefined && checkDigitsValid(lines), type, raw, null)
    }

    /** Document number, birth date and expiry check digits of a TD3 (2x44) or TD1 (3x30) zone. */
    private fun checkDigitsValid(lines: List<String>): Boolean = when {
        lines.size >= 2 && lines[1].length >= 44 -> {
            val l = lines[1]
            digit(l.substring(0, 9)) == l[9] && digit(l.substring(13, 19)) == l[19] && digit(l.substring(21, 27)) == l[27]
        }
        lines.size >= 3 && lines[0].length >= 30 && lines[1].length >= 30 -> {
            digit(lines[0].substring(5, 14)) == lines[0][14] && digit(lines[1].substring(0, 6)) == lines[1][6] &&
                digit(lines[1].substring(8, 14)) == lines[1][14]
        }
        else -> false
    }

    private fun digit(field: String): Char {
        val weights = intArrayOf(7, 3, 1)
        var sum = 0
        field.forEachIndexed { i, c ->
            val v = when (c) { in '0'..'9' -> c - '0'; in 'A'..'Z' -> c - 'A' + 10; else -> 0 }
            sum += v * weights[i % 3]
        }
        return '0' + sum % 10
    }
}
