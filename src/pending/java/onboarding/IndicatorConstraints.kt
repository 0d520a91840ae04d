package onboarding

import Y1.b_2
import Y1.k
import unnamed.ParcelableListHelper

/**
 * Constraints of the element: spread width, a 32 margin at both horizontal links
 * and a 16 margin at the vertical link.
 */
object IndicatorConstraints : Function1<b_2, Unit> {
    override fun invoke(scope: b_2) {
        scope.b(k(null, "spread"))
        val refs = scope.c
        // Both side links use the same 32 margin, so change them together to keep the element
        // symmetric.
        ParcelableListHelper.linkVerticalAnchor(scope.d, refs.c, 32f, 4)
        ParcelableListHelper.linkVerticalAnchor(scope.f, refs.e, 32f, 4)
        ParcelableListHelper.linkHorizontalAnchor(scope.g, refs.f, 16f, 4)
    }
}
