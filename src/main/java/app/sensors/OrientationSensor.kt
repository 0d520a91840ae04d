package app.sensors

/**
 * The turn a page is given when it is cut out (CropAndSavePageFlow), in degrees clockwise: the
 * cropping screen's rotation.
 */
class OrientationSensor(val angle: Int)
