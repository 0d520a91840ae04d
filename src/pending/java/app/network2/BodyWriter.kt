/*
 * Copies a Ktor outgoing request body into a Java OutputStream, choosing the copy path by content
 * kind and closing the stream afterwards.
 */
package app.network2

import Bd.c_2
import Dd.x_2

import io.ktor.client.call.UnsupportedContentTypeException
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.jvm.javaio.copyTo
import io.ktor.utils.io.writer

import kotlinx.coroutines.GlobalScope

import java.io.OutputStream

import kotlin.coroutines.CoroutineContext

abstract class BodyWriter {
	companion object {
		@JvmField
		val supportedTypes = listOf(x_2.b, x_2.e)

		@JvmStatic
		suspend fun writeBody(body: OutgoingContent, stream: OutputStream, context: CoroutineContext) {
			// use closes the stream on return and on any exception, including the unsupported-type
			// throw below.
			stream.use {
				when (body) {
					is OutgoingContent.ByteArrayContent -> {
						it.write(body.bytes())
					}

					is OutgoingContent.WriteChannelContent -> {
						// The content writes into a channel in its own coroutine; the channel is piped into the stream
						GlobalScope.writer(context)
						{
							body.writeTo(channel)
						}.channel.copyTo(it)
					}

					is OutgoingContent.ReadChannelContent -> {
						// The body's read channel is drained into the stream until it closes.
						body.readFrom().copyTo(it)
					}

					is c_2 -> {

					}

					else -> throw UnsupportedContentTypeException(body)
				}
			}
		}
	}
}
