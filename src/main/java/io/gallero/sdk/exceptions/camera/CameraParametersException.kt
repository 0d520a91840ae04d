package io.gallero.sdk.exceptions.camera

/** The camera refused the parameters it was given, or gave none. */
class CameraParametersException : RuntimeException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
