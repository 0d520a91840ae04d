package io.gallero.sdk.exceptions.document

/**
 * Thrown when a feature needs the SDK's ML document detector module and the app does not carry it.
 */
class DocumentDetectorGradleDependencyException : RuntimeException("The ML document detector module of the SDK is missing")
