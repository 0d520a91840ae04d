/*
 * Supplies each thread with its own java.util.Random, created on first use, through getRandom.
 */
package app.random

import java.util.Random

internal class ThreadLocalRandomSource : RandomSource() {
    private val randomHolder: ThreadLocal<Random> = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    override fun getRandom(): Random = randomHolder.get()
}
