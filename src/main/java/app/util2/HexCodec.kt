package app.util2

/**
 * Writes numbers as lowercase hex digits into ASCII byte buffers.
 */
object HexCodec {
    private val DIGITS = "0123456789abcdef".toByteArray(Charsets.US_ASCII)

    /**
     * Writes the low [byteCount] bytes of [value] as 2 * [byteCount] hex digits into [dst] from
     * [offset], most significant digit first.
     */
    @JvmStatic
    fun writeHex(value: Long, dst: ByteArray, offset: Int, byteCount: Int) {
        var rest = value
        for (i in offset + 2 * byteCount - 1 downTo offset) {
            dst[i] = DIGITS[(rest and 0xF).toInt()]
            rest = rest ushr 4
        }
    }
}
