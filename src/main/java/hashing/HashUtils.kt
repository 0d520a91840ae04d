package hashing

import graphics.ColorSpec
import numbers.LongHash

/** The steps of a data class's hashCode and toString over packed colours, as R8 outlined them. */
object HashUtils {
    /** Adds the colour's hash to [hash] and multiplies the sum by [multiplier]. */
    @JvmStatic
    fun mixHash(value: Long, hash: Int, multiplier: Int): Int = (hash + LongHash.of(value)) * multiplier

    /** Appends the colour, then [label]. */
    @JvmStatic
    fun appendColor(value: Long, label: String, builder: StringBuilder) {
        builder.append(ColorSpec.valueToString(value))
        builder.append(label)
    }
}
