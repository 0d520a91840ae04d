package dependency

/**
 * A requirement that a feature checks before it builds its engine: condition() says whether it is
 * met, message() is what gets thrown when it is not (app.util2.throwIfNotMet).
 */
interface Dependency {
    fun condition(): Boolean

    fun message(): Throwable
}
