/*
 * Error type for decoding failures that keeps the message and optional cause.
 */
package decoding

import app.camera.pipeline.ParseException

class DecodingException(message: String, origin: Throwable?) : ParseException(message, origin)
