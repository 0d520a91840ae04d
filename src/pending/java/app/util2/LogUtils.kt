/*
 * Thin wrappers over Logger that fix the severity and, where no tag is passed, use the current
 * tag. hashLong is also defined here.
 */
package app.util2

import logging.LogTag
import logging.Logger
import logging.Severity

internal fun logDebug(message: String) {
    Logger.log(Severity.DEBUG, LogTag.current(), message, null)
}

fun hashLong(l: Long): Int {
    // This folds the high 32 bits into the low 32, as Java's Long.hashCode does.
    return (l xor (l ushr 32)).toInt()
}

fun logWarning(tag: String, message: String, e: Throwable?) {
    Logger.log(Severity.WARNING, tag, message, e)
}

internal fun logWarningWithDefaultTag(message: String) {
    logWarning(LogTag.current(), message, null)
}

internal fun logDebugWithTag(tag: String, message: String) {
    Logger.log(Severity.DEBUG, tag, message, null)
}

fun logError(message: String, e: Throwable?) {
    Logger.log(Severity.ERROR, LogTag.current(), message, e)
}
