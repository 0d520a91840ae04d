package io.gallero.sdk.exceptions.check

/**
 * Thrown when a feature needs the SDK's check recognizer module and the app does not carry it.
 */
class CheckRecognizerGradleDependencyException : RuntimeException("The check recognizer module of the SDK is missing")
