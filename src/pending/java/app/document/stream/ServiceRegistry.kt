/*
 * Loads every DecoderService provider once, when the object is first accessed.
 */
package app.document.stream

import app.decode.DecoderService
import java.util.ServiceLoader

object ServiceRegistry {
    val services = ServiceLoader
        .load(DecoderService::class.java, DecoderService::class.java.classLoader)
        .toList()
}
