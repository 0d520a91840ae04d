/*
 * Builds constraint lambdas that tie an element to two references given at construction, plus the
 * scope's parent; the variant chosen at construction picks one of five blocks each time invoke
 * runs. Because firstRef and secondRef are read-only fields, an instance always uses the
 * references it was built with, so a caller holding new references needs a new instance.
 */
package app.scanlist.ui

/**
 * Constraint blocks linking an element to two other references; [variant] selects the block.
 */
class ConstraintRefBlock(
    val firstRef: Y1.c_2,
    val secondRef: Y1.c_2,
    val variant: Int,
) : (Y1.b_2) -> Unit {

    override fun invoke(scope: Y1.b_2) {
        // Variants 0 to 3 each have their own branch; any other value, such as 4, runs the else
        // block.
        when (variant) {
            0 -> {
                // The first call uses 8F against firstRef.f, and the next two share a 4F margin.
                // Every nonzero-margin call in this class passes 4 as its last argument, while the
                // zero-margin calls pass 6.
                unnamed.a_2.j(scope.e, firstRef.f, 8F, 4)
                val parentStart = scope.c.c
                val margin = 4F
                unnamed.a_2.k(scope.d, parentStart, margin, 4)
                val secondStart = secondRef.c
                unnamed.a_2.k(scope.f, secondStart, margin, 4)
                scope.b(Y1.k(null, "spread"))
            }
            1 -> {
                // Only this variant sets fixed sizes, 40F and 64F, through S1.e_2; the other
                // variants use "spread" or leave a dimension unset.
                val width = S1.e_2(40F)
                scope.a(Y1.k(width, null))
                val height = S1.e_2(64F)
                scope.b(Y1.k(height, null))
                val parentStart = scope.c.c
                unnamed.a_2.k(scope.d, parentStart, 16F, 4)
                val firstTop = firstRef.d
                unnamed.a_2.j(scope.e, firstTop, 0.0F, 6)
                val secondBottom = secondRef.f
                unnamed.a_2.j(scope.g, secondBottom, 0.0F, 6)
            }
            2 -> {
                scope.b(Y1.k(null, "spread"))
                val firstEnd = firstRef.e
                val margin = 16F
                unnamed.a_2.k(scope.d, firstEnd, margin, 4)
                val secondStart = secondRef.c
                unnamed.a_2.k(scope.f, secondStart, margin, 4)
                val parentTop = scope.c.d
                unnamed.a_2.j(scope.e, parentTop, margin, 4)
            }
            3 -> {
                // Both dimensions are "spread" here, and the element is linked to firstRef.f,
                // secondRef.d and the parent's c and e, all with zero margin.
                scope.a(Y1.k(null, "spread"))
                scope.b(Y1.k(null, "spread"))
                val firstBottom = firstRef.f
                unnamed.a_2.j(scope.e, firstBottom, 0.0F, 6)
                val secondTop = secondRef.d
                unnamed.a_2.j(scope.g, secondTop, 0.0F, 6)
                val parent = scope.c
                val parentStart = parent.c
                unnamed.a_2.k(scope.d, parentStart, 0.0F, 6)
                val parentEnd = parent.e
                unnamed.a_2.k(scope.f, parentEnd, 0.0F, 6)
            }
            else -> {
                val start = scope.d
                val firstEnd = firstRef.e
                val margin = 8F
                unnamed.a_2.k(start, firstEnd, margin, 4)
                val secondStart = secondRef.c
                unnamed.a_2.k(scope.f, secondStart, margin, 4)
                val parent = scope.c
                val parentTop = parent.d
                unnamed.a_2.j(scope.e, parentTop, 0.0F, 6)
                val parentBottom = parent.f
                unnamed.a_2.j(scope.g, parentBottom, 0.0F, 6)
                scope.b(Y1.k(null, "spread"))
            }
        }
    }
}
