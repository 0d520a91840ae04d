/*
 * Packs many unrelated one-argument callbacks into one function object. invoke switches on opcode,
 * casts target and extra (and input, where it is used) to the types that branch expects, and calls
 * into them. An opcode paired with the wrong argument types fails with a ClassCastException at the
 * cast. Several branches register something, such as a list item, child, listener or insets user.
 * They return a DisposeHandler built from the same target and extra with a different opcode. Any
 * opcode from 29 upward, or below 0, runs the final insets branch.
 */
package ehic

import Ab.DisposeHandler
import M0.U_2
import M0.f1_2
import R6.V3_2
import S1.h_2
import S1.j_2
import S6.V6_2
import S6.n6_2
import android.view.View
import app.io.g_2
import e0.X
import e0.m_2
import e0.o_2
import e0.y_2
import f0.C_2
import f0.E0
import f0.H_2
import f0.e_2
import f0.k
import f0.s0_2
import f0.t0_2
import f0.v0_2
import f0.w0_2
import f0.x0_2
import f1.O_2
import f1.T_2
import f1.f0_2
import f1.p_2
import f1.r_2
import g4.B_2
import g4.E_2
import h4.i_2
import io.gallero.ehicscanner.EhicRecognizer
import io.gallero.ocr.pdf.TldrPdfRenderer
import io.gallero.pdf.PdfRenderer
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import java.io.IOException
import java.util.concurrent.CancellationException
import l0.F0
import l0.I0_2
import l0.P_2
import l0.Q_2
import l0.a0_2
import l0.j1_2
import n0.l_2
import o0.B0_2
import sh.u_2
import v1.V_2
import v1.W_2
import x1.F_2
import x1.f_2
import y1.P0_2
import y1.h0_2
import kotlinx.coroutines.CoroutineScope as G_2
import yh.I_2
import yh.L_2

/**
 * Single-argument lambda shared by several call sites; [opcode] selects which body runs
 * on [target] and [extra].
 */
class ActionLambda(
    @JvmField val target: Any,
    @JvmField val opcode: Int,
    @JvmField val extra: Any?
) : kotlin.jvm.internal.Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Wraps a two-argument function as opcode 7, with f0.F0.a as extra. invoke then passes
     * scope.e.value and the converted scope.f to that function.
     */
    constructor(function: Function2<*, *, *>) : this(function, 7, f0.F0.a)
    override fun invoke(input: Any?): Any? {
        // Stays 0 when branch 3's second lookup finds no state.
        var secondSize = 0L
        // A shared 0f, used for default sizes, for the NaN velocity fallback and as a draw
        // argument.
        var zero = 0.0f
        // Branch 27's result when no list item matches.
        var found = false
        when (opcode) {
            // Converts input to a long and spreads the parameters into EhicRecognizer.f. The
            // argument order follows the data class's declaration order.
            0 -> {
                val longValue = (input as Number).toLong()
                val parameters = extra as EhicRecognizerParameters
                val countries = parameters.acceptedCountries
                EhicRecognizer.f(
                    target as EhicRecognizer,
                    longValue, countries, parameters.minBirthYear,
                    parameters.maxBirthYear, parameters.minExpirationYear, parameters.maxExpirationYear,
                    parameters.maxCountryDetectionAttempts, parameters.maxAccumulatedFrameCount,
                    parameters.minEqualFrameCount
                )
                return Unit
            }

            1 -> {
                val error = input as IOException
                val cache = target as g_2
                val editor = extra as U_2
                // Runs editor.j() while holding the cache's monitor; the IOException itself is not
                // read.
                synchronized(cache) { editor.j() }
                return Unit
            }

            2 -> {
                val scope = input as V_2
                // Reads the offset from extra. The placeable is then placed at the point h_2.d
                // builds from a (0, 0) origin and placeable.e, with that offset and a null layer.
                val offset = (extra as y_2).c.j()
                val origin = V6_2.a(0, 0)
                val placeable = target as W_2
                V_2.a(scope, placeable)
                placeable.i0(
                    h_2.d(origin, placeable.e), offset, null
                )
                return Unit
            }

            3 -> {
                val segment = input as t0_2
                val owner = target as o_2
                // Looks up both segment ends in owner.e. A missing entry counts as size 0, so the
                // transform still receives two sizes.
                val firstEntry = owner.e.e(segment.a())
                val firstState = firstEntry as f1_2?
                val firstSize = if (firstState != null) (firstState.value as j_2).a else 0L
                val secondKey = segment.c()
                val secondEntry = owner.e.e(secondKey)
                val secondState = secondEntry as f1_2?
                if (secondState != null) {
                    secondSize = (secondState.value as j_2).a
                }
                // Returns the transform's spec when it gives one. If extra holds no transform, or
                // the transform returns null, the branch falls through to the e_2.r default built
                // from zero values.
                val transform = (extra as m_2).b.value as X?
                var spec: C_2? = null
                if (transform != null) {
                    val firstBox = j_2(firstSize)
                    val secondBox = j_2(secondSize)
                    spec = transform.b.invoke(firstBox, secondBox) as C_2?
                    if (spec != null) return spec
                }
                return e_2.r(
                    zero, zero, null, 7
                )
            }

            4 -> {
                val longValue = (input as Number).toLong()
                // Unlike branch 15, returns the renderer's result rather than Unit.
                return (target as TldrPdfRenderer).addPageImagePath(
                    longValue, extra as String
                )
            }

            // Branches 4 and 5 call TldrPdfRenderer; branches 15 and 16 make the same calls on
            // PdfRenderer. Each turns input into a long.
            5 -> {
                val longValue = (input as Number).toLong()
                val config = extra as PdfConfig
                (target as TldrPdfRenderer).beginRenderToFilePath(
                    longValue, null, config
                )
                return Unit
            }

            6 -> {
                val holder = target as f0.K_2
                val items = holder.a
                val item = extra as H_2
                // Adds the item, sets holder.b to true and returns an opcode-5 handler over the
                // same holder and item.
                items.c(item)
                val flag = java.lang.Boolean.TRUE
                holder.b.value = flag
                return DisposeHandler(holder, 5, item)
            }

            7 -> {
                val scope = input as k
                val value = scope.e.value
                // extra's b converts scope.f before target is invoked with the state value and
                // that result.
                val converted = (extra as E0).b.invoke(scope.f)
                (target as Function2<Any?, Any?, Any?>).invoke(value, converted)
                return Unit
            }

            8 -> {
                val state = extra as x0_2
                // Starts w0_2 with the given state on target's coroutine scope, using the
                // UNDISPATCHED start mode.
                val block = w0_2(state, null)
                I_2.A(
                    target as G_2, null,
                    yh.H_2.UNDISPATCHED, block, 1
                )
                return T9.h_2(1)
            }

            9 -> {
                // Branches 9, 10 and 11 act on an x0_2 parent. Branch 9 adds to parent.j and
                // branch 11 adds to parent.i before returning handlers with opcodes 6 and 8.
                // Branch 10 adds nothing and returns opcode 7.
                val parent = target as x0_2
                val children = parent.j
                val child = extra as x0_2
                children.add(child)
                return DisposeHandler(parent, 6, child)
            }

            10 -> {
                val parent = target as x0_2
                val child = extra as s0_2
                return DisposeHandler(parent, 7, child)
            }

            11 -> {
                val parent = target as x0_2
                val listeners = parent.i
                val listener = extra as v0_2
                listeners.add(listener)
                return DisposeHandler(parent, 8, listener)
            }

            12 -> {
                val scope = input as V_2
                // Branches 12 and 13 make the same V_2.j call for target with two zero ints. They
                // differ only in which field of extra supplies the block.
                val function = (extra as p_2).Z
                V_2.j(
                    scope, target as W_2, 0, 0, function, 4
                )
                return Unit
            }

            13 -> {
                val scope = input as V_2
                val layerBlock = (extra as f0_2).O0
                V_2.j(
                    scope, target as W_2, 0, 0, layerBlock, 4
                )
                return Unit
            }

            14 -> {
                // The d_2 starts with a and b at -1. b_2.Z may change them; the result then fills
                // the builder's g and h, while i and j are reset to -1.
                val options = input as g4.I_2
                val animBuilder = g4.b_2.Z
                val anim = g4.d_2()
                anim.a = -1
                anim.b = -1
                animBuilder.invoke(anim)
                val enter = anim.a
                val builder = options.a
                builder.g = enter
                builder.h = anim.b
                builder.i = -1
                builder.j = -1
                val destination = target as g4.z_2
                if (destination is B_2) {
                    val iterator = V3_2.b(destination).iterator()
                    var current: g4.z_2
                    var currentDestination: g4.z_2?
                    // Walk the destination's hierarchy until it meets the controller's current destination.
                    do {
                        val hasNext = iterator.hasNext()
                        val controller = extra as E_2
                        // If the walk finds no match, options.d becomes the g of the element taken
                        // from the controller's graph. popUpTo's a and b are then copied into
                        // options.f and options.g, overwriting the false written just before.
                        if (!hasNext) {
                            val graph = controller.i()
                            val startId = (u_2.m(
                                sh.q_2.e(
                                    g4.b_2.D0, graph
                                )
                            ) as g4.z_2).g
                            val popUpToBuilder = g4.b_2.y0
                            options.d = startId
                            options.f = false
                            val popUpTo = g4.X()
                            popUpToBuilder.invoke(popUpTo)
                            options.f = popUpTo.a
                            options.g = popUpTo.b
                            break
                        }
                        // If controller.g() is null, the compared value is null. Since the cast
                        // rejects null elements, no element can match, and the walk ends at the
                        // graph fallback.
                        current = iterator.next() as g4.z_2
                        currentDestination = controller.g()
                    } while (current != (currentDestination?.b))
                }
                return Unit
            }

            15 -> {
                val longValue = (input as Number).toLong()

                (target as PdfRenderer).addPageImagePath(
                    longValue, extra as String
                )
                return Unit
            }

            16 -> {
                val longValue = (input as Number).toLong()
                val config = extra as PdfConfig
                (target as PdfRenderer).beginRenderToFilePath(
                    longValue, null, config
                )
                return Unit
            }

            17 -> {
                val controller = target as E_2
                val owner = extra as androidx.lifecycle.B_2
                // Rebinds only for a new owner. Observer s is removed from the previous owner's
                // lifecycle, if there is one, and added to the new owner's lifecycle, so this
                // branch keeps s on one owner.
                if (owner != controller.o) {
                    val previous = controller.o
                    val observer = controller.s
                    if (previous != null) {
                        val lifecycle = previous.getLifecycle()
                        lifecycle?.c(observer)
                    }
                    controller.o = owner
                    owner.getLifecycle().a(observer)
                }
                return T9.h_2(2)
            }

            18 -> {
                val state = target as f1_2
                val handler = extra as i_2
                // Returns an opcode-10 handler over state and handler without registering anything
                // here.
                return DisposeHandler(state, 10, handler)
            }

            19 -> {
                val drawScope = input as F_2
                // Branches 19 and 20 both call drawScope.a() first and then h1.e_2.g with zero,
                // null and 60. Branch 19 passes target's a field; branch 20 passes target itself.
                drawScope.a()
                h1.e_2.g(
                    drawScope, (target as O_2).a, extra as r_2, zero, null, 60
                )
                return Unit
            }

            20 -> {
                val drawScope = input as F_2
                drawScope.a()
                h1.e_2.g(
                    drawScope, target as T_2, extra as r_2, zero, null, 60
                )
                return Unit
            }

            21 -> {
                (target as l_2).c(extra as n0.i_2)
                return Unit
            }

            22 -> {
                (target as l0.b_2).a.p(
                    extra as l0.i_2
                )
                return Unit
            }

            23 -> {
                val change = input as r1.p_2
                val tracker = target as R.g_2
                // The change must reach the tracker before velocities are read from it.
                S6.F5_2.a(tracker, change)
                val local = h0_2.q
                val node = extra as P_2
                // The node's h0_2.q value supplies one maximum, which is used for both axes.
                val maxVelocity = (f_2.i(node, local) as P0_2).f()
                val maximumVelocity = S6.d7_2.a(maxVelocity, maxVelocity)
                // Both components must be above zero. Otherwise n6_2.b receives the message and
                // the branch throws.
                if (!(S1.o_2.b(maximumVelocity) > zero && S1.o_2.c(maximumVelocity) > zero)) {
                    n6_2.b("maximumVelocity should be a positive value. You specified=" + S1.o_2.g(maximumVelocity))
                    throw NullPointerException()
                }

                val maxX = S1.o_2.b(maximumVelocity)
                val xTracker = tracker.c as O2.s_2
                // Each axis tracker gets its own limit from maximumVelocity.
                val velocityX = xTracker.b(maxX)
                val maxY = S1.o_2.c(maximumVelocity)
                val yTracker = tracker.d as O2.s_2
                val velocity = S6.d7_2.a(velocityX, yTracker.b(maxY))
                // After the velocity is read, both axis arrays are passed to x_2.n with null,
                // their counts d are set to 0 and tracker.b is zeroed. Samples taken later
                // therefore start from empty trackers.
                kotlin.collections.x_2.n(null, xTracker.e as Array<s1.a_2>)
                xTracker.d = 0
                kotlin.collections.x_2.n(
                    null, yTracker.e as Array<s1.a_2>
                )
                yTracker.d = 0
                tracker.b = 0L
                // The velocity is sent only when node.D0 is non-null.
                val channel = node.D0
                if (channel != null) {
                    val holder = Q_2.a
                    // NaN components are sent as zero.
                    val sentVelocity = S6.d7_2.a(
                        if (java.lang.Float.isNaN(
                                S1.o_2.b(
                                    velocity
                                )
                            )
                        ) zero else S1.o_2.b(velocity),
                        if (!java.lang.Float.isNaN(
                                S1.o_2.c(
                                    velocity
                                )
                            )
                        ) S1.o_2.c(velocity) else zero
                    )
                    channel.s(l0.v_2(sentVelocity))
                }
                return Unit
            }

            24 -> {
                val delta = (input as l0.t_2).a
                val node = extra as l0.V_2
                // Negates delta when node.M0 is true. Then it takes the f component for Vertical
                // and the e component for any other orientation, and hands that single float to
                // target.
                val scaled = e1.c_2.k(
                    delta, if (node.M0) -1.0f else 1.0f
                )
                val orientation = node.I0
                val amount = if (orientation == a0_2.Vertical) e1.c_2.f(
                    scaled
                ) else e1.c_2.e(scaled)
                (target as C0.r_2).a(
                    amount
                )
                return Unit
            }

            25 -> {
                val delta = (input as l0.t_2).a
                // Passes 1 for Horizontal and 2 for any other orientation, together with delta and
                // two zeros, to e1.c_2.a.
                val adjusted = if ((extra as I0_2).d == a0_2.Horizontal) {
                    e1.c_2.a(
                        0.0f,
                        0.0f, 1, delta
                    )
                } else {
                    e1.c_2.a(0.0f, 0.0f, 2, delta)
                }
                val state = (target as F0).a
                // state.g is set to 1 before either path runs. The dispatcher is used only when it
                // exists and state.a.d() or state.a.c() is true; otherwise I0_2.a applies the
                // adjusted value with state.h.
                state.g = 1
                val dispatcher = state.b
                if (dispatcher != null && (state.a.d() || state.a.c())) {
                    dispatcher.a(
                        adjusted, state.g, state.j
                    )
                } else {
                    I0_2.a(
                        state, state.h, adjusted, 1
                    )
                }
                return Unit
            }

            26 -> {
                (input as Number).toLong()
                val state = target as j1_2
                // Reads and clears state.e before calling extra, so any call made from inside
                // extra sees 0. The long input is converted but never read.
                val pending = state.e
                state.e = zero
                val amount = pending
                (extra as Function1<Any?, Any?>).invoke(amount)
                return Unit
            }

            27 -> {
                // Returns true when some list item equals the entry's key on both e and a. An
                // empty list, or one with no match, gives false.
                val entry = input as Map.Entry<*, *>
                val items = target as List<*>
                if (!(items is Collection<*>) || !items.isEmpty()) {
                    val iterator: Iterator<*> = items.iterator()
                    do {
                        if (!iterator.hasNext()) {
                            return found
                        }
                        val item = iterator.next() as le.f_2
                        val key = entry.key as le.f_2
                        val constant = BarcodePolygonsView.J0
                    } while (key.e != item.e || key.a != item.a)
                    return true
                }
                return found
            }

            28 -> {
                val error = input as Throwable?
                val completer = target as X1.h_2
                // A null error completes with extra's i() value. A CancellationException calls
                // c(), and any other throwable goes to d(error).
                if (error != null) {
                    if (error is CancellationException) {
                        completer.c()
                    } else {
                        completer.d(error)
                    }
                } else {
                    completer.b((extra as L_2).i())
                }
                return Unit
            }

            else -> {
                val insets = target as B0_2
                val count = insets.t
                val view = extra as View
                // Only the first user installs the insets listener on the view.
                if (count == 0) {
                    val viewMap = C2.W_2.a
                    val listener = insets.u
                    C2.N_2.m(view, listener)
                    // Asks for insets now when the view is already attached, because the attach
                    // listener added next reacts only to later attaches.
                    if (view.isAttachedToWindow) {
                        view.requestApplyInsets()
                    }
                    view.addOnAttachStateChangeListener(listener)
                    C2.W_2.u(view, listener)
                }
                // Counts every user, the first included. The returned opcode-11 handler holds the
                // same insets and view.
                insets.t++
                return DisposeHandler(insets, 11, view)
            }
        }
    }
}
