package app.errors

/** Glide reports failures as an Exception: an Exception goes as it is, any other Throwable wrapped. */
fun Throwable.toException(): Exception = this as? Exception ?: Exception(this)
