/*
 * Carries an OutputMode across a map, a JSONObject and a Parcel, storing it by enum name in each;
 * JSON input goes through JsonArrays' toMap to the map constructor.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject
import app.util2.JsonArrays

/**
 * Binarizes the page with a threshold chosen from its own histogram.
 */
data class GalleroBinarizationFilter(
    var outputMode: OutputMode
) : ParametricFilter(), Parcelable {
    constructor() : this(OutputMode.BINARY)

    override val _type: String = "GalleroBinarizationFilter"

    /**
     * An absent key falls back to BINARY; a name OutputMode lacks makes valueOf throw
     * IllegalArgumentException, and a value that is not a String throws ClassCastException.
     */
    constructor(source: Map<String, Any>) : this(
        if (source.containsKey("outputMode")) OutputMode.fromJson(source["outputMode"] as String) else OutputMode.BINARY
    )

    @Throws(JSONException::class)
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", "GalleroBinarizationFilter")
        put("outputMode", outputMode.toJson())
    }

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(with(JsonArrays) { json.toMap() })

    /**
     * The enum's name is written, so renaming a constant makes valueOf fail for parcels written
     * before the rename; createFromParcel expects a non-null string and throws on null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(outputMode.name)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<GalleroBinarizationFilter> {
        override fun createFromParcel(parcel: Parcel) = GalleroBinarizationFilter(
            OutputMode.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<GalleroBinarizationFilter>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GalleroBinarizationFilter> = GalleroBinarizationFilter.Creator()

        @JvmStatic
        fun default_(): GalleroBinarizationFilter = GalleroBinarizationFilter()
    }
}
