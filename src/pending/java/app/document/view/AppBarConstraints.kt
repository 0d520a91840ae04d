/*
 * Constraint block that ties three anchors of the scope to three anchors of scope.c, passing 0.0f
 * and 6 to each a_2 call.
 */
package app.document.view

import Y1.b_2
import unnamed.a_2

public object AppBarConstraints : Function1<b_2, Unit> {
    public override operator fun invoke(scope: b_2) {
        val parent = scope.c
        a_2.k(scope.f, parent.e, 0.0f, 6)
        a_2.j(scope.e, parent.d, 0.0f, 6)
        a_2.j(scope.g, parent.f, 0.0f, 6)
        return Unit
    }
}
