package throwable

import java.lang.reflect.Method

/**
 * Holder of platform-specific suppression logic.
 */

object SuppressionHolder {
    // Throwable.addSuppressed(Throwable), found by reflection; null when it is not available
    @JvmField
    val addSuppressedMethod: Method?

    init {
        // getMethods returns only public methods, including inherited ones.
        val methods = Throwable::class.java.methods
        var addSuppressed: Method? = null

        // Only an addSuppressed overload whose single parameter is exactly Throwable is accepted,
        // and the first match wins.
        for (m in methods) {
            if (m.name == "addSuppressed") {
                val paramTypes = m.getParameterTypes()
                val t: Class<*>? = if (paramTypes.size == 1)
                    paramTypes.get(0)
                else
                    null
                if (t === Throwable::class.java) {
                    addSuppressed = m
                    break
                }
            }
        }
        this.addSuppressedMethod = addSuppressed
        // getSuppressed is looked up as well, but the result is not kept
        methods.firstOrNull { it.name == "getSuppressed" }
    }
}
