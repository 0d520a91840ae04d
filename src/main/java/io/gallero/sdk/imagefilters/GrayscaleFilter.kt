/*
 * Holds three fractional settings for a grayscale filter and converts them to and from a map, a
 * JSONObject and an Android Parcel. The JSON constructor converts the object with JsonArrays'
 * toMap and hands the result to the map constructor, so both paths share its defaults. toJson
 * writes the same keys plus the "_type" tag that ParametricFilter uses to pick this class.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject
import app.util2.JsonArrays

data class GrayscaleFilter(
    var borderWidthFraction: Double,
    var blackOutliersFraction: Double,
    var whiteOutliersFraction: Double
) : ParametricFilter(), Parcelable {
    constructor() : this(0.06, 0.0, 0.02)

    /**
     * _type is declared in the body rather than the primary constructor, so the data class's
     * equals, hashCode, copy and toString ignore it.
     */
    override val _type: String = "GrayscaleFilter"

    // Keys missing from the map fall back to the defaults; present keys must hold non-null numbers.
    constructor(source: Map<String, Any>) : this(
        if (source.containsKey("borderWidthFraction")) (source["borderWidthFraction"] as Number).toDouble() else 0.06,
        if (source.containsKey("blackOutliersFraction")) (source["blackOutliersFraction"] as Number).toDouble() else 0.0,
        if (source.containsKey("whiteOutliersFraction")) (source["whiteOutliersFraction"] as Number).toDouble() else 0.02
    )

    @Throws(JSONException::class)
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", "GrayscaleFilter")
        put("borderWidthFraction", borderWidthFraction)
        put("blackOutliersFraction", blackOutliersFraction)
        put("whiteOutliersFraction", whiteOutliersFraction)
    }

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(with(JsonArrays) { json.toMap() })

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(borderWidthFraction)
        out.writeDouble(blackOutliersFraction)
        out.writeDouble(whiteOutliersFraction)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<GrayscaleFilter> {
        override fun createFromParcel(parcel: Parcel) = GrayscaleFilter(
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble()
        )

        override fun newArray(size: Int) = arrayOfNulls<GrayscaleFilter>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GrayscaleFilter> = GrayscaleFilter.Creator()

        @JvmStatic
        fun default_(): GrayscaleFilter = GrayscaleFilter()
    }
}
