/*
 * Has the same body as writeBytes: it forwards bytes and count unchanged to R.
 */
package app.coroutine

import io.ktor.utils.io.n_2

public suspend fun n_2.writeBytesRange(
    bytes: ByteArray,
    count: Int
) {
    this.R(bytes, count)
}
