package timing

/** Wall-clock time for stored results. */
object TimeProvider {
    fun now(): Long = System.currentTimeMillis()
}
