/*
 * Carries the outliersFraction setting across a map, a JSONObject and a Parcel; the JSON
 * constructor converts to a map via JsonArrays' toMap, so both paths share the key and the
 * default.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject
import app.util2.JsonArrays

/**
 * Stretches each colour channel so that the paper turns white and the ink dark.
 */
data class ColorDocumentFilter(
    var outliersFraction: Double
) : ParametricFilter(), Parcelable {
    /**
     * The 0.02 here and the map constructor's fallback must stay equal, so that an absent key
     * gives the same filter as default_().
     */
    constructor() : this(0.02)

    override val _type: String = "ColorDocumentFilter"

    constructor(source: Map<String, Any>) : this(
        if (source.containsKey("outliersFraction")) (source["outliersFraction"] as Number).toDouble() else 0.02
    )

    @Throws(JSONException::class)
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", "ColorDocumentFilter")
        put("outliersFraction", outliersFraction)
    }

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(with(JsonArrays) { json.toMap() })

    /**
     * The parcel carries just the double and Creator reads one double back, so adding a field
     * means changing both sides in step.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(outliersFraction)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<ColorDocumentFilter> {
        override fun createFromParcel(parcel: Parcel) = ColorDocumentFilter(
            parcel.readDouble()
        )

        override fun newArray(size: Int) = arrayOfNulls<ColorDocumentFilter>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ColorDocumentFilter> = ColorDocumentFilter.Creator()

        @JvmStatic
        fun default_(): ColorDocumentFilter = ColorDocumentFilter()
    }
}
