/*
 * Holds one recorded stroke point with its position, colour, time, pressure and an erasing flag.
 */
package app.signature.db

import java.util.Date

class SignatureStroke (
    val id: String,
    val x: Float,
    val y: Float,
    val color: String,
    val timestamp: Date,
    val pressure: Float,
    val erasing: Boolean
)
