package app.random

import fallback.RandomFallback
import java.io.Serializable
import platform.BuildInfo

/**
 * Base class for random number generators.
 */
abstract class RandomBase() {

    /**
     * Returns an [Int] random number composed of the least significant [bitCount] bits.
     */
    public abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns a random [Int] number.
     */
    open fun nextInt(): Int = nextBits(32)


    /**
     * Returns a random [Int] number within the specified range.
     *
     * @throws [IllegalArgumentException] if [from] is not less than [until]
     */
    open fun nextIntRange(from: Int, until: Int): Int {
        if (until <= from) {
            throw IllegalArgumentException("Random range is empty: [$from, $until).")
        }
        val n = until - from

        // If until - from overflows, n goes negative. Int.MIN_VALUE is the one overflowed span,
        // exactly 2^31, that can still take the power-of-two path.
        if (n > 0 || n == Int.MIN_VALUE) {
            if ((n and -n) == n) {  // n is a power of 2
                // Takes exactly log2(n) bits with no bias. For n = 8 that is 31 - 28 = 3 bits,
                // giving 0..7.
                val bits = nextBits(31 - n.countLeadingZeroBits())
                return (bits + from)
            }

            while (true) {
                val bits = nextInt().ushr(1)
                val value = bits % n
                // This sum overflows negative only when bits lies in the last partial block of
                // size n. Rejecting those draws removes modulo bias.
                if (bits - value + (n - 1) >= 0) {
                    return value + from
                }
            }
        } else  {
            // The span exceeds Int.MAX_VALUE, so whole ints are drawn until one falls in range.
            // Each draw is accepted with probability above one half.
            while (true) {
                val rnd = nextInt()
                if (from <= rnd && rnd < until) {
                    return rnd
                }
            }
        }
    }

    /**
     * Default generator; delegates to the platform dependent [implementation].
     */
    companion object Default : RandomBase(), Serializable {
        // SDK versions below 34 use a thread-local java.util.Random, all others the fallback
        internal val implementation: RandomSource = BuildInfo.sdkVersion.let { sdkVersion ->
            if (sdkVersion != null && sdkVersion < 34) ThreadLocalRandomSource() else RandomFallback()
        }

        /**
         * Every call goes to the implementation chosen once at class init. A null SDK version
         * selects the fallback.
         */
        public override fun nextBits(bitCount: Int): Int =
            implementation.nextBits(bitCount)

        public override fun nextInt(): Int =
            implementation.nextInt()

        public override fun nextIntRange(from: Int, until: Int): Int =
            implementation.nextIntRange(from, until)
    }
}
