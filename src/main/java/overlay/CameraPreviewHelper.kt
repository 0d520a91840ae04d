package overlay

/** Marks the view that a camera view sizes and centres over its preview. */
interface CameraPreviewHelper
