/*
 * Wraps a downstream collector. Each emitted value is converted with the fixed charset, options
 * and channel, and the converted result is forwarded to source, so it arrives in emit order.
 */
package decoding

import app.decode.FormatDecoder
import app.document.stream.CameraRunnable
import app.document.stream.PageStorageSettings
import kotlinx.coroutines.flow.FlowCollector
import io.ktor.utils.io.ByteReadChannel
import java.nio.charset.Charset
import reflect.typeinfo.TypeInfo

internal class TextDecodingFlow(
    val source: FlowCollector<Any?>,
    val charset: Charset,
    val options: TypeInfo,
    val channel: ByteReadChannel,
    val kind: Int
) : FlowCollector<Any?> {
    /**
     * Kind 0 expects a CameraRunnable; any other kind expects a value that is both
     * PageStorageSettings and FormatDecoder.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> source.emit(((value as CameraRunnable)).run(charset, options, channel))
            else -> source.emit(((value as PageStorageSettings) as FormatDecoder).decode(charset, options, channel))
        }
    }
}
