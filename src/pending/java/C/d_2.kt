/*
 * Three top-level helpers. The first packs a new constraint value from incoming constraints, wrap
 * and overflow flags and an intrinsic width, capping finite sizes at 262142. The second builds the
 * error message for a value the saveable state registry cannot store. The third remembers a value
 * across composition: it restores the value from the registry through a saver, keeps it while its
 * inputs stay equal, and re-creates a registering effect whenever saver, key, registry, value or
 * inputs change.
 */
@file:JvmName("d_2")

package C

import S6.R6_2
import S6.z6_2
import java.util.Arrays

/**
 * Builds packed constraints from [constraints], limiting the maximum width to [intrinsicWidth]
 * and both sizes to 262142.
 */
fun a(constraints: Long, softWrap: Boolean, overflow: Int, intrinsicWidth: Float): Long {
    // Width is unbounded when neither softWrap nor overflow value 2 applies, or when S1.a_2.d is
    // false; otherwise it comes from S1.a_2.h.
    var maxWidth = if (!softWrap && !z6_2.c(overflow, 2) || !S1.a_2.d(constraints)) {
        Int.MAX_VALUE
    } else {
        S1.a_2.h(constraints)
    }
    // When S1.a_2.j differs from the chosen width, Dg.k.g combines the converted intrinsic width
    // with j and that width.
    if (S1.a_2.j(constraints) != maxWidth) {
        maxWidth = Dg.k.g(x0.X.p(intrinsicWidth), S1.a_2.j(constraints), maxWidth)
    }
    val maxHeight = S1.a_2.g(constraints)
    // Always evaluates to 0.
    val minWidth = Math.min(0, 262142)
    // Finite widths are capped: 300000 becomes 262142, while 500 stays 500.
    val clampedMaxWidth = if (maxWidth == Int.MAX_VALUE) Int.MAX_VALUE else Math.min(maxWidth, 262142)
    // An unbounded width derives the height limit from 0 instead.
    val heightLimit = R6_2.c(if (clampedMaxWidth == Int.MAX_VALUE) minWidth else clampedMaxWidth)
    val clampedMaxHeight = if (maxHeight != Int.MAX_VALUE) Math.min(heightLimit, maxHeight) else Int.MAX_VALUE
    return R6_2.a(minWidth, clampedMaxWidth, Math.min(heightLimit, 0), clampedMaxHeight)
}

fun b(value: Any?): String {
    return "$value cannot be saved using the current SaveableStateRegistry. The default implementation only supports types which can be stored inside the Bundle. Please consider implementing a custom Saver for this class and pass it to rememberSaveable()."
}

/**
 * Remembers the value produced by [init], restoring it from the saved state registry through
 * [saver] and registering it there again whenever its inputs change.
 */
@Suppress("UNCHECKED_CAST")
fun c(
    inputs: Array<Any?>,
    saver: V0.n_2<Any?, Any>?,
    key: String?,
    init: () -> Any?,
    composer: M0.o_2,
    changed: Int,
    defaults: Int
): Any? {
    var actualSaver = saver
    // Bit 2 of defaults selects the default saver V0.o_2.a, and bit 4 drops the key.
    if ((defaults and 2) != 0) {
        actualSaver = V0.o_2.a as V0.n_2<Any?, Any>
    }
    var actualKey = key
    if ((defaults and 4) != 0) {
        actualKey = null
    }
    val composerImpl = composer as M0.t_2
    val compositeKeyHash = composerImpl.P
    // A missing or empty key falls back to the composite key hash in base 36; hash 46655 gives
    // "zzz".
    if (actualKey == null || actualKey.length == 0) {
        actualKey = compositeKeyHash.toString(36)
    }
    val checkedSaver = actualSaver as V0.n_2<Any?, Any>
    val registry = composerImpl.l(V0.m_2.a) as V0.k?
    var remembered = composerImpl.J()
    val empty = M0.n_2.a
    // On first composition the slot is empty. A registry value under the key is restored through
    // the saver, or init runs, and the holder is stored.
    if (remembered === empty) {
        val restored = registry?.c(actualKey)
        val restoredValue = if (restored != null) checkedSaver.j(restored) else null
        remembered = V0.b_2(checkedSaver, registry, actualKey, restoredValue ?: init.invoke(), inputs)
        composerImpl.e0(remembered)
    }
    val holder = remembered as V0.b_2<Any?>
    // The held value is reused only while inputs equals the stored array; otherwise init runs
    // again.
    val value = (if (Arrays.equals(inputs, holder.e)) holder.d else null) ?: init.invoke()
    val holderChanged = composerImpl.i(holder)
    // Bits 0x70 of changed carry the caller's saver state: value 32 forces a rebuild, and above 32
    // the saver is compared via i().
    val invalid = ((((changed and 0x70) xor 0x30) > 32 && composerImpl.i(checkedSaver)) || (changed and 0x30) == 32) or
        holderChanged or
        composerImpl.i(registry) or
        composerImpl.g(actualKey) or
        composerImpl.i(value) or
        composerImpl.i(inputs)
    var effect = composerImpl.J()
    if (invalid || effect === empty) {
        effect = V0.a_2(holder, checkedSaver, registry, actualKey, value, inputs)
        composerImpl.e0(effect)
    }
    M0.e_2.j(effect as Function0<Unit>, composerImpl)
    return value
}
