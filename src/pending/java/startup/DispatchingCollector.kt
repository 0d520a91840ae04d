/*
 * Handles each value a flow emits according to the kind code fixed at construction, and every
 * branch casts both the captured target and the value. Navigation events go to the navigator,
 * stored values go to a value store, actions go to a relay handler or a suspend function, page
 * indices become page actions, and image results become painters. A target or value of the wrong
 * type throws ClassCastException on the first emission, not at construction.
 */
package startup

import Ah.o_2
import Ah.u_2

import D.m_2

import M0.H0_2

import app.mvi.Action
import actions.ActionRelay
import actions.ActionTarget

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter

import editor.PageIndexAction

import j4.P_2
import j4.d1_2

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

import navigation.AppNavigator
import navigation.NavigationEvent

import state.StoredValue
import state.ValueStore

import util.dispatchAction

import y1.t0_2

import app.core2.s_2

/**
 * Several flow collectors in one class: [kind] selects what is done with each emitted value.
 */
class DispatchingCollector(
    val target: Any?,
    val kind: Int) : FlowCollector<Any?> {

    /**
     * Kind 3 sends each value into the channel, so emission suspends while the channel cannot
     * accept it, which slows the upstream flow.
     */
    constructor(channel: SendChannel<Any?>) : this(channel, 3)

    suspend fun collectPagingData(pagingData: P_2) {
        // Only u_2 exceptions are swallowed, and only for this one value; any other exception
        // still reaches the collecting flow.
        try {
            (target as d1_2).a.x(pagingData)
        } catch (e: u_2) {
            // Swallowed; collection of this value simply ends.
        }
    }

    /**
     * The shared flow receives the value before the second call runs, and emit may suspend there
     * first.
     */
    suspend fun emitIndexed(value: IndexedValue<*>) {
        ((target as m_2).b as MutableSharedFlow<Any?>).emit(value)
        ((target as m_2).a as B0.k).H(value)
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val event = value as NavigationEvent
                (target as AppNavigator).navigate(event)
            }
            1 -> {
                val storedValue = value as StoredValue
                (target as ValueStore).current.set(storedValue)
            }
            2 -> emitIndexed(value as IndexedValue<*>)
            3 -> (target as SendChannel<Any?>).send(value)
            4 -> collectPagingData(value as P_2)
            5 -> {
                val unit = value as Unit
                (target as o_2).s(unit)
            }
            6 -> {
                val loadStates = value as j4.k
                (target as k4.c_2).e.value = loadStates
            }
            7 -> {
                val action = value as Action
                val handler = (target as ActionRelay).handler
                // A missing handler fails with IllegalArgumentException instead of dropping the
                // action.
                requireNotNull(handler)
                handler.handle(action)
            }
            8 -> {
                val action = value as Action
                (target as suspend (Action) -> Unit).invoke(action)
            }
            9 -> {
                // Any Number is accepted, and fractions truncate toward zero: 2.7 dispatches
                // PageIndexAction(2).
                val index = (value as Number).toInt()
                val action = PageIndexAction(index)
                dispatchAction(target as ActionTarget, action)
            }
            10 -> {
                val result = value as y5.e_2
                val drawable: Drawable? = when (result) {
                    is y5.h_2 -> result.b as Drawable
                    is y5.g_2 -> result.b
                    else -> throw NoWhenBranchMatchedException()
                }
                val painterState = target as x5.f_2
                // Bitmap and color drawables get dedicated painters; any other drawable is mutated
                // before wrapping, so state changes do not reach drawables sharing its constant
                // state.
                val painter: Painter? = if (drawable != null) {
                    when (drawable) {
                        is BitmapDrawable -> BitmapPainter(drawable.bitmap.asImageBitmap())
                        is ColorDrawable -> ColorPainter(Color(drawable.color))
                        else -> Z5.a_2(drawable.mutate())
                    }
                } else {
                    null
                }
                val current = painterState.j()
                // This is a reference comparison. The old painter gets d() and the new one gets
                // f() only when the painter object changes, and the drawable and painter states
                // are replaced together.
                if (painter !== current) {
                    (current as? H0_2)?.d()
                    (painter as? H0_2)?.f()
                    painterState.i.value = drawable
                    painterState.X.value = painter
                }
                // This runs whether or not the painter changed, so the latest result's value is
                // recorded on every emission.
                painterState.h.value = result.a()
            }
            11 -> {
                val floatValue = (value as Number).toFloat()
                (target as t0_2).a.l(floatValue)
            }
            else -> {
                value as Unit
                val host = target as s_2
                // On devices below API 34 the Unit value is consumed with no effect.
                if (Build.VERSION.SDK_INT >= 34) {
                    z0.g_2.a.a(host.p(), host.b as View)
                }
            }
        }
    }
}
