/*
 * An auth credential made of a scheme and one token68 blob. It is validated on construction and
 * renders as the scheme, a space and the blob.
 */
package auth

import app.error.ValidationException

public class Token68Auth(authScheme: String, public val blob: String) : AuthScheme(authScheme) {
    init {
        if (!(blob matches token68Pattern)) {
            throw ValidationException("Invalid blob value: it should be token68")
        }
    }

    override fun render(): String = "$authScheme $blob"

    /**
     * Scheme and blob both compare ignoring case, and hashCode lowercases both to stay consistent.
     */
    override fun equals(other: Any?): Boolean = other is Token68Auth &&
        other.authScheme.equals(authScheme, ignoreCase = true) &&
        other.blob.equals(blob, ignoreCase = true)

    override fun hashCode(): Int = arrayOf(authScheme.lowercase(), blob.lowercase()).toList().hashCode()
}
