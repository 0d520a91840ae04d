/*
 * Holds a detected document tree with its type, fields, nested child documents, confidence values
 * and corner points, plus lookups by type name and a hand-written Parcelable form. writeToParcel
 * and Creator.createFromParcel must use the same sequence: the type, a field count and the fields,
 * a child count and the children written recursively, two floats, then each quad as a presence
 * flag, a size and the points. Nullable values carry a leading int flag, 0 for null and 1 for
 * present. The crop bitmap is never parceled.
 */
package io.gallero.genericdocument.entity

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable

data class GenericDocument(
    val type: Type,
    val fields: List<Field>,
    val children: List<GenericDocument>,
    val confidence: Float,
    val confidenceWeight: Float,
    val quad: List<PointF>?,
    val quadInRoot: List<PointF>?,
    // Not written to the parcel; restored as null.
    val crop: Bitmap? = null,
) : Parcelable {
    data class Type(
        val name: String,
        val fullName: String,
        val normalizedName: String,
        val listIndex: Int? = null,
    ) : Parcelable {
        class Creator : Parcelable.Creator<Type> {
            override fun createFromParcel(parcel: Parcel): Type {
                return Type(
                    name = parcel.readString()!!,
                    fullName = parcel.readString()!!,
                    normalizedName = parcel.readString()!!,
                    listIndex = if (parcel.readInt() == 0) null else parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<Type?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Type> = Creator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.writeString(fullName)
            out.writeString(normalizedName)
            if (listIndex == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(listIndex)
            }
        }
    }

    /**
     * Matches only on type.name and returns the first matching child in list order, or null when
     * none match.
     */
    fun childByDocumentType(name: String): GenericDocument? = children.firstOrNull { it.type.name == name }

    fun childrenByDocumentType(name: String): List<GenericDocument> = children.filter { it.type.name == name }

    /**
     * Exact type names are tried first, and the commonType enum name is tried only when no field
     * has that name. Fields with a null commonType never match in this fallback.
     */
    fun fieldByTypeName(name: String): Field? =
        fields.firstOrNull { it.type.name == name } ?: fields.firstOrNull { it.type.commonType?.name == name }

    /**
     * Unlike fieldByTypeName, this has no commonType fallback, so a common-type name returns an
     * empty list.
     */
    fun fieldsByTypeName(name: String): List<Field> = fields.filter { it.type.name == name }

    class Creator : Parcelable.Creator<GenericDocument> {
        override fun createFromParcel(parcel: Parcel): GenericDocument {
            return GenericDocument(
                type = Type.CREATOR.createFromParcel(parcel),
                fields = mutableListOf<Field>().apply {
                    // The count is read once, when the range is built and before any field is
                    // read, so the loop consumes exactly that many entries.
                    for (i in 0 until parcel.readInt()) {
                        // Fields are restored through the Parcelize creator for Field, which pairs
                        // with Field.writeToParcel in the writer.
                        add(kotlinx.parcelize.parcelableCreator<Field>().createFromParcel(parcel))
                    }
                },
                children = mutableListOf<GenericDocument>().apply {
                    for (i in 0 until parcel.readInt()) {
                        // This is recursive: each child consumes its own nested segment of the
                        // parcel in writer order, so children of children are restored
                        // depth-first.
                        add(GenericDocument.CREATOR.createFromParcel(parcel))
                    }
                },
                confidence = parcel.readFloat(),
                confidenceWeight = parcel.readFloat(),
                quad = if (parcel.readInt() == 0) {
                    null
                } else {
                    mutableListOf<PointF>().apply {
                        for (i in 0 until parcel.readInt()) {
                            // The !! throws if a null point was stored.
                            add(parcel.readParcelable(GenericDocument::class.java.classLoader)!!)
                        }
                    }
                },
                quadInRoot = if (parcel.readInt() == 0) {
                    null
                } else {
                    mutableListOf<PointF>().apply {
                        for (i in 0 until parcel.readInt()) {
                            add(parcel.readParcelable(GenericDocument::class.java.classLoader)!!)
                        }
                    }
                },
                crop = null,
            )
        }

        override fun newArray(size: Int): Array<GenericDocument?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GenericDocument> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Type writes its fields inline with no class name, so the reader must call Type.CREATOR
        // directly rather than readParcelable.
        type.writeToParcel(out, flags)

        out.writeInt(fields.size)
        fields.forEach { it.writeToParcel(out, flags) }

        out.writeInt(children.size)
        children.forEach { it.writeToParcel(out, flags) }

        out.writeFloat(confidence)

        out.writeFloat(confidenceWeight)

        // The local copy lets the nullable property be smart-cast inside the branches.
        val quad = quad
        if (quad == null) {
            out.writeInt(0)
        } else {
            // For a four-point quad, this writes the ints 1 and 4, then four PointF parcelables.
            out.writeInt(1)
            out.writeInt(quad.size)
            quad.forEach { out.writeParcelable(it, flags) }
        }

        val quadInRoot = quadInRoot
        if (quadInRoot == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(quadInRoot.size)
            quadInRoot.forEach { out.writeParcelable(it, flags) }
        }
    }
}
