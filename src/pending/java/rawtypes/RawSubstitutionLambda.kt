/*
 * Packs two unrelated callbacks behind one Function1, chosen by kind and four untyped captured
 * values. Kind 0 takes a KotlinTypeRefiner, looks up the class with the captured descriptor's
 * class id and, when a different class is found, hands it to the captured RawSubstitution with the
 * captured type and attributes. Any other kind takes a fork-point context and forks one
 * SubtypeCheck per captured subtype against the fourth captured marker.
 */
package rawtypes

import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeAttributes
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.RawSubstitution
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.getClassId
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeSystemContext
import typesystem.SubtypeCheck

internal class RawSubstitutionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    private val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val type = first as ClassDescriptor
                // A null result means no substitution: no class id, no class found across module
                // dependencies, or the same descriptor found again.
                val cid = type.getClassId() ?: return null
                val rawSimpleTypeConstructor = (p1 as KotlinTypeRefiner)
                    .findClassAcrossModuleDependencies(cid)
                    ?: return null
                if (rawSimpleTypeConstructor == type) return null

                val rawType = (second as RawSubstitution).a(
                    third as SimpleType,
                    rawSimpleTypeConstructor,
                    fourth as JavaTypeAttributes
                )
                return rawType.a as SimpleType
            }
            else -> {
                val c = p1 as TypeCheckerState.ForkPointContext
                (first as Collection<SimpleTypeMarker>).forEach { subType ->
                    c.fork(
                        SubtypeCheck(
                            second as TypeCheckerState,
                            third as TypeSystemContext,
                            subType,
                            fourth as SimpleTypeMarker
                        )
                    )
                }
                // This branch always returns Unit; its work is done by the forks.
                return Unit
            }
        }
    }
}
