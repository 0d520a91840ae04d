/*
 * Supplies three composable lambdas behind one Function3, chosen by mode, all sharing one
 * ActionDispatcher. Mode 0 passes a modifier and the dispatcher to ListItemAnimations.actionItem.
 * Mode 1 shows an icon whose click runs a DispatcherCallback. Any other mode emits one node
 * holding a check-mark icon, two texts, an R6.x4_2.f call given a DispatcherCommand and a
 * BannerFooter. Modes 0 and 2 first test their change flags and, where these allow it and z() is
 * true, call O() instead of emitting. Both icons are built on first use and kept in static fields,
 * so later calls reuse them.
 */
package app.screens

import app.mvi.ActionDispatcher
import app.callbacks.DispatcherCallback
import app.commands.DispatcherCommand
import app.content.ButtonContents
import app.layout.ComposeNodeUpdater
import app.util2.ListItemAnimations
import app.widgets.BannerFooter

/**
 * Only 0 and 1 pick their own branches; every other mode value, not just 2, takes the padding
 * branch.
 */
class PageListLambda(
    val callback: ActionDispatcher,
    val mode: Int
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // empty is compared by identity with the values read through J(), to tell an unset slot
        // from a stored callback.
        val empty = M0.n_2.a
        val cb = callback
        // compObj starts every modifier chain below, so each chain is rebuilt from it on every
        // call.
        val compObj = Y0.m_2.a
        return when (mode) {
            0 -> {
                val itemScope = p1 as q0.j_2
                val composer = p2 as M0.o_2
                val p3Int = (p3 as Number).toInt()
                // Emits unless bit 0x10 is set and bit 0x01 is clear: p3 16 leaves the choice to
                // z(), while 17 or 0 always emits.
                if ((p3Int and 0x11) == 16 && (composer as M0.t_2).z()) {
                    (composer as M0.t_2).O()
                } else {
                    val mod = androidx.compose.foundation.layout.d_2.b(
                        androidx.compose.foundation.layout.d_2.c(compObj, 250f), 1.0f
                    )
                    ListItemAnimations.actionItem(48, composer, mod, cb)
                }
                Unit
            }
            1 -> {
                val visibilityScope = p1 as e0.v_2
                val composer = p2 as M0.o_2
                (p3 as Number).toInt()
                // p3 is only cast, which throws if it is not a Number; no flag is tested, so this
                // branch always emits.
                val mod = androidx.compose.foundation.layout.d_2.j(compObj, 60f)
                val colorLocal = J0.J.a
                val composerImpl = composer as M0.t_2
                val surfaceColor = composerImpl.l(colorLocal) as J0.H_2
                val colorVal = surfaceColor.B
                val shape = w0.g_2.a
                val boxModifier = R6.N2_2.a(S6.P_2.b(mod, 1f, colorVal, shape), shape)
                composerImpl.U(269500215)
                val tempCb = composerImpl.g(cb)
                // A new DispatcherCallback with code 20 is built only when g(cb) is true or the
                // slot from J() still holds empty; it is then written with e0, and otherwise the
                // stored object is reused.
                var rk = composerImpl.J()
                if (tempCb || rk === empty) {
                    rk = DispatcherCallback(cb, 20)
                    composerImpl.e0(rk)
                }
                val onBack = rk as () -> Unit
                composerImpl.q(false)
                val clickModifier = androidx.compose.foundation.layout.a_2.m(
                    androidx.compose.foundation.a_2.d(7, boxModifier, null, onBack, false), 16f
                )
                // Builds the back-arrow icon once and caches it.
                var arrowIcon = R6.e3_2.a
                // R6.e3_2.a is static and shared by every instance, so only the first mode-1 call
                // builds the path; all nodes are added in order before builder.e() makes the
                // vector.
                if (arrowIcon == null) {
                    val builder = l1.d_2(
                        "AutoMirrored.Filled.KeyboardArrowLeft", 24.0f, 24.0f, 24.0f, 24.0f, 0L,
                        0, true, 96
                    )
                    val emptyPath = l1.K_2.a
                    val fill = f1.g0_2(f1.x_2.b)
                    val pathNodes = ArrayList<Any>(32)
                    pathNodes.add(l1.m_2(15.41f, 16.59f))
                    pathNodes.add(l1.l_2(10.83f, 12.0f))
                    pathNodes.add(l1.t_2(4.58f, -4.59f))
                    pathNodes.add(l1.l_2(14.0f, 6.0f))
                    pathNodes.add(l1.t_2(-6.0f, 6.0f))
                    pathNodes.add(l1.t_2(6.0f, 6.0f))
                    pathNodes.add(l1.t_2(1.41f, -1.41f))
                    pathNodes.add(l1.i_2.c)
                    l1.d_2.d(builder, pathNodes, fill)
                    arrowIcon = builder.e()
                    R6.e3_2.a = arrowIcon
                }
                J0.n0_2.a(
                    l1.a_2.h(arrowIcon, composerImpl),
                    R6.N_2.c(composerImpl, 2131886126),
                    clickModifier,
                    (composerImpl.l(colorLocal) as J0.H_2).q,
                    composerImpl,
                    8,
                    0
                )
                Unit
            }
            else -> {
                val innerPadding = p1 as o0.m0_2
                val composer = p2 as M0.o_2
                val p3Int = (p3 as Number).toInt()
                var dirty = p3Int
                // The same check as mode 0 uses, for innerPadding: when bits 6 are clear,
                // g(innerPadding) decides between setting 4 and setting 2.
                if ((p3Int and 6) == 0) {
                    dirty = dirty or if ((composer as M0.t_2).g(
                            innerPadding
                        )
                    ) 4 else 2
                }
                // Example: p3 16 with g false gives dirty 18, and 18 and 0x13 is 18, so z()
                // decides; with g true dirty is 20, masked to 16, so the node is always emitted.
                if ((dirty and 0x13) != 18 || !(composer as M0.t_2).z()) {
                    val m = androidx.compose.foundation.layout.a_2.o(
                        androidx.compose.foundation.layout.a_2.l(compObj, innerPadding), 24f, 0.0f, 2
                    ).s0(androidx.compose.foundation.layout.d_2.c)
                    val align = Y0.b_2.Z
                    val columnPolicy = o0.x_2.a(o0.m_2.c, align, composer, 48)
                    val composerImpl = composer as M0.t_2
                    val cachedIdentity = composerImpl.P
                    val localMap = composerImpl.n()
                    val columnModifier = Y0.a_2.d(composer, m)

                    // Emits the column node: measure policy, composition locals, key hash, modifier.
                    val constructor = x1.j_2.b
                    // If composerImpl.a is not an M0.f_2, M0.e_2.N() runs and then a
                    // NullPointerException is thrown, so none of the node calls below happen.
                    if (composerImpl.a !is M0.f_2) {
                        M0.e_2.N()
                        throw NullPointerException()
                    }
                    composerImpl.Y()
                    // O chooses between m(constructor) and h0(); the Z writes after it run in
                    // either case.
                    if (composerImpl.O) composerImpl.m(constructor)
                    else composerImpl.h0()
                    M0.e_2.Z(composer, columnPolicy, x1.j_2.f)
                    M0.e_2.Z(composer, localMap, x1.j_2.e)
                    val keyHashSetter = x1.j_2.g
                    // cachedIdentity is read from P before Y() and the node calls; applyKeyHash
                    // runs when O is true or that value no longer matches J().
                    if (composerImpl.O ||
                        cachedIdentity != composerImpl.J()
                    ) ComposeNodeUpdater.applyKeyHash(cachedIdentity, composerImpl, cachedIdentity, keyHashSetter)
                    M0.e_2.Z(composer, columnModifier, x1.j_2.d)

                    val columnScope = o0.A_2.a
                    // The same o0.f_2.b call is made again after the second text, so the icon and
                    // both texts fall between these two calls.
                    o0.f_2.b(composer, g4.J.E(columnScope, compObj))
                    // Builds the check-mark icon once and caches it.
                    var doneIcon = R6.C3_2.a
                    if (doneIcon == null) {
                        val builder = l1.d_2("Filled.Done", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val emptyPath = l1.K_2.a
                        val fill = f1.g0_2(f1.x_2.b)
                        val pathNodes = ArrayList<Any>(32)
                        pathNodes.add(l1.m_2(9.0f, 16.2f))
                        pathNodes.add(l1.l_2(4.8f, 12.0f))
                        pathNodes.add(l1.t_2(-1.4f, 1.4f))
                        pathNodes.add(l1.l_2(9.0f, 19.0f))
                        pathNodes.add(l1.l_2(21.0f, 7.0f))
                        pathNodes.add(l1.t_2(-1.4f, -1.4f))
                        pathNodes.add(l1.l_2(9.0f, 16.2f))
                        pathNodes.add(l1.i_2.c)
                        l1.d_2.d(builder, pathNodes, fill)
                        doneIcon = builder.e()
                        R6.C3_2.a = doneIcon
                    }
                    val donePainter = l1.a_2.h(doneIcon, composer)
                    val colorLocal = J0.J.a
                    val iconTint = (composerImpl.l(colorLocal) as J0.H_2).b
                    // itemSize 60 is used for the icon box through d_2.j and again as the value
                    // given to d_2.c in the R6.x4_2.f modifier, so the two match.
                    val itemSize = 60f
                    val iconBox = androidx.compose.foundation.layout.d_2.j(compObj, itemSize)
                    // iconPadding 8 is passed to a_2.m both inside and outside the a_2.b call that
                    // takes color field a and shape w0.g_2.a.
                    val iconPadding = 8f
                    J0.n0_2.a(
                        donePainter,
                        null,
                        androidx.compose.foundation.layout.a_2.m(
                            androidx.compose.foundation.a_2.b(
                                androidx.compose.foundation.layout.a_2.m(iconBox, iconPadding),
                                (composerImpl.l(colorLocal) as J0.H_2).a,
                                w0.g_2.a
                            ),
                            iconPadding
                        ),
                        iconTint,
                        composer,
                        56,
                        0
                    )
                    val primaryText = R6.N_2.c(composer, 2131886228)
                    val typographyLocal = J0.j3_2.a
                    val primaryStyle = (composerImpl.l(typographyLocal) as J0.i3_2).c
                    val primaryColor = (composerImpl.l(colorLocal) as J0.H_2).q
                    J0.b3_2.b(
                        primaryText,
                        androidx.compose.foundation.layout.a_2.q(
                            androidx.compose.foundation.layout.d_2.b(compObj, 1.0f), 0.0f, 28f, 0.0f, 0.0f, 13
                        ),
                        primaryColor, 0L, null, null, null, 0L, null, R1.i_2(3), 0L,
                        0, false, 0, 0, null, primaryStyle, composer, 48, 0, 65016
                    )
                    val secondaryText = R6.N_2.c(composer, 2131886227)
                    // The first text uses typography field c and the second field j; both use
                    // color field q and the same remaining arguments.
                    val secondaryStyle = (composerImpl.l(typographyLocal) as J0.i3_2).j
                    val secondaryColor = (composerImpl.l(colorLocal) as J0.H_2).q
                    val fullWidth = androidx.compose.foundation.layout.d_2.b(compObj, 1.0f)
                    val textSpacing = 12f
                    // footerSpacing reuses textSpacing, so the footer's a_2.q call gets the same
                    // 12 as the second text, followed by 16.
                    val footerSpacing = textSpacing
                    J0.b3_2.b(
                        secondaryText,
                        androidx.compose.foundation.layout.a_2.q(fullWidth, 0.0f, textSpacing, 0.0f, 0.0f, 13),
                        secondaryColor, 0L, null, null, null, 0L, null, R1.i_2(3), 0L,
                        0, false, 0, 0, null, secondaryStyle, composer, 48, 0, 65016
                    )
                    o0.f_2.b(composer, g4.J.E(columnScope, compObj))
                    composerImpl.U(-91706893)
                    // The same slot check as mode 1, here creating a DispatcherCommand with code
                    // 13 under group key -91706893.
                    val changedCb = composerImpl.g(cb)
                    var valBanner = composerImpl.J()
                    if (changedCb || valBanner === empty) {
                        valBanner = DispatcherCommand(cb, 13)
                        composerImpl.e0(valBanner)
                    }
                    val onDone = valBanner as () -> Unit
                    composerImpl.q(false)
                    R6.x4_2.f(
                        onDone,
                        androidx.compose.foundation.layout.d_2.c(
                            androidx.compose.foundation.layout.d_2.b(compObj, 1.0f), itemSize
                        ),
                        false,
                        null,
                        ButtonContents.primaryLabel,
                        composer,
                        24624,
                        12
                    )
                    // The footer is given the same dispatcher that the callbacks above use.
                    BannerFooter.footer(
                        6,
                        composer,
                        androidx.compose.foundation.layout.a_2.q(
                            androidx.compose.foundation.layout.d_2.b(compObj, 1.0f), 0.0f, footerSpacing, 0.0f, 16f, 5
                        ),
                        cb
                    )
                    // q(true) follows the last child call; in the skip branch only O() runs, so
                    // nothing from Y() onward happens.
                    composerImpl.q(true)
                } else {
                    (composer as M0.t_2).O()
                }
                Unit
            }
        }
    }
}
