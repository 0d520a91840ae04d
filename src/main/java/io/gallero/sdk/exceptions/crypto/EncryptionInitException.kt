package io.gallero.sdk.exceptions.crypto

/**
 * Thrown when encrypted file storage is asked for and its encryption classes are not available.
 */
class EncryptionInitException : RuntimeException("File encryption could not be initialized")
