/*
 * Immutable identity record: nullable user and device ids plus untyped user properties.
 */
package identity

data class Identity(
    val userId: String?,
    val deviceId: String?,
    val userProperties: Map<*, *>
)
