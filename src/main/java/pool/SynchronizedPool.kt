/*
 * Wraps SimplePool so that release and acquire each run while holding one private lock,
 * serializing pool access across threads.
 */
package pool

class SynchronizedPool<T : Any>(maxPoolSize: Int) :
    SimplePool<T>(maxPoolSize) {
    private val lock = Any()

    override fun release(instance: T): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): T? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
