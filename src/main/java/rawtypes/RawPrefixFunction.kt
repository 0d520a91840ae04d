/*
 * Returns its argument, cast to String, prefixed with "(raw) ".
 */
package rawtypes

import kotlin.jvm.functions.Function1

internal object RawPrefixFunction : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any = "(raw) ${p1 as String}"
}
