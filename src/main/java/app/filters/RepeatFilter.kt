package app.filters

/**
 * Lets a value through once it has come [maxCount] times in a row; a different value starts the
 * count again.
 */
class RepeatFilter<T>(val maxCount: Int) {
    private var last: T? = null
    private var count = 0

    fun check(value: T): Boolean {
        count = if (count > 0 && value == last) count + 1 else 1
        last = value
        return count >= maxCount
    }
}
