package errors

/**
 * A document's page count disagrees with the count stored in the database; expected is null when
 * the document could not be loaded.
 */
class PageCountException(
    val expected: Int?,
    val actual: Int,
    message: String
) : IllegalStateException("$message (expected $expected, actual $actual)")
