/*
 * Wraps byte arrays into buffer-backed values, and converts H7.m_2 values into forms that are kept
 * as is or wrapped depending on Serializable.
 */
package app.support

import java.io.Serializable
import java.nio.ByteBuffer

fun wrapped(content: ByteArray): io.ktor.utils.io.n_2 {
    val length = content.size
    return io.ktor.utils.io.n_2(ByteBuffer.wrap(content, 0, length))
}

val H7.m_2.serializable: H7.m_2
    get() = when (this) {
        is H7.p_2 -> this
        is H7.n_2 -> this
        else -> if (this is Serializable) H7.n_2(this) else H7.p_2().also { content ->
            content.a = this
        }
    }
