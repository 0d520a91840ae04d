package app.fontscale

import app.math.Interpolator

/**
 * Represents a validated arrangement of breakpoints used for converting between SP and DP
 * given a certain font scale.
 *
 * [fromSpValues] and [toDpValues] must be the same length and must not be empty.
 */
class FontScaleConverter(
    val fromSpValues: FloatArray,
    val toDpValues: FloatArray
) : FontScaleFunction {

    /**
     * Both arrays must have the same length and at least one entry; otherwise construction throws
     * IllegalArgumentException.
     */
    init {
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    /**
     * The two conversions pass the same arrays in opposite order, so each is the reverse lookup of
     * the other.
     */
    override fun convertToDp(x: Float) = Interpolator.interpolate(x, toDpValues, fromSpValues)

    override fun convertToSp(x: Float) = Interpolator.interpolate(x, fromSpValues, toDpValues)

    /**
     * Arrays are compared by content, not identity, and hashCode hashes the same contents, so
     * equal tables give equal converters.
     */
    override fun equals(other: Any?) = other is FontScaleConverter &&
            fromSpValues.contentEquals(other.fromSpValues) &&
            toDpValues.contentEquals(other.toDpValues)

    override fun hashCode(): Int {
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }

    override fun toString() =
        "FontScaleConverter{" +
                "fromSpValues=" + fromSpValues.contentToString() +
                ", toDpValues=" + toDpValues.contentToString() +
                "}"
}
