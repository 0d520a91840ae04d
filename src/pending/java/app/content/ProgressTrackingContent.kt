/*
 * Re-exposes a supported outgoing content as a single readable channel and reports read progress
 * to a listener. The channel is built once at construction. Each readFrom call wraps that same
 * channel with observe, using the delegate's length.
 */
package app.content

import channels.wrapBytes
import channels.writer
import contents.NoContent
import contents.observe
import coroutines.GlobalScope
import http.HttpProtocolVersion
import http.HttpStatusCode
import http.MediaRange
import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.CoroutineContext
import listeners.SuspendFunction
import outgoing.ByteArrayContent
import outgoing.OutgoingContent
import outgoing.ReadChannelContent
import outgoing.WriteChannelContent

/**
 * OutgoingContent implementation that tracks the progress of the content being written into
 * the specified channel computed from [delegate].
 */
class ProgressTrackingContent(
    private val delegate: OutgoingContent,
    private val callContext: CoroutineContext,
    private val listener: SuspendFunction
) : ReadChannelContent() {
    /**
     * Byte arrays are wrapped, NoContent becomes an empty channel, and a ReadChannelContent is
     * read once here. A WriteChannelContent is written by a coroutine started in GlobalScope with
     * callContext. Any other content type makes construction throw.
     */
    private val content: ByteReadChannel = when (delegate) {
        is ByteArrayContent -> delegate.bytes().wrapBytes()
        is NoContent -> ByteReadChannel.Empty
        is ReadChannelContent -> delegate.readFrom()
        is WriteChannelContent -> GlobalScope.writer(callContext, true) {
            delegate.writeTo(channel)
        }.channel
        else -> throw NoWhenBranchMatchedException()
    }

    override val contentLength: Long?
        get() = delegate.contentLength

    override fun getContentType(): MediaRange = delegate.getContentType()
    override fun getStatus(): HttpProtocolVersion = delegate.getStatus()
    override fun getHeaders(): HttpStatusCode = delegate.getHeaders()

    override fun readFrom(): ByteReadChannel {
        // The length may be null when the delegate declares none; it is passed through unchanged.
        val length = delegate.contentLength
        return observe(content, callContext, length, listener)
    }
}
