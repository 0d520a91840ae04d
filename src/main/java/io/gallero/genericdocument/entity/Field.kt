package io.gallero.genericdocument.entity

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data class which holds information about a particular field of a recognized Document.
 * Contains all original OCR recognition data and bitmap image in the document frame.
 */
@Parcelize
data class Field(
  val type: Type,
  val value: OcrResult?,
  val image: Bitmap?,
  val polygonInRoot: List<PointF>,
  val validationStatus: ValidationStatus?
) : Parcelable {

    /**
     * Full type information about the Field.
     */
    @Parcelize
    data class Type(
        val name: String,
        val fullName: String,
        val normalizedName: String,
        val commonType: CommonFieldType?,
        val listIndex: Int?
    ) : Parcelable

}
