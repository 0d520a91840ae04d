/*
 * Holds small platform helpers: a clamped UTC clock reading and a walk up a context chain to its
 * Activity.
 */
package app.util4

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import java.time.Clock
import java.time.Instant

internal object AndroidUtils {
    fun nowEpochMillis(): Long {
        val now = Clock.systemUTC().instant()
        return try {
            now.toEpochMilli()
        } catch (e: ArithmeticException) {
            if (now.isAfter(Instant.EPOCH)) {
                Long.MAX_VALUE
            } else {
                Long.MIN_VALUE
            }
        }
    }

    fun findActivity(context: Context): Activity? {
        // Recursively unwraps ContextWrapper.baseContext until it reaches an Activity; a chain
        // that ends in any other context gives null.
        return when (context) {
            is Activity -> context
            is ContextWrapper -> findActivity(context.baseContext)
            else -> null
        }
    }
}
