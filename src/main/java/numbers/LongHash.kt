package numbers

/** The hash code of a packed colour (its ULong's, which is Long's). */
object LongHash {
    @JvmStatic
    fun of(value: Long): Int = value.toULong().hashCode()
}
