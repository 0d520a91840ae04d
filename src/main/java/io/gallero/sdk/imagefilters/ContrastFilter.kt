/*
 * Carries the contrast setting across a map, a JSONObject and a Parcel; JSON input becomes a map
 * through JsonArrays' toMap and then takes the map constructor's path.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject
import app.util2.JsonArrays

/**
 * Scales every channel around mid-grey by 1 + contrast; contrast runs from -1 to 1.
 */
data class ContrastFilter(
    var contrast: Double
) : ParametricFilter(), Parcelable {
    constructor() : this(0.0)

    override val _type: String = "ContrastFilter"

    /**
     * An absent key gives 0.0, the same as the no-argument constructor and default_(); a value
     * that is not a Number throws ClassCastException.
     */
    constructor(source: Map<String, Any>) : this(
        if (source.containsKey("contrast")) (source["contrast"] as Number).toDouble() else 0.0
    )

    @Throws(JSONException::class)
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", "ContrastFilter")
        put("contrast", contrast)
    }

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(with(JsonArrays) { json.toMap() })

    /**
     * Writes the double alone; Creator reads it back in the same order, and _type is not carried
     * through the parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(contrast)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<ContrastFilter> {
        override fun createFromParcel(parcel: Parcel) = ContrastFilter(
            parcel.readDouble()
        )

        override fun newArray(size: Int) = arrayOfNulls<ContrastFilter>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContrastFilter> = ContrastFilter.Creator()

        @JvmStatic
        fun default_(): ContrastFilter = ContrastFilter()
    }
}
