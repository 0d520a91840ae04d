package io.gallero.sdk.exceptions.licenseplate

/**
 * Thrown when a feature needs the SDK's licence plate scanner module and the app does not carry it.
 */
class LicensePlateGradleDependencyException : RuntimeException("The licence plate scanner module of the SDK is missing")
