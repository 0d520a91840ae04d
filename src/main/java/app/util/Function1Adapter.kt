package app.util

import java.util.function.Function
import kotlin.jvm.functions.Function1 as KotlinFunction1

// Bridges a Kotlin function to a java.util.function.Function.
class Function1Adapter(val function1: KotlinFunction1<Any?, Any?>) : Function<Any?, Any?> {
    /**
     * Forwards the argument unchanged and returns the function's result as is.
     */
    override fun apply(o: Any?): Any? {
        return function1.invoke(o)
    }
}
