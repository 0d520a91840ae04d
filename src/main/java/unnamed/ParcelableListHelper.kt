package unnamed

import android.os.Parcel

/** Parcels a list as its size followed by its items, which the caller writes from the iterator. */
object ParcelableListHelper {
    fun writeSizeAndIterator(list: List<*>, dest: Parcel): Iterator<*> {
        dest.writeInt(list.size)
        return list.iterator()
    }
}
