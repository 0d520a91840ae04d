package cameraview

/** Set on a camera view to follow pinch-to-zoom. */
interface PinchToZoomListener
