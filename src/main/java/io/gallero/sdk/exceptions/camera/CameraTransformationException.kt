package io.gallero.sdk.exceptions.camera

/** The preview could not be transformed to the display. */
class CameraTransformationException(message: String) : RuntimeException(message)
