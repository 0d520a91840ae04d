package app.decode

import app.document.stream.Decoder
import kotlinx.coroutines.flow.Flow
import channel.checkpoint
import coroutines.Dispatchers
import coroutines.withContext
import decoding.DecodingException
import format.DocumentFormat
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import reflect.typeinfo.TypeInfo
import serialization.internal.ByteWriter
import java.nio.charset.Charset
import kotlin.coroutines.cancellation.CancellationException

class FormatDecoder(@JvmField val format: DocumentFormat) : Decoder {

    @JvmField
    val cache = LinkedHashMap<Charset, FlowState>()

    override suspend fun decode(charset: Charset, typeInfo: TypeInfo, content: ByteReadChannel): Any? {
        // Only UTF-8 content decoded as Sequence is handled; anything else returns null so that
        // another decoder can take it.
        if (charset != Charsets.UTF_8 || typeInfo.type != Sequence::class) return null
        // Any failure in decoding other than cancellation, including one thrown on the IO
        // dispatcher, is rethrown as DecodingException with the original as cause.
        return runCatching {
            withContext(Dispatchers.IO) {
                decodeBlock(content, typeInfo, format)
            }
        }.getOrElse { ex ->
            if (ex is CancellationException) throw ex
            throw DecodingException("Illegal input: " + ex.message, ex)
        }
    }

    // Writes the per-charset prefix, then every collected element, then the closing bytes.
    suspend fun decodeInto(flow: Flow<*>, writer: ByteWriter, charset: Charset, channel: ByteWriteChannel) {
        // One FlowState is made per charset on first use and then reused.
        val state = cache.getOrPut(charset) { FlowState(charset) }
        checkpoint(channel, state.prefix)
        flow.collect(FlowCollector(channel, state, this, writer, charset))
        checkpoint(channel, state.bytes)
    }
}
