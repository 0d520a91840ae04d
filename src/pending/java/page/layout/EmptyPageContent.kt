/*
 * A two-argument callback whose kind, fixed when it is built, picks one of two branches. Kind 0
 * opens one node, fills its three x1.j_2 entries and makes three child calls inside it, two of
 * which read the same string resource id. Kind 1 opens a keyed group, creates one H_2, closes the
 * group and returns the instance. Both branches cast p1 to the composer type and work through its
 * M0.t_2 view, so every caller must pass that composer as p1 and a Number as p2. The companion
 * keeps one shared instance for each kind.
 */
package page.layout

import J0.b3_2
import J0.n0_2

import R6.H3_2
import R6.N_2

import o0.H_2
import o0.r0_2

// kind 0 draws the empty-page row, kind 1 remembers a new layout state
class EmptyPageContent(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as M0.o_2
                // p2 carries flags in its low two bits. For p2 = 6, 6 and 3 gives 2, so if z()
                // also returns true only O() runs and nothing is emitted. For p2 = 7 the bits give
                // 3, and the full branch runs.
                if (((p2 as Number).toInt() and 3) == 2 && (composer as M0.t_2).z()) {
                    composer.O()
                } else {
                    val emptyModifier = Y0.m_2.a
                    val emptyBlock = androidx.compose.foundation.layout.a_2.o(emptyModifier, 16F, 0F, 2)
                    val center = Y0.b_2.w
                    val stretchPolicy = r0_2.b(o0.m_2.a, center, composer, 48)
                    val impl = composer as M0.t_2
                    // P is read before Y() opens the node. It is then compared with J() below to
                    // decide whether v() must run.
                    val key = impl.P
                    val rememberedLocals = impl.n()
                    val emptyBlockModifier = Y0.a_2.d(composer, emptyBlock)
                    val setCompositionContent = x1.j_2.b
                    val applier = impl.a
                    if (applier !is M0.f_2) M0.e_2.N()
                    // Y() opens the node that q(true) closes at the end of this branch. Every Z()
                    // and child call in between belongs to that node, so none of them may be moved
                    // outside the pair.
                    impl.Y()
                    val enableSpecialCaseForStaleAndSkippableChildren = impl.O
                    if (enableSpecialCaseForStaleAndSkippableChildren) impl.m(setCompositionContent)
                    else impl.h0()
                    M0.e_2.Z(composer, stretchPolicy, x1.j_2.f)
                    M0.e_2.Z(composer, rememberedLocals, x1.j_2.e)
                    val emptySetCompositionContent = x1.j_2.g
                    if (impl.O || impl.J() != key) unnamed.a_2.v(key, impl, key, emptySetCompositionContent)
                    M0.e_2.Z(composer, emptyBlockModifier, x1.j_2.d)
                    n0_2.a(
                        l1.a_2.h(H3_2.a(), composer),
                        N_2.c(composer, 2131887228),
                        null,
                        0L,
                        composer,
                        8,
                        12,
                    )
                    o0.f_2.b(composer, androidx.compose.foundation.layout.d_2.n(emptyModifier, 12F))
                    b3_2.b(
                        N_2.c(composer, 2131887228),
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        0,
                        0,
                        131070,
                    )
                    impl.q(true)
                }
                return Unit
            }
            else -> {
                val composer = p1 as M0.o_2
                (p2 as Number).toInt()
                val impl = composer as M0.t_2
                // The group opened with this fixed key is closed by q(false) right after the H_2
                // is created, so kind 1 leaves no group open.
                impl.U(1089402654)
                val state = H_2()
                impl.q(false)
                return state
            }
        }
    }

    /**
     * The instances carry no state beyond kind, so all callers can reuse one object per branch.
     */
    companion object {
        @JvmField
        val content = EmptyPageContent(0)

        @JvmField
        val stateFactory = EmptyPageContent(1)
    }
}
