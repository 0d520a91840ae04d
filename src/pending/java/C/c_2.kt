/*
 * Bundles many small deferred tasks into one Runnable. The constructor stores two untyped
 * arguments, b and c, and an integer selector, a. Then run() casts b and c to the types that the
 * chosen branch expects and performs that action. Several branches queue further c_2 instances
 * with selectors 8 or 9 on a dispatcher's executor, so one task can chain into a second. A
 * mismatched argument pair fails with ClassCastException, and any selector not matched by 0 to 28
 * goes to the final branch.
 */
package C

import R6.t3_2
import S6.e7_2
import S6.m5_2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.Log
import android.util.Size
import android.view.Surface
import com.google.firebase.perf.metrics.AppStartTrace
import io.gallero.ehicscanner.model.EhicDetectionStatus
import io.gallero.ehicscanner.model.EhicRecognitionResult
import io.gallero.sdk.generictext.ui.WordboxPreviewView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.view.generictext.TextDataCameraView
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView
import java.util.UUID
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs one of several deferred actions; [a] selects the action, [b] and [c] are its arguments.
 */
class c_2(
    @JvmField val b: Any?,
    @JvmField val a: Int,
    @JvmField val c: Any?,
) : Runnable {

    /**
     * Blocks on the surface's future e until it completes, then calls surface.e with n decremented
     * and the current value of m. If the wait throws, it logs the stack captured at creation, then
     * rethrows as IllegalArgumentException. The closed flag and use count in that message are read
     * while holding the surface's lock a.
     */
    private fun a() {
        val surface = b as E.T_2
        val creationStack = c as String?
        try {
            surface.e.get()
            surface.e(E.T_2.n.decrementAndGet(), E.T_2.m.get(), "Surface terminated")
        } catch (exception: Exception) {
            R6.x_2.b("DeferrableSurface", "Unexpected surface termination for $surface\nStack Trace:\n$creationStack")
            synchronized(surface.a) {
                val message = String.format(
                    "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                    surface, surface.c, surface.b
                )
                throw IllegalArgumentException(message, exception)
            }
        }
    }

    /**
     * Binds the delegate into the provider at most once. While provider.b still holds the sentinel
     * U7.r_2.d the provider counts as unbound, and any other value throws. Under the provider's
     * lock, the pending handler is taken and cleared and the delegate stored. The handler is then
     * called with the delegate outside the lock.
     */
    @Suppress("UNCHECKED_CAST")
    private fun b() {
        val provider = b as U7.r_2<Any?>
        val delegate = c as u8.b_2<Any?>
        if (provider.b !== U7.r_2.d) {
            throw IllegalStateException("provide() can be called only once.")
        }
        val handler = synchronized(provider) {
            val pending = provider.a
            provider.a = null
            provider.b = delegate
            pending
        }
        handler.b(delegate)
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // The selector a chooses the branch, and each branch assumes fixed types for b and c.
        when (a) {
            0 -> (c as E.c0_2).f(b as O5.s_2)
            // Calls c() on b, and on c only when c is non-null.
            1 -> {
                (b as o0_2).c()
                (c as o0_2?)?.c()
            }
            2 -> (c as E.c0_2).f(b as f0_2)
            3 -> (b as j0_2).D(c as y0_2)
            // Once the session flag g is set, the image is closed and nothing else happens.
            // Otherwise session.c.b must already be done, session.a() runs, and selector 9 is
            // queued on the dispatcher's executor to hand the image to its callback.
            4 -> {
                val session: D.s_2 = (b as D.q_2).f
                t3_2.b()
                val image = c as a0_2
                if (session.g) {
                    image.close()
                } else {
                    R6.n_2.f("onImageCaptured() must be called before onFinalResult()", session.c.b.isDone)
                    session.a()
                    val dispatcher: D.f_2 = session.a
                    dispatcher.b.execute(c_2(dispatcher, 9, image))
                }
            }
            // Uses the same gate on session.g as selector 4, but passes the bitmap to a D.v_2 task
            // without checking session.c.b or calling session.a().
            5 -> {
                val session: D.s_2 = (b as D.q_2).f
                t3_2.b()
                if (!session.g) {
                    val dispatcher: D.f_2 = session.a
                    dispatcher.b.execute(D.v_2(dispatcher, c as Bitmap))
                }
            }
            // Same sequence as selector 4, except that it queues selector 8 with c, and nothing is
            // closed when g is set.
            6 -> {
                val session: D.s_2 = (b as D.q_2).f
                t3_2.b()
                if (!session.g) {
                    R6.n_2.f("onImageCaptured() must be called before onFinalResult()", session.c.b.isDone)
                    session.a()
                    t3_2.b()
                    val dispatcher: D.f_2 = session.a
                    dispatcher.b.execute(c_2(dispatcher, 8, c as X))
                }
            }
            7 -> (b as D.u_2).e.remove(c as D.s_2)
            // Delivers c to the dispatcher's callback; a null callback throws instead.
            8 -> {
                val callback = (b as D.f_2).c
                    ?: throw IllegalStateException("One and only one callback is allowed.")
                callback.a(c as X)
            }
            // When the view's executor l1 is shut down, nothing is done with the image. Otherwise
            // Mb.c_2 is posted to the view, and the image is processed on l1.
            9 -> {
                val callback: app.camera3.G_2 = (b as D.f_2).c
                val image = c as a0_2
                val view: GalleroCameraXView = callback.a
                if (!view.l1.isShutdown) {
                    view.post(Mb.c_2(view, 8))
                    val executor: ThreadPoolExecutor = view.l1
                    executor.execute(if_.k(image, executor, dj.z_2(view, false)))
                }
            }
            10 -> a()
            11 -> ((b as R4.r_2).a as androidx.lifecycle.L_2<*>).h(c as E.f0_2)
            // The value reaches observer.b only while the atomic flag a is true; otherwise it is
            // dropped.
            12 -> {
                val observer = b as E.f0_2
                if (observer.a.get()) {
                    val value = c as E.g0_2
                    observer.b.I(value.a)
                }
            }
            // Opens the preferences lazily. A second call, or a call with a null context, leaves
            // cache.a unchanged, and mode 0 is Context.MODE_PRIVATE.
            13 -> {
                val cache = b as E8.w_2
                val context = c as Context?
                if (cache.a == null && context != null) {
                    cache.a = context.getSharedPreferences("FirebasePerfSharedPrefs", 0)
                }
            }
            14 -> {
                val trace = b as AppStartTrace
                val metric = (c as O8.B_2).build() as O8.E_2
                trace.b.c(metric, O8.i_2.FOREGROUND_BACKGROUND)
            }
            15 -> ((b as D5.d_2).c as R4.r_2).v(c as J4.l_2, 3)
            16 -> {
                val sender = b as M8.f_2
                val event = c as M8.b_2
                sender.d(event.a, event.b)
            }
            17 -> (b as N.e_2).w.add(c as N.a_2)
            // Creates a surface for the output with an I.d_2 callback (selector 1) bound to this
            // node, hands it to renderer a, and records the output-to-surface pair in h.
            18 -> {
                val node = b as N.e_2
                val executor = node.c
                val output = c as N.o_2
                val surface = output.b(executor, I.d_2(node, 1, output))
                node.a.g(surface)
                node.h.put(output, surface)
            }
            // Counts the new input in i, then wraps the renderer's texture name m in a
            // SurfaceTexture sized to the request. For example, a 1920x1080 request gives a
            // 1920x1080 default buffer. The request receives the surface together with a
            // completion callback holding texture and surface. Frame callbacks go to the node on
            // handler d.
            19 -> {
                val node = b as N.e_2
                node.i++
                val renderer = node.a
                P.i_2.d(renderer.a, true)
                P.i_2.c(renderer.c)
                val texture = SurfaceTexture(renderer.m)
                val request = c as y0_2
                texture.setDefaultBufferSize(request.b.width, request.b.height)
                val surface = Surface(texture)
                val executor = node.c
                request.b(executor, B.e_2(node, 6, request))
                request.a(surface, executor, N.d_2(node, request, texture, surface))
                texture.setOnFrameAvailableListener(node, node.d)
            }
            20 -> {
                val output = b as N.o_2
                ((c as AtomicReference<*>).get() as B2.a_2<i_2>).accept(i_2(output))
            }
            // Like selector 19, but request.e picks texture n or o. The texture is stored in i for
            // a flagged request and in v otherwise, and only the unflagged texture gets a frame
            // listener.
            21 -> {
                val node = b as O.e_2
                node.e++
                val request = c as y0_2
                val primary = request.e
                val renderer = node.a
                P.i_2.d(renderer.a, true)
                P.i_2.c(renderer.c)
                val texture = SurfaceTexture(if (primary) renderer.n else renderer.o)
                val size: Size = request.b
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                request.a(surface, node.c, O.d_2(node, texture, surface))
                if (request.e) {
                    node.i = texture
                } else {
                    node.v = texture
                    texture.setOnFrameAvailableListener(node, node.d)
                }
            }
            // Same wiring as selector 18, for O.e_2 nodes and with I.d_2 selector 2.
            22 -> {
                val node = b as O.e_2
                val executor = node.c
                val output = c as N.o_2
                val surface = output.b(executor, I.d_2(node, 2, output))
                node.a.g(surface)
                node.h.put(output, surface)
            }
            23 -> {
                for (listener in b as List<O4.a_2>) {
                    listener.a((c as pc.m_2).e)
                }
            }
            // Replaces the preview's word list with the result's words, and calls invalidate() so
            // the view redraws.
            24 -> {
                val view = b as TextDataCameraView
                val result = c as m5_2
                val preview: WordboxPreviewView = view.b.h
                val words = ((result as app.camera4.B_2).a as Ie.b_2).c
                preview.a = words
                preview.invalidate()
            }
            25 -> e7_2.a(b as J4.w_2, (c as UUID).toString())
            // The status ordinal is mapped through the switch-map table to case 1, 2 or 3 or the
            // fallback. These use the custom strings d, e, f and g respectively. A null
            // recognition or null status leaves the label unchanged.
            26 -> {
                val view = b as HealthInsuranceCardCameraView
                val result = c as m5_2
                val recognition = (result as app.camera4.B_2).a as EhicRecognitionResult?
                val status: EhicDetectionStatus? = recognition?.status
                if (status != null) {
                    val statusIndex = Sf.g_2.`$SwitchMap$Ff$a_2`[status.ordinal]
                    val binding = view.v
                    // A custom text wins; otherwise the text comes from the theme attribute.
                    when (statusIndex) {
                        1 -> if (view.d != "") {
                            binding.b.setText(view.d)
                        } else {
                            val label = binding.b
                            val array = view.context.obtainStyledAttributes(intArrayOf(2130969224))
                            // getResourceId yields 0 when the attribute is unset, and recycle()
                            // runs in finally even if the lookup throws.
                            val resourceId = try {
                                array.getResourceId(0, 0)
                            } finally {
                                array.recycle()
                            }
                            label.setText(resourceId)
                        }
                        2 -> if (view.e != "") {
                            binding.b.setText(view.e)
                        } else {
                            val label = binding.b
                            val array = view.context.obtainStyledAttributes(intArrayOf(2130969225))
                            val resourceId = try {
                                array.getResourceId(0, 0)
                            } finally {
                                array.recycle()
                            }
                            label.setText(resourceId)
                        }
                        3 -> if (view.f != "") {
                            binding.b.setText(view.f)
                        } else {
                            val label = binding.b
                            val array = view.context.obtainStyledAttributes(intArrayOf(2130969226))
                            val resourceId = try {
                                array.getResourceId(0, 0)
                            } finally {
                                array.recycle()
                            }
                            label.setText(resourceId)
                        }
                        else -> if (view.g != "") {
                            binding.b.setText(view.g)
                        } else {
                            val label = binding.b
                            val array = view.context.obtainStyledAttributes(intArrayOf(2130969227))
                            val resourceId = try {
                                array.getResourceId(0, 0)
                            } finally {
                                array.recycle()
                            }
                            label.setText(resourceId)
                        }
                    }
                }
            }
            // Logs the violation, then rethrows it, so the task ends with that exception.
            27 -> {
                val violation = c as T2.m_2
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in ${b as String?}", violation)
                throw violation
            }
            28 -> b()
            else -> {
                // Under the set's lock, providers are queued in a while b is null. Once b exists,
                // each provider is resolved at once with get() and its value added to b.
                val set = b as U7.p_2<Any?>
                val provider = c as u8.b_2<Any?>
                synchronized(set) {
                    if (set.b == null) {
                        set.a.add(provider)
                    } else {
                        set.b.add(provider.get())
                    }
                }
            }
        }
    }
}
