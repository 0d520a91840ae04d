package pool

import androidx.core.util.Pools.Pool

/**
 * Simple (non-synchronized) pool of objects.
 *
 * @param maxPoolSize The max pool size.
 *
 * @throws IllegalArgumentException If the max pool size is not greater than zero.
 */
open class SimplePool<T : Any> @JvmOverloads constructor(maxPoolSize: Int = 256) : Pool<T> {
    /**
     * Slots 0 until size hold pooled instances; every slot from size upward stays null.
     */
    private val items: Array<Any?>
    private var size: Int = 0

    /**
     * Creates a new instance.
     *
     * @param maxPoolSize The max pool size.
     *
     * @throws IllegalArgumentException If the max pool size is not greater than zero.
     */
    init {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        items = arrayOfNulls<Any?>(maxPoolSize)
    }

    /**
     * Pushes an item to this pools
     *
     * @param instance The instance to push onto this pool
     */
    protected fun push(instance: T) {
        // Unlike release, this skips the duplicate check and silently drops the instance when
        // full.
        if (size < items.size) {
            items[size] = instance
            size++
        }
    }

    override fun release(instance: T): Boolean {
        // Identity check over all pooled items, so a double release throws instead of handing one
        // instance out twice.
        for (i in 0..<size) {
            if (items[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }

        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }

        // Pool is full; the caller keeps the instance.
        return false
    }

    override fun acquire(): T? {
        if (size > 0) {
            // Last in, first out: the most recently released instance comes back first.
            size--

            @Suppress("UNCHECKED_CAST")
            val instance = items[size] as T

            // Clears the slot so the pool holds no reference to an instance it handed out.
            items[size] = null
            return instance
        }

        return null
    }
}
