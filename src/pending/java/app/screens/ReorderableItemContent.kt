package app.screens

import app.layout.ComposeNodeUpdater
import app.util2.ListItemAnimations

/**
 * Content for one reorderable row. The drag flag and p4 are only cast, so they never change what
 * is emitted.
 */
class ReorderableItemContent(
    val itemIndex: Int,
    val pageItem: PageItem,
    val onDragStopped: () -> Unit
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val reorderableScope = p1 as O9.n_2
        val isDragging = p2 as Boolean
        val composer = p3 as M0.o_2
        (p4 as Number).toInt()

        val modifier = androidx.compose.foundation.layout.d_2.b(
            androidx.compose.foundation.layout.d_2.c(Y0.m_2.a, 250f), 1.0f
        )
        val boxAlignment = o0.r_2.e(Y0.b_2.a, false)

        val composerImpl = composer as M0.t_2
        val cachedIdentity = composerImpl.P
        val localMap = composerImpl.n()
        val boxMeasurePolicy = Y0.a_2.d(composer, modifier)

        // Emits the layout node: measure policy, composition locals, key hash, modifier.
        val constructor = x1.j_2.b
        // The node can only be emitted with an M0.f_2 applier. Any other applier fails before Y()
        // runs.
        if (composerImpl.a !is M0.f_2) {
            M0.e_2.N()
            throw NullPointerException()
        }
        composerImpl.Y()
        if (composerImpl.O) composerImpl.m(constructor)
        else composerImpl.h0()
        M0.e_2.Z(composer, boxAlignment, x1.j_2.f)
        M0.e_2.Z(composer, localMap, x1.j_2.e)
        val keyHashSetter = x1.j_2.g
        // The key hash is written only when O is set or it differs from the value J() returns, so
        // unchanged passes skip the write.
        if (composerImpl.O ||
            cachedIdentity != composerImpl.J()
        ) ComposeNodeUpdater.applyKeyHash(cachedIdentity, composerImpl, cachedIdentity, keyHashSetter)
        M0.e_2.Z(composer, boxMeasurePolicy, x1.j_2.d)

        // onDragStopped goes into the drag modifier built from the scope, so the caller learns
        // when a drag ends.
        val draggableModifier = Y0.a_2.b(
            androidx.compose.foundation.layout.d_2.c,
            y1.n_2.Y,
            O9.m_2(reorderableScope, true, null, Ni.w_2(8), onDragStopped)
        )
        ListItemAnimations.animatedItem(itemIndex, pageItem, draggableModifier, composer, 0)
        // This call stays after the item content, so everything the row emits sits between Y() and
        // this call.
        composerImpl.q(true)
        return Unit
    }
}
