/*
 * Passes four scope and c pairs with a margin of 4F, to k twice and to j twice, then sets two
 * dimension strings chosen by spread.
 */
package page.layout

class SpreadConstraints(
    @JvmField val spread: Boolean,
    @JvmField val ratio: Float,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val scope = p1 as Y1.b_2
        val size = scope.d
        val c = scope.c
        val top = c.c
        val margin = 4F
        unnamed.a_2.k(size, top, margin, 4)
        unnamed.a_2.k(scope.f, c.e, margin, 4)
        unnamed.a_2.j(scope.e, c.d, margin, 4)
        unnamed.a_2.j(scope.g, c.f, margin, 4)
        // With spread false and ratio 2.0, b gets "2.0:1" and a gets "spread". With spread true, b
        // gets "spread" and a gets "wrap".
        if (!spread) {
            scope.b(Y1.k(null, "${ratio}:1"))
            scope.a(Y1.k(null, "spread"))
        } else {
            scope.b(Y1.k(null, "spread"))
            scope.a(Y1.k(null, "wrap"))
        }
        return Unit
    }
}
