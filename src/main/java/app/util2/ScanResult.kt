package app.util2

/**
 * What a frame handler gets from a recognizer: a [app.camera4.SuccessResult] or a
 * [app.camera4.FailureResult].
 */
abstract class ScanResult
