@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.support

import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalImageVectorCache
import androidx.compose.ui.platform.LocalResourceIdCache
import androidx.compose.ui.res.ImageVectorCache
import androidx.compose.ui.res.ResourceResolutionException
import androidx.compose.ui.res.loadVectorResourceInner
import java.net.IDN
import java.net.InetAddress
import java.util.Arrays
import java.util.Locale
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object HostAndResourceUtils {
    /**
     * Decodes an IPv6 address from [input] between [pos] and [limit], or returns null if it is malformed.
     */
    fun parseIpv6Address(pos: Int, limit: Int, input: String): InetAddress? {
        var pos = pos
        var pieceIndex = 0
        // All 16 bytes start at zero, so groups covered by "::" and the reserved group need no
        // explicit write.
        var address = ByteArray(16)
        var compress = -1
        var groupOffset = -1
        cont@ while (pos < limit) {
            if (pieceIndex == address.size) {
                return null // Too many groups. (Not enough groups is checked below.)
            }
            if (pos + 2 <= limit && input.startsWith("::", pos)) {
                // Compression "::" delimiter, which is anywhere in the input, including its prefix.
                if (compress != -1) {
                    return null // Multiple "::" delimiters.
                }
                // "::" reserves one zero group before recording compress. For "1::2", compress is
                // 4 and "2" lands in bytes 4..5.
                pieceIndex += 2
                compress = pieceIndex // Record the compression location and move to the next segment.
                pos += 2
                groupOffset = pos
                if (pos == limit) { // "::" marker at the end.
                    break
                }
            } else {
                if (pieceIndex != 0) {
                    // If this isn't the beginning of the input string, require ":" as the delimiter.
                    if (!input.startsWith(":", pos)) {
                        if (input.startsWith(".", pos)) {
                            // If we see a '.', this is a mixed IPv6 and IPv4 address:
                            // drop back to the last group and decode it as IPv4 notation.
                            val ipv4Offset = pieceIndex - 2
                            var newIndex = ipv4Offset
                            while (groupOffset < limit) {
                                if (newIndex == address.size) {
                                    // Too many groups for us to handle. For instance:
                                    // 0000:0000:0000:0000:0000:0000:0000:0.1.2.3, 0000:0000:0000:0000:0000:0000:1.2.3:0000
                                    return null
                                }
                                if (newIndex != ipv4Offset) {
                                    // If this isn't the first group, expect the preceding '.'
                                    if (input[groupOffset] != '.') {
                                        return null
                                    }
                                    groupOffset++
                                }
                                var cursor = groupOffset
                                var ipv4Piece = 0
                                while (cursor < limit) {
                                    val c = input[cursor]
                                    if (c < '0' || c > '9') {
                                        break
                                    }
                                    // Disallow leading insignificant '0', for example '192.168.010.010'.
                                    if (ipv4Piece == 0 && groupOffset != cursor) {
                                        return null
                                    }
                                    ipv4Piece = ipv4Piece * 10 + (c - '0')
                                    if (ipv4Piece > 255) {
                                        return null
                                    }
                                    cursor++
                                }
                                if (cursor - groupOffset == 0) {
                                    // There are no digits between the dots.
                                    return null
                                }
                                address[newIndex++] = ipv4Piece.toByte()
                                groupOffset = cursor
                            }
                            // Exactly four dotted parts are required; together with the hex group
                            // they replace, they fill four bytes.
                            if (newIndex != ipv4Offset + 4) {
                                return null
                            } // Not enough groups
                            // 4 groups consumed from input
                            pieceIndex += 2
                            break@cont
                        } else {
                            return null // We weren't at the start, so a ':' delimiter was required.
                        }
                    }
                    pos++ // Consume the ':' delimiter prefix.
                }
                groupOffset = pos
            }
            // A group is a series of up to 4 hex digits.
            var group = 0
            i@ while (pos < limit) {
                val digit = when (val c = input[pos]) {
                    in '0'..'9' -> c - '0'
                    in 'a'..'f' -> c - 'a' + 10
                    in 'A'..'F' -> c - 'A' + 10
                    else -> break@i
                }
                group = (group shl 4) + digit
                pos++
            }
            // Five or more hex digits also end up here and are rejected by length, not by overflow
            // of group.
            val groupLength = pos - groupOffset
            if (groupLength == 0 || groupLength > 4) {
                return null // Group is the wrong size.
            }
            // We've successfully decoded a group.
            address[pieceIndex++] = (group ushr 8).and(0xff).toByte() // High byte.
            address[pieceIndex++] = group.and(0xff).toByte() // Low byte.
        }

        // All done decoding. Copy the result into an InetAddress.
        if (pieceIndex != address.size) {
            if (compress == -1) {
                return null // Address didn't have '::' to fill in the gap.
            }
            // Collapse the compressed group.
            val compressDistance = pieceIndex - compress
            System.arraycopy(address, compress, address, address.size - compressDistance, compressDistance)
            Arrays.fill(address, compress, compress + (address.size - pieceIndex), 0.toByte())
        }
        return InetAddress.getByAddress(address)
    }

    @Composable
    fun loadDrawableResource(resId: Int): Painter {
        val context = LocalContext.current
        // Read so that the resource is loaded again when the configuration changes.
        LocalConfiguration.current
        val resources = context.resources
        val resourceIdCache = LocalResourceIdCache.current
        val value = resourceIdCache.resolveResourcePath(resources, resId)
        val path = value.string
        // XML resources are parsed as vector drawables and cached per theme and resId, so each
        // vector is parsed once per theme.
        return if (path != null && path.endsWith(".xml")) {
            val theme = context.theme
            val changingConfigurations = value.changingConfigurations
            val imageVectorCache = LocalImageVectorCache.current
            val key = ImageVectorCache.Key(theme, resId)
            var entry = imageVectorCache[key]
            if (entry == null) {
                val parser = resources.getXml(resId)
                // Skip ahead to the first start tag.
                var type: Int = XmlPullParser.START_DOCUMENT
                do {
                    type = parser.next()
                } while (type != XmlPullParser.START_TAG &&
                    type != XmlPullParser.END_DOCUMENT
                )
                if (type != XmlPullParser.START_TAG) {
                    throw XmlPullParserException("No start tag found")
                }
                // Only a <vector> root is accepted; other XML drawables are rejected here.
                if (parser.name != "vector") {
                    throw IllegalArgumentException("Only VectorDrawables and rasterized asset types are supported ex. PNG, JPG, WEBP")
                }
                entry = loadVectorResourceInner(theme, resources, parser, changingConfigurations)
                imageVectorCache[key] = entry
            }
            rememberVectorPainter(entry.imageVector)
        } else {
            val theme = context.theme
            // Keyed on path, resId and theme so the bitmap is decoded again only when one of them
            // changes.
            val imageBitmap = remember(path, resId, theme) {
                try {
                    // Any non-bitmap drawable fails this cast and is reported as a
                    // ResourceResolutionException.
                    val drawable = resources.getDrawable(resId, null) as BitmapDrawable
                    drawable.bitmap.asImageBitmap()
                } catch (e: Exception) {
                    throw ResourceResolutionException("Error attempting to load resource: $path", e)
                }
            }
            BitmapPainter(imageBitmap)
        }
    }

    /**
     * Normalizes a host name. An IPv6 literal, optionally enclosed in square brackets, is
     * written in its compressed form; any other host is converted with [IDN.toASCII] and
     * lower-cased.
     *
     * @param host  a host name or literal IP address
     * @return      the normalized host name, or null if [host] is not valid
     */
    fun canonicalizeHost(host: String): String? {
        if (host.contains(":")) {
            // The input string contains a ':' which means it is most likely an IPv6 literal address.
            // The host may optionally be enclosed with '[' and ']', we want the IPv6 contents.
            val address = (if (host.startsWith("[") && host.endsWith("]")) {
                parseIpv6Address(1, host.length - 1, host)
            } else {
                parseIpv6Address(0, host.length, host)
            }) ?: return null // Not a valid, numeric IPv6 address.

            // The address is either IPv6 or IPv6-mapped IPv4.
            // An IPv6-mapped IPv4 address is canonicalized to IPv4.
            val bytes = address.address
            if (bytes.size == 16) {
                // Find the longest run of zero groups (at least two groups) to compress as "::".
                var longestRunOffset = -1
                var longestRunLength = 0
                run {
                    var i = 0
                    while (i < bytes.size) {
                        val currentRunOffset = i
                        // The i < 16 test comes first, so bytes[i + 1] is read only for an even i
                        // up to 14.
                        while (i < 16 && bytes[i] == 0.toByte() && bytes[i + 1] == 0.toByte()) {
                            i += 2
                        }
                        val currentRunLength = i - currentRunOffset
                        // Lengths are in bytes: 4 means two zero groups, so a single zero group is
                        // never compressed. The strict > keeps the first of equally long runs;
                        // "1:0:0:2:0:0:0:3" becomes "1:0:0:2::3".
                        if (currentRunLength > longestRunLength && currentRunLength >= 4) {
                            longestRunOffset = currentRunOffset
                            longestRunLength = currentRunLength
                        }
                        // Skips the non-zero group that ended the run.
                        i += 2
                    }
                }
                val result = StringBuilder()
                var i = 0
                while (i < bytes.size) {
                    // A leading run yields "::" because the next group adds its own ':' prefix,
                    // e.g. "::1".
                    if (i == longestRunOffset) {
                        result.append(':')
                        i += longestRunLength
                        // A trailing run needs a second ':' to give "1::" instead of "1:".
                        if (i == 16) {
                            result.append(':')
                        }
                    } else {
                        if (i > 0) {
                            result.append(':')
                        }
                        val group = ((bytes[i].toInt() and 0xff) shl 8) or (bytes[i + 1].toInt() and 0xff)
                        // toHexString drops leading zeros, so 0x00ab is written as "ab".
                        result.append(Integer.toHexString(group))
                        i += 2
                    }
                }
                return result.toString()
            } else if (bytes.size == 4) {
                return address.hostAddress
            } else {
                throw AssertionError("Invalid IPv6 address: '$host'")
            }
        } else {
            // The host does not contain ':', so it is treated as a host name:
            // IDN.toASCII converts unicode to ASCII, then the result is lower-cased.
            return try {
                // Locale.US keeps lower-casing independent of the device locale, for example in
                // Turkish where 'I' would not become 'i'.
                val lowercase = IDN.toASCII(host).lowercase(Locale.US)
                if (lowercase.isEmpty()) {
                    return null
                }
                for (c in lowercase) {
                    // Control characters, DEL, anything above ASCII and URL delimiter characters
                    // make the host invalid.
                    if (c <= '\u001f' || c >= '\u007f' || " #%/:?@[\\]".indexOf(c) != -1) {
                        return null // The lowercase host contains a forbidden code point.
                    }
                }
                lowercase
            } catch (iae: IllegalArgumentException) {
                null // Malformed.
            }
        }
    }
}
