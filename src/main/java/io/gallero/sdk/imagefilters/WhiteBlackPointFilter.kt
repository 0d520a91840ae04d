/*
 * Carries a black point and a white point across a map, a JSONObject and a Parcel; JSON input
 * becomes a map through JsonArrays' toMap, and each key missing from the map falls back on its
 * own.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject
import app.util2.JsonArrays

/**
 * Maps blackPoint to black and whitePoint to white (both 0..1), stretching the values between.
 */
data class WhiteBlackPointFilter(
    var blackPoint: Double,
    var whitePoint: Double
) : ParametricFilter(), Parcelable {
    constructor() : this(0.0, 1.0)

    override val _type: String = "WhiteBlackPointFilter"

    /**
     * Each key is checked separately: a map holding only whitePoint 0.8 gives blackPoint 0.0 and
     * whitePoint 0.8.
     */
    constructor(source: Map<String, Any>) : this(
        if (source.containsKey("blackPoint")) (source["blackPoint"] as Number).toDouble() else 0.0,
        if (source.containsKey("whitePoint")) (source["whitePoint"] as Number).toDouble() else 1.0
    )

    @Throws(JSONException::class)
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", "WhiteBlackPointFilter")
        put("blackPoint", blackPoint)
        put("whitePoint", whitePoint)
    }

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(with(JsonArrays) { json.toMap() })

    /**
     * The black point is written first and the white point second; Creator passes its two reads
     * positionally to the constructor, so the orders must match or the two values swap.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(blackPoint)
        out.writeDouble(whitePoint)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<WhiteBlackPointFilter> {
        override fun createFromParcel(parcel: Parcel) = WhiteBlackPointFilter(
            parcel.readDouble(),
            parcel.readDouble()
        )

        override fun newArray(size: Int) = arrayOfNulls<WhiteBlackPointFilter>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WhiteBlackPointFilter> = WhiteBlackPointFilter.Creator()

        @JvmStatic
        fun default_(): WhiteBlackPointFilter = WhiteBlackPointFilter()
    }
}
