package io.gallero.sdk.exceptions.mrz

/**
 * Thrown when a feature needs the SDK's MRZ recognizer module and the app does not carry it.
 */
class MrzGradleDependencyException : RuntimeException("The MRZ recognizer module of the SDK is missing")
