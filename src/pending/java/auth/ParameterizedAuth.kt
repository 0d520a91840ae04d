/*
 * An auth scheme with name-value parameters. Parameter names are checked against the token68
 * pattern on construction, and any mismatch throws ValidationException. The parameters are
 * rendered after the scheme name as a comma-separated header value.
 */
package auth

import app.error.ValidationException
import io.ktor.http.HeaderValueParam
import io.ktor.http.encodeURLQueryComponent

public class ParameterizedAuth(
    authScheme: String,
    public val parameters: List<HeaderValueParam>,
    public val encoding: ParameterEncoding
) : AuthScheme(authScheme) {
    init {
        parameters.forEach {
            if (!it.name.matches(token68Pattern)) {
                throw ValidationException("Parameter name should be a token")
            }
        }
    }

    override fun render(): String = if (parameters.isNotEmpty()) parameters.joinToString(
        separator = ", ",
        prefix = "$authScheme "
    ) { p ->
        val name = p.name
        val value = p.value

        if (name.isEmpty()) return@joinToString ""

        if (value == null) return@joinToString name

        // Values made only of token characters go out unquoted, as in realm=test. Other values are
        // quoted; with URI_ENCODING a space becomes %20, so realm "a b" renders as realm="a%20b".
        if (value.all { it.isTokenChar }) {
            return@joinToString "$name=$value"
        }

        val quoted = when (encoding) {
            ParameterEncoding.URI_ENCODING -> value.encodeURLQueryComponent(
                spaceToPlus = false,
                encodeFull = false,
                charset = Charsets.UTF_8
            )
            ParameterEncoding.BINARY_TEXT -> value
        }

        "$name=\"$quoted\""
    } else {
        authScheme
    }

    /**
     * Scheme names compare ignoring case, and hashCode lowercases the scheme to match. Parameters
     * must be exactly equal.
     */
    override fun equals(other: Any?): Boolean = other is ParameterizedAuth &&
        other.authScheme.equals(authScheme, ignoreCase = true) &&
        other.parameters == parameters

    override fun hashCode(): Int = arrayOf(authScheme.lowercase(), parameters).toList().hashCode()
}
