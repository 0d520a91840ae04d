package dependency

/**
 * A Dependency built from two functions: factory makes the exception to throw, defaultFactory
 * answers whether the requirement is met (for the SDK modules, an SdkAssetsAvailability flag).
 * flags is not read.
 */
open class ScanFilter(
    private val factory: Any,
    @Suppress("UNUSED_PARAMETER") flags: Int,
    private val defaultFactory: Any
) : Dependency {

    @Suppress("UNCHECKED_CAST")
    override fun condition(): Boolean = (defaultFactory as () -> Any?).invoke() as Boolean

    @Suppress("UNCHECKED_CAST")
    override fun message(): Throwable = (factory as () -> Any?).invoke() as Throwable
}
