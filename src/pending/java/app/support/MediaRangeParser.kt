package app.support

import app.util2.ParsableByteArray
import mediatype.MediaRange
import app.camera.pipeline.ParseException

// Parses media range strings like "type/subtype" and reads transport stream timestamps
object MediaRangeParser {

    internal fun parseMediaRange(value: String): MediaRange {
        // Blank input matches any media range.
        if (value.isBlank()) return MediaRange.ANY

        // Only the first parameter set that HeaderParser returns is used.
        val mediaRangeParam = HeaderParser.parse(value).first()
        val mediaTypeAndRange = mediaRangeParam.key

        // Without a slash only "*" is accepted, so "text" fails and "*" gives ANY.
        val subt = mediaTypeAndRange.indexOf('/')
        if (subt == -1) {
            // only allow a wildcard as type
            val t = mediaTypeAndRange.trim()
            if (t == "*") return MediaRange.ANY else throw ParseException(value, 6)
        }
        val subtypeOfMimeType = mediaTypeAndRange.substring(0, subt).trim()
        if (subtypeOfMimeType.isEmpty()) throw ParseException(value, 6)
        val parentMimeType = mediaTypeAndRange.substring(subt + 1).trim()
        // do not allow blanks in the type or subtype
        if (subtypeOfMimeType.indexOf(' ') != -1 || parentMimeType.indexOf(' ') != -1) throw ParseException(value, 6)
        // A second slash is rejected, so "a/b/c" throws.
        if (parentMimeType.isEmpty() || parentMimeType.indexOf('/') != -1) throw ParseException(value, 6)
        return MediaRange(subtypeOfMimeType, parentMimeType, mediaRangeParam.v)
    }

    /**
     * Reads the PCR base from a transport stream packet.
     *
     * @param packet A [ParsableByteArray] containing the TS packet.
     * @param startOffset The offset in the packet where the TS packet starts.
     * @param pid The PID of the packets that carry the timestamp.
     * @return The 33-bit PCR base, or -9223372036854775807 if the packet carries none.
     */
    internal fun parsePacketTimestamp(packet: ParsableByteArray, startOffset: Int, pid: Int): Long {
        // Every read below advances the position, which is left wherever the last read stopped.
        packet.setPosition(startOffset)
        // Five bytes cover the 4-byte header plus the adaptation field length byte.
        if (packet.bytesLeft() < 5) {
            return -9223372036854775807L
        }
        val header = packet.readInt()
        // Transport error indicator
        if ((header and 0x800000) != 0) {
            return -9223372036854775807L
        }
        // The PID is the 13 bits above the low byte. The bytes 47 41 00 30 give 0x100, which is
        // 256.
        val packetPid = (header and 0x1FFF00) shr 8
        if (packetPid != pid) {
            return -9223372036854775807L
        }

        // Adaptation field present, long enough, and with the PCR flag set
        if ((header and 0x20) != 0 &&
            packet.readUnsignedByte() >= 7 &&
            packet.bytesLeft() >= 7 &&
            (packet.readUnsignedByte() and 0x10) == 0x10
        ) {
            val pcrBytes = ByteArray(6)
            packet.readBytes(pcrBytes, 0, 6)
            // The first four bytes give the top 32 bits and the fifth byte's high bit gives the
            // last one. The sixth byte is read but not used.
            return ((pcrBytes[0].toLong() and 0xFF) shl 25) or
                ((pcrBytes[1].toLong() and 0xFF) shl 17) or
                ((pcrBytes[2].toLong() and 0xFF) shl 9) or
                ((pcrBytes[3].toLong() and 0xFF) shl 1) or
                ((pcrBytes[4].toLong() and 0xFF) shr 7)
        }
        return -9223372036854775807L
    }
}
