/*
 * Supplies Kotlin reflection built-ins through a no-argument function object, so a caller holds a
 * provider and only builds the value when it invokes it; nothing is cached, so every invoke
 * creates a fresh result.
 */
package app.builtins

import java.util.ServiceLoader
import kotlin.reflect.jvm.internal.impl.builtins.BuiltInsLoader
import kotlin.reflect.jvm.internal.impl.builtins.DefaultBuiltIns

// Mode 0 loads the BuiltInsLoader service, any other mode creates DefaultBuiltIns.
class BuiltInsProvider(@JvmField val mode: Int) : () -> Any {

    override fun invoke(): Any = when (mode) {
        0 -> {
            // Loading through BuiltInsLoader's own class loader looks up the service file where
            // that class came from, not through the thread context loader.
            val loader = ServiceLoader.load(BuiltInsLoader::class.java,
                    BuiltInsLoader::class.java.classLoader)
            // Only the first implementation found is used, and none at all throws rather than
            // returning null.
            loader.firstOrNull()
                    ?: throw IllegalStateException("No BuiltInsLoader implementation was found. Please ensure that the META-INF/services/ is not stripped from your application and that the Java virtual machine is not running under a security manager")
        }
        else -> DefaultBuiltIns()
    }

    companion object {
        @JvmField
        val LOADER = BuiltInsProvider(0)

        @JvmField
        val DEFAULT_BUILT_INS = BuiltInsProvider(1)
    }
}
