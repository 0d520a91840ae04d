/*
 * Turns each decoder it receives into a DecodedFlow or null, and always forwards that result
 * downstream.
 */
package app.document.stream

import app.content.DecodedFlow
import app.decode.DecodeBlock
import app.decode.FormatDecoder
import app.media.MediaRange
import app.support.firstArgumentType
import app.support.serializerFor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.nio.charset.Charset
import kotlin.text.Charsets

class CharsetFlowCollector(
    private val downstream: FlowCollector<DecodedFlow?>,
    private val serializer: MediaRange,
    private val charset: Charset,
    private val converter: Qd.a_2,
    private val key: Any?,
) : FlowCollector<FormatDecoder> {

    override suspend fun emit(document: FormatDecoder) {
        // Only UTF-8 together with a converter whose a is Flow::class builds a flow; any other
        // pairing, for example ISO-8859-1, forwards null.
        val converted: DecodedFlow? =
            if (charset == Charsets.UTF_8 && converter.a == Flow::class) {
                // The serializer is looked up by the converter's first type argument, within the
                // decoder's format.
                val strategy = document.format.serializer.serializerFor(converter.firstArgumentType())
                DecodedFlow(
                    decodeProcessor = DecodeBlock(document, key, strategy, charset),
                    data = serializer.rangeOf(charset)
                )
            } else null
        downstream.emit(converted)
    }
}
