/*
 * Turns types into strings through the given DescriptorRendererImpl, with kind choosing what the
 * input is. With kind 0 it takes a TypeProjection: a star projection gives "*", an invariant one
 * gives just the rendered type, and any other variance is written before the type with a space.
 * Every other kind renders a KotlinType directly.
 */
package renderer.options

import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererImpl
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.Variance

class TypeProjectionRenderer(
    @JvmField val renderer: DescriptorRendererImpl,
    @JvmField val kind: Int,
) : Function1<Any?, String> {
    override fun invoke(
        p1: Any?,
    ): String {
        when (kind) {
            0 -> {
                val it = p1 as TypeProjection
                return if (it.isStarProjection) {
                    "*"
                } else {
                    val renderType = renderer.renderType(it.type)
                    if (it.projectionKind == Variance.INVARIANT) renderType
                    else "${it.projectionKind} $renderType"
                }
            }

            else -> {
                val it = p1 as KotlinType
                return renderer.renderType(it)
            }
        }
    }
}
