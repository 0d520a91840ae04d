package alrevia

/**
 * The format stored page images are written in, with the file suffix that goes with it.
 */
enum class ImageFormat(val suffix: String) {
    JPEG(".jpg"),
    PNG(".png"),
}
