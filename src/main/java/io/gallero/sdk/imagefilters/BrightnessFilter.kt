/*
 * Carries one brightness value across three forms: a map, a JSONObject (turned into a map by
 * JsonArrays' toMap, then read by the map constructor) and a Parcel holding just the double.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject
import app.util2.JsonArrays

/**
 * Adds brightness * 255 to every channel; brightness runs from -1 to 1.
 */
data class BrightnessFilter(
    var brightness: Double
) : ParametricFilter(), Parcelable {
    constructor() : this(0.0)

    override val _type: String = "BrightnessFilter"

    /**
     * A missing key gives 0.0, matching the no-argument constructor; a value that is not a Number
     * throws ClassCastException.
     */
    constructor(source: Map<String, Any>) : this(
        if (source.containsKey("brightness")) (source["brightness"] as Number).toDouble() else 0.0
    )

    @Throws(JSONException::class)
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", "BrightnessFilter")
        put("brightness", brightness)
    }

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(with(JsonArrays) { json.toMap() })

    /**
     * Only the double goes into the parcel, not _type; Creator must read exactly what is written
     * here, in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(brightness)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<BrightnessFilter> {
        override fun createFromParcel(parcel: Parcel) = BrightnessFilter(
            parcel.readDouble()
        )

        override fun newArray(size: Int) = arrayOfNulls<BrightnessFilter>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrightnessFilter> = BrightnessFilter.Creator()

        @JvmStatic
        fun default_(): BrightnessFilter = BrightnessFilter()
    }
}
