package io.gallero.sdk.exceptions.camera

/** The camera refused the parameters it was given. */
class CameraParametersException(cause: Throwable) : RuntimeException(cause)
