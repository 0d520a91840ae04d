package io.gallero.sdk.exceptions.mc

/**
 * Thrown when a feature needs the SDK's medical certificate recognizer module and the app does not carry it.
 */
class MedicalCertificateGradleDependencyException : RuntimeException("The medical certificate recognizer module of the SDK is missing")
