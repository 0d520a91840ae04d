package io.gallero.sdk.exceptions.camera

/** A camera setting out of its allowed range. */
class CameraConfigurationException(message: String? = null) : RuntimeException(message)
