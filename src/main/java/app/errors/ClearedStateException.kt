package app.errors

/**
 * Stored state that should have been cleared still holds entries: expect is how many should
 * remain, actual how many were found.
 */
class ClearedStateException(
    val expect: Int,
    val actual: Int,
    message: String
) : IllegalStateException("$message (expected $expect, actual $actual)")
