package io.gallero.sdk.exceptions.ehic

/**
 * Thrown when a feature needs the SDK's health insurance card recognizer module and the app does not carry it.
 */
class EhicGradleDependencyException : RuntimeException("The health insurance card recognizer module of the SDK is missing")
