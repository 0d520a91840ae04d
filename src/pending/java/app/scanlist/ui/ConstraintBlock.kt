/*
 * Supplies constraint lambdas that take no outside inputs. The variant fixed at construction
 * selects one of three blocks on each invoke, and the companion exposes one shared instance per
 * variant, which callers can cache without tracking anything.
 */
package app.scanlist.ui

/**
 * Constraint blocks that only link to the parent; [variant] selects the block.
 */
class ConstraintBlock(
    val variant: Int,
) : (Y1.b_2) -> Unit {

    override fun invoke(scope: Y1.b_2) {
        // Only variant 0 sets a dimension to a fixed 102F value through S1.e_2, with the other
        // dimension set to "spread"; variant 1 sets no dimension at all.
        when (variant) {
            0 -> {
                val top = scope.e
                val parent = scope.c
                unnamed.a_2.j(top, parent.d, 0.0F, 6)
                val parentStart = parent.c
                unnamed.a_2.k(scope.d, parentStart, 0.0F, 6)
                val parentEnd = parent.e
                unnamed.a_2.k(scope.f, parentEnd, 0.0F, 6)
                val width = S1.e_2(102F)
                scope.a(Y1.k(width, null))
                scope.b(Y1.k(null, "spread"))
            }
            1 -> {
                val end = scope.f
                val parent = scope.c
                unnamed.a_2.k(end, parent.e, 0.0F, 6)
                val parentTop = parent.d
                unnamed.a_2.j(scope.e, parentTop, 0.0F, 6)
            }
            else -> {
                // Centers the element in the parent on both axes.
                val parent = scope.c
                val parentStart = parent.c
                val margin = 0F
                scope.d.A(parentStart, margin, margin)
                scope.f.A(parent.e, margin, margin)
                val state = scope.b
                state.J("hRtlBias", c2.e_2(0.5F))
                scope.e.t(parent.d, margin, margin)
                scope.g.t(parent.f, margin, margin)
                state.J("vBias", c2.e_2(0.5F))
            }
        }
    }

    companion object {
        @JvmField
        val THUMBNAIL = ConstraintBlock(0)

        @JvmField
        val TOP_END = ConstraintBlock(1)

        /**
         * CENTERED uses variant 2, but any value other than 0 or 1 would reach the same else
         * block.
         */
        @JvmField
        val CENTERED = ConstraintBlock(2)
    }
}
