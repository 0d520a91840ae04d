/*
 * Maps qualifier to one of four marker classes, builds a t_2 from that class and Executor, passes
 * it to container.o, casts the result to Executor and hands it to I_2.p; the companion holds one
 * shared instance for each qualifier from 0 to 3.
 */
package app.dispatchers

import D.m_2

import T7.b_2
import T7.c_2
import T7.d_2

import U7.f_2
import U7.t_2

import java.util.concurrent.Executor

import yh.I_2

/**
 * Component factory that resolves the [Executor] bound to the annotation selected by
 * [qualifier] and wraps it.
 */
class ExecutorDispatcherProvider(@JvmField val qualifier: Int) : f_2 {
    /**
     * Only 0 to 2 are matched exactly, so 3 or any negative qualifier takes the d_2 branch.
     */
    override fun p(container: m_2): Any =
        when (qualifier) {
            0 ->
                I_2.p(container.o(t_2(T7.a_2::class.java, Executor::class.java)) as Executor)
            1 ->
                I_2.p(container.o(t_2(c_2::class.java, Executor::class.java)) as Executor)
            2 ->
                I_2.p(container.o(t_2(b_2::class.java, Executor::class.java)) as Executor)
            else ->
                I_2.p(container.o(t_2(d_2::class.java, Executor::class.java)) as Executor)
        }

    companion object {
        @JvmField val PRIMARY = ExecutorDispatcherProvider(0)
        @JvmField val SECONDARY = ExecutorDispatcherProvider(1)
        @JvmField val TERTIARY = ExecutorDispatcherProvider(2)
        @JvmField val QUATERNARY = ExecutorDispatcherProvider(3)
    }
}
