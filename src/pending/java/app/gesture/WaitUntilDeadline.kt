package app.gesture

import l0.h1_2
import r1.B_2
import r1.p_2

// Returns the first change that arrives no earlier than the long-press timeout after [down].
suspend fun waitUntilDeadline(focusResult: B_2, down: p_2): p_2 {
    val deadline = focusResult.g().b() + down.b
    // Changes earlier than the deadline are skipped until a later one arrives.
    while (true) {
        val next = h1_2.c(focusResult)
        if (next.b >= deadline) return next
    }
}
