/*
 * Reads and skips fields from a bit stream. The variable-length reader is used for entry counts,
 * and the skip functions step over header flags and placement blocks of several layouts, leaving
 * the reader just past them. The two preference helpers turn a missing lookup result into an
 * IllegalArgumentException that names the key tag.
 */
package app.support

import androidx.media3.common.util.Assertions
import androidx.media3.common.util.ParsableBitArray as BitReader
import com.google.common.math.IntMath as MathUtils
import kotlin.math.max
import preference.AppPreferences
import preference.ExperimentVariant
import preference.OverridablePreference
import preference.PreferenceKey
import preference.PreferenceLookup

fun PreferenceLookup.requirePreference(key: PreferenceKey): OverridablePreference {
    return getOrNull(key)
        ?: throw IllegalArgumentException("No preference for key ${key.tag}")
}

fun AppPreferences.requireTypedPreference(key: PreferenceKey): ExperimentVariant {
    return getOrNull(key)
        ?: throw IllegalArgumentException("No preference for key ${key.tag}")
}

// Reads a value that continues into the next field while the current field is all ones;
// returns -1 when fewer bits remain than the next field needs
fun readUnsignedVlc(input: BitReader, valueWidth: Int, payloadWidth: Int, extensionWidth: Int): Int {
    // Widths of at most 31 keep each 1 shl width a positive Int.
    Assertions.checkArgument(max(max(valueWidth, payloadWidth), extensionWidth) <= 31)
    // For example, a width of 5 gives an all-ones value of 31.
    val maxFirstChunk = (1 shl valueWidth) - 1
    val maxPayload = (1 shl payloadWidth) - 1
    // Rejects widths whose combined maximum does not fit into an Int
    MathUtils.checkedAdd(MathUtils.checkedAdd(maxFirstChunk, maxPayload), 1 shl extensionWidth)

    if (input.bitsLeft() < valueWidth) return -1
    val firstChunk = input.readBits(valueWidth)
    // With widths 5, 8 and 16: a first chunk of 31 followed by 10 returns 41, and a first chunk of
    // 31 followed by 255 returns 286 plus the 16-bit field.
    if (firstChunk != maxFirstChunk) return firstChunk

    if (input.bitsLeft() < payloadWidth) return -1
    val min_extievent = input.readBits(payloadWidth)
    val secondPart = firstChunk + min_extievent
    if (min_extievent != maxPayload) return secondPart

    if (input.bitsLeft() < extensionWidth) return -1
    val thirdPart = input.readBits(extensionWidth)
    return secondPart + thirdPart
}

/**
 * Eleven fixed bits are skipped first. Both flags are read before either optional field, so a set
 * first flag skips 5 bits after the second flag, and a set second flag skips 6 more.
 */
fun skipFrameHeaderFlags(input: BitReader) {
    input.skipBits(3)
    input.skipBits(8)
    val readsubtitleFlag = input.readBit()
    val isSidecarTrack = input.readBit()
    if (readsubtitleFlag) {
        input.skipBits(5)
    }
    if (isSidecarTrack) {
        input.skipBits(6)
    }
}

// Skips a placement block whose layout depends on its 2-bit type
fun skipPlacementData(input: BitReader) {
    // Type 0 skips 6 bits, type 1 skips 7 bits per entry, type 2 walks the entries one by one, and
    // type 3 stops after the count.
    val engineHighSpeedLimit: Int = input.readBits(2)
    val length_bitLength = 6
    val position_bitLength = 5
    if (engineHighSpeedLimit == 0) {
        input.skipBits(6)
        return
    }
    // A -1 result from readUnsignedVlc gives a count of 0, so types 1 and 2 then skip nothing
    // more.
    val countTotal = readUnsignedVlc(input, 5, 8, 16) + 1
    when (engineHighSpeedLimit) {
        1 -> input.skipBits(countTotal * 7)

        2 -> {
            // A set bit selects field widths 8 and 7 with multiplier 1. A clear bit keeps widths 6
            // and 5 with multiplier 5.
            val outerSubsnapshotCount: Boolean = input.readBit()
            val outerSnapshotCount = if (outerSubsnapshotCount) 1 else 5
            var isOversampling = length_bitLength
            var signalQuality = position_bitLength
            if (outerSubsnapshotCount) { signalQuality = 7 }
            if (outerSubsnapshotCount) { isOversampling = 8 }

            var mixedSizeHandling = 0
            while (mixedSizeHandling < countTotal) {
                val samplingFeatureName: Boolean = input.readBit()
                var clusterRating = 0
                if (samplingFeatureName) {
                    input.skipBits(7)
                } else {
                    // Because && short-circuits, the second field is read only when the 2-bit
                    // value is 3.
                    if (input.readBits(2) == 3 && input.readBits(signalQuality) * outerSnapshotCount != 0) {
                        input.skipBit()
                    }
                    // The scaled value decides the extra bit. For example, 36 with multiplier 5
                    // gives 180, and then no bit is skipped.
                    clusterRating = input.readBits(isOversampling) * outerSnapshotCount
                    if (clusterRating != 0 && clusterRating != 180) {
                        input.skipBit()
                    }
                    input.skipBit()
                }
                // The trailing bit is read only for values other than 0 and 180. When it is set,
                // the counter advances by two and consumes an extra entry.
                if (clusterRating != 0 && clusterRating != 180 && input.readBit()) {
                    mixedSizeHandling++
                }
                mixedSizeHandling++
            }
        }
        else -> {}
    }
}
