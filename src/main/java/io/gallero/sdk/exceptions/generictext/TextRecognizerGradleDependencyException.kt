package io.gallero.sdk.exceptions.generictext

/**
 * Thrown when a feature needs the SDK's text line recognizer module and the app does not carry it.
 */
class TextRecognizerGradleDependencyException : RuntimeException("The text line recognizer module of the SDK is missing")
