/*
 * Wraps a single integer filter type in the same map, JSONObject and Parcel conversions used by
 * the other ParametricFilter subclasses, with 0 as the default.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject
import app.util2.JsonArrays

data class LegacyFilter(
    var filterType: Int
) : ParametricFilter(), Parcelable {
    constructor() : this(0)

    override val _type: String = "LegacyFilter"

    // A missing key falls back to the default; a present key must hold a non-null number.
    constructor(source: Map<String, Any>) : this(
        if (source.containsKey("filterType")) (source["filterType"] as Number).toInt() else 0
    )

    @Throws(JSONException::class)
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", "LegacyFilter")
        put("filterType", filterType)
    }

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(with(JsonArrays) { json.toMap() })

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The Parcel carries only this one Int, and Creator must read back exactly what is written
        // here.
        out.writeInt(filterType)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    class Creator : Parcelable.Creator<LegacyFilter> {
        override fun createFromParcel(parcel: Parcel) = LegacyFilter(
            parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<LegacyFilter>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LegacyFilter> = LegacyFilter.Creator()

        @JvmStatic
        fun default_(): LegacyFilter = LegacyFilter()
    }
}
