package camerabase

/** Set on a camera view to follow its captures. */
interface CaptureCallback
