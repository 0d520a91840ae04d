package io.gallero.sdk.exceptions.barcode

/**
 * Thrown when a feature needs the SDK's barcode scanner module and the app does not carry it.
 */
class BarcodeGradleDependencyException : RuntimeException("The barcode scanner module of the SDK is missing")
