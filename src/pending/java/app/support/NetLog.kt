package app.support

import ai.b_2
import android.os.Build
import android.util.Log
import okhttp3.CacheControl
import okhttp3.Headers

/**
 * This value is shared and mutable. At its DEBUG default, every level used here passes without
 * consulting Log.isLoggable.
 */
internal var minLevel = Log.DEBUG

/**
 * On API 25 and below, tags longer than 23 characters are cut to their first 23.
 */
internal fun truncateTag(tag: String): String =
    if (Build.VERSION.SDK_INT <= 25 && tag.length > 23) tag.substring(0, 23) else tag

/**
 * Either the shared threshold or the system's per-tag setting is enough for a message to be
 * logged.
 */
internal fun isLoggable(level: Int, tag: String): Boolean =
    minLevel <= level || Log.isLoggable(tag, level)

internal fun debug(tag: String, message: String) {
    val t = truncateTag(tag)
    if (isLoggable(Log.DEBUG, t)) Log.d(t, message)
}

internal fun warn(tag: String, message: String) {
    val t = truncateTag(tag)
    if (isLoggable(Log.WARN, t)) Log.w(t, message)
}

internal fun warnThrowable(tag: String, message: String, throwable: Throwable) {
    val t = truncateTag(tag)
    if (isLoggable(Log.WARN, t)) Log.w(t, message, throwable)
}

internal fun error(tag: String, message: String) {
    val t = truncateTag(tag)
    if (isLoggable(Log.ERROR, t)) Log.e(t, message)
}

internal fun errorThrowable(tag: String, message: String, throwable: Throwable) {
    val t = truncateTag(tag)
    if (isLoggable(Log.ERROR, t)) Log.e(t, message, throwable)
}

internal fun isDebugLoggable(tag: String): Boolean = isLoggable(Log.DEBUG, truncateTag(tag))

internal fun Headers.parseCacheControl(): CacheControl {
    var noCache = false
    var noStore = false
    var maxAgeSeconds = -1
    var sMaxAgeSeconds = -1
    var isPrivate = false
    var isPublic = false
    var mustRevalidate = false
    var maxStaleSeconds = -1
    var minFreshSeconds = -1
    var onlyIfCached = false
    var noTransform = false
    var immutable = false

    var canUseHeaderValue = true
    var headerValue: String? = null

    var i = 0
    val size = this.size
    while (i < size) {
        val fieldName = name(i)
        val value = this.value(i)

        if (fieldName.equals("Cache-Control", true)) {
            // A second Cache-Control field only drops the raw text; its directives are still
            // parsed below.
            if (headerValue != null) {
                canUseHeaderValue = false
            } else {
                headerValue = value
            }
        } else if (fieldName.equals("Pragma", true)) {
            canUseHeaderValue = false
        } else {
            // Other fields skip parsing, so the index must advance here, because the increment at
            // the end of the loop is not reached.
            i++
            continue
        }

        var pos = 0
        while (pos < value.length) {
            val tokenStart = pos
            // inline skipUntil("=,;")
            while (pos < value.length && value[pos] !in "=,;") pos++
            val directive = value.substring(tokenStart, pos).trim()

            var parameter: String? = null
            // A missing '=' means a directive without a parameter. The increment steps past the
            // separator, or past the end of the value, which ends the loop.
            if (pos == value.length || value[pos] == ',' || value[pos] == ';') {
                pos++
            } else {
                pos++ // skip '='
                // inline skipWhitespace
                while (pos < value.length && (value[pos] == ' ' || value[pos] == '\t')) pos++
                if (pos < value.length && value[pos] == '"') {
                    // A quoted parameter runs to the next quote, or to the end of the value if the
                    // quote is never closed. For max-age="60", public the scan resumes at the
                    // comma, which gives an empty directive that matches nothing, and then public.
                    pos++ // skip '"'
                    val end = value.indexOf('"', pos).let { if (it == -1) value.length else it }
                    parameter = value.substring(pos, end)
                    pos = end + 1
                } else {
                    // An unquoted parameter ends at the next comma or semicolon and is trimmed.
                    val tokenStart2 = pos
                    while (pos < value.length && value[pos] !in ",;") pos++
                    parameter = value.substring(tokenStart2, pos).trim()
                }
            }

            when {
                "no-cache".equals(directive, true) -> noCache = true
                "no-store".equals(directive, true) -> noStore = true
                "max-age".equals(directive, true) -> maxAgeSeconds = b_2.y(-1, parameter)
                "s-maxage".equals(directive, true) -> sMaxAgeSeconds = b_2.y(-1, parameter)
                "private".equals(directive, true) -> isPrivate = true
                "public".equals(directive, true) -> isPublic = true
                "must-revalidate".equals(directive, true) -> mustRevalidate = true
                "max-stale".equals(directive, true) -> maxStaleSeconds = b_2.y(Int.Companion.MAX_VALUE, parameter)
                "min-fresh".equals(directive, true) -> minFreshSeconds = b_2.y(-1, parameter)
                "only-if-cached".equals(directive, true) -> onlyIfCached = true
                "no-transform".equals(directive, true) -> noTransform = true
                "immutable".equals(directive, true) -> immutable = true
            }
        }
        i++
    }

    // This is applied after the loop because a later field can invalidate the text kept from an
    // earlier one.
    if (!canUseHeaderValue) {
        headerValue = null
    }

    return CacheControl(
        noCache = noCache,
        noStore = noStore,
        maxAgeSeconds = maxAgeSeconds,
        sMaxAgeSeconds = sMaxAgeSeconds,
        isPrivate = isPrivate,
        isPublic = isPublic,
        mustRevalidate = mustRevalidate,
        maxStaleSeconds = maxStaleSeconds,
        minFreshSeconds = minFreshSeconds,
        onlyIfCached = onlyIfCached,
        noTransform = noTransform,
        immutable = immutable,
        headerValue = headerValue,
    )
}
