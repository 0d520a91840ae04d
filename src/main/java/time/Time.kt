package time

/** Milliseconds since the epoch. */
fun nowEpochMillis(): Long = System.currentTimeMillis()
