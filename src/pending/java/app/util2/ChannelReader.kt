package app.util2

/**
 * ZERO-value helpers and reading a response body into bytes.
 */
object ChannelReader {

    @JvmStatic
    fun resetToZero(target: Lh.v_2) {
        target.f(Lh.a0_2.ZERO)
    }

    @JvmStatic
    fun clearToZero(target: Lh.v_2) {
        target.o(Lh.a0_2.ZERO)
    }

    // Reads the whole body channel and returns a copy of the response that holds the bytes.
    @JvmStatic
    suspend fun readChannelBytes(response: od.c_2): od.f_2 {
        val channel: io.ktor.utils.io.s_2 = response.d().c()
        // The whole channel is read into one packet before the bytes are taken out.
        val packet = R6.v4_2.c(channel)
        val bytes = S6.F7_2.b(packet as Td.d_2)
        // The new response reuses a, c() and d() from the original.
        return od.f_2(response.a, response.c(), response.d(), bytes)
    }

    @JvmStatic
    fun zeroOut(target: Lh.v_2) {
        target.e(Lh.a0_2.ZERO)
    }
}
