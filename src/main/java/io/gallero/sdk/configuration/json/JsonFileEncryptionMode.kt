/*
 * Lists the two file encryption choices: AES with 128-bit or 256-bit keys.
 */
package io.gallero.sdk.configuration.json

enum class JsonFileEncryptionMode {
    AES128,
    AES256,
}
