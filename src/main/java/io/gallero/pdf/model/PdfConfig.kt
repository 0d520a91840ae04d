/*
 * Holds the settings used when rendering a PDF and lets them be passed through an Android Parcel.
 * writeToParcel and Creator.createFromParcel must keep the same field order: the attributes block
 * first, then page size, direction and fit, dpi, JPEG quality and resampling method. defaultConfig
 * builds a ready starting value from the companion constants.
 */
package io.gallero.pdf.model

import android.os.Parcel
import android.os.Parcelable

/**
 * PDF rendering configuration.
 */
public data class PdfConfig(
    public val pdfAttributes: PdfAttributes,
    public val pageSize: PageSize,
    public val pageDirection: PageDirection,
    public val pageFit: PageFit,
    /**
     * Output DPI setting.
     * Higher values create larger files.
     * Default is 72 dpi.
     * @see DEFAULT_PDF_DPI
     */
    public val dpi: Int,
    /**
     * JPEG quality setting.
     * Lower values create smaller files, but with lower quality of the images.
     * Default is set at 80% quality.
     * @see DEFAULT_JPEG_QUALITY
     */
    public val jpegQuality: Int,
    public val resamplingMethod: ResamplingMethod,
): Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Enums are written by name rather than by index, and read back with valueOf, so renaming a
     * constant makes parcels written with the old name unreadable.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        pdfAttributes.writeToParcel(out, flags)
        out.writeString(pageSize.name)
        out.writeString(pageDirection.name)
        out.writeString(pageFit.name)
        out.writeInt(dpi)
        out.writeInt(jpegQuality)
        out.writeString(resamplingMethod.name)
    }

    public class Creator : Parcelable.Creator<PdfConfig> {
        override fun createFromParcel(parcel: Parcel): PdfConfig {
            // Reads fields in exactly the order writeToParcel wrote them; an unknown enum name
            // makes valueOf throw IllegalArgumentException, and a null string fails at the !!
            // check.
            return PdfConfig(
                pdfAttributes = PdfAttributes.CREATOR.createFromParcel(parcel),
                pageSize = PageSize.valueOf(parcel.readString()!!),
                pageDirection = PageDirection.valueOf(parcel.readString()!!),
                pageFit = PageFit.valueOf(parcel.readString()!!),
                dpi = parcel.readInt(),
                jpegQuality = parcel.readInt(),
                resamplingMethod = ResamplingMethod.valueOf(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<PdfConfig?> {
            return arrayOfNulls(size)
        }
    }

    public companion object {
        public const val DEFAULT_PDF_DPI: Int = 72
        public const val DEFAULT_JPEG_QUALITY: Int = 80

        @JvmField
        public val CREATOR: Parcelable.Creator<PdfConfig> = Creator()

        /**
         * JvmStatic lets Java callers use PdfConfig.defaultConfig() directly; the defaults are
         * CUSTOM page size, AUTO direction, FIT_IN, 72 dpi, 80 quality and no resampling.
         */
        @JvmStatic
        public fun defaultConfig(): PdfConfig = PdfConfig(
            pdfAttributes = PdfAttributes.defaultAttributes(),
            pageSize = PageSize.CUSTOM,
            pageDirection = PageDirection.AUTO,
            pageFit = PageFit.FIT_IN,
            dpi = DEFAULT_PDF_DPI,
            jpegQuality = DEFAULT_JPEG_QUALITY,
            resamplingMethod = ResamplingMethod.NONE,
        )
    }
}
