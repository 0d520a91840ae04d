/*
 * Carries a class and a result id through a Parcel; writeToParcel writes resultId and then clazz,
 * and CREATOR reads them back in that same order, which both sides must keep.
 */
package result

import android.os.Parcel
import android.os.Parcelable

data class ResultWrapper(val clazz: Class<*>, val resultId: String) : Parcelable {
    override fun describeContents() = 0

    /**
     * Combines the same two fields that the data class compares in equals.
     */
    override fun hashCode() = resultId.hashCode() * 31 + clazz.hashCode()

    override fun toString() = "ResultWrapper(resultId=$resultId, clazz=$clazz)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(resultId)
        out.writeSerializable(clazz)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ResultWrapper> {
            override fun createFromParcel(parcel: Parcel) =
                ResultWrapper(resultId = parcel.readString()!!, clazz = parcel.readSerializable() as Class<*>)

            override fun newArray(size: Int) = arrayOfNulls<ResultWrapper>(size)
        }
    }
}
