package app.imagesize

/**
 * A [SizeResolver] that always returns the provided [size].
 */
data class FixedSizeResolver(val size: Size) : SizeResolver {

    /**
     * Returns the same value on every call without measuring or suspending.
     */
    override suspend fun size() = size
}
