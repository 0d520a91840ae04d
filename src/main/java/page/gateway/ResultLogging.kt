package page.gateway

import android.util.Log

/**
 * Logs the failure of a [Result] and hands the result on unchanged. Stands in here for
 * app.analytics.logOnFailure (services' package, not written yet); join the two when it is.
 */
internal fun <T> Result<T>.logOnFailure(): Result<T> = onFailure { Log.w("PageGateway", it) }
