/*
 * Holds the settings of a custom binarization filter (output mode, denoise amount, radius and
 * preset) and converts them between a key/value map, a JSONObject and an Android Parcel. JSON
 * input is turned into a map and read by the map constructor. toJson writes the same keys back,
 * plus the "_type" tag that ParametricFilter's factory dispatches on. The Parcel path is separate,
 * so writeToParcel and Creator.createFromParcel must keep the same field order.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject
import app.util2.JsonArrays

data class CustomBinarizationFilter(
    var outputMode: OutputMode,
    var denoise: Double,
    var radius: Int,
    var preset: BinarizationFilterPreset
) : ParametricFilter(), Parcelable {
    /**
     * The map constructor repeats these defaults as its fallbacks, so changing one without the
     * other makes an empty map differ from default_().
     */
    constructor() : this(OutputMode.BINARY, 0.5, 32, BinarizationFilterPreset.PRESET_4)

    override val _type: String = "CustomBinarizationFilter"

    // Keys missing from the map fall back to the defaults; present keys must hold non-null values.
    constructor(source: Map<String, Any>) : this(
        if (source.containsKey("outputMode")) OutputMode.fromJson(source["outputMode"] as String) else OutputMode.BINARY,
        if (source.containsKey("denoise")) (source["denoise"] as Number).toDouble() else 0.5,
        if (source.containsKey("radius")) (source["radius"] as Number).toInt() else 32,
        if (source.containsKey("preset")) BinarizationFilterPreset.fromJson(source["preset"] as String) else BinarizationFilterPreset.PRESET_4
    )

    @Throws(JSONException::class)
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", "CustomBinarizationFilter")
        put("outputMode", outputMode.toJson())
        put("denoise", denoise)
        put("radius", radius)
        put("preset", preset.toJson())
    }

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(with(JsonArrays) { json.toMap() })

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Enums travel as their constant names and come back through valueOf, so renaming a
        // constant makes older parcels fail with IllegalArgumentException. A null string fails at
        // the !! in createFromParcel.
        out.writeString(outputMode.name)
        out.writeDouble(denoise)
        out.writeInt(radius)
        out.writeString(preset.name)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<CustomBinarizationFilter> {
        override fun createFromParcel(parcel: Parcel) = CustomBinarizationFilter(
            OutputMode.valueOf(parcel.readString()!!),
            parcel.readDouble(),
            parcel.readInt(),
            BinarizationFilterPreset.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<CustomBinarizationFilter>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomBinarizationFilter> = CustomBinarizationFilter.Creator()

        @JvmStatic
        fun default_(): CustomBinarizationFilter = CustomBinarizationFilter()
    }
}
