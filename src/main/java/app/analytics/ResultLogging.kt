package app.analytics

/** Reports the failure of a [Result] to the error log and hands the result on unchanged. */
fun <T> Result<T>.logOnFailure(): Result<T> = onFailure { EventLogger.onError(it) }
