package io.gallero.sdk.exceptions.genericdocument

/**
 * Thrown when a feature needs the SDK's generic document recognizer module and the app does not carry it.
 */
class GenericDocumentGradleDependencyException : RuntimeException("The generic document recognizer module of the SDK is missing")
