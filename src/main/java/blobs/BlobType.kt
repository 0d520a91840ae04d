package blobs

/**
 * A blob the SDK keeps among its binaries (BinaryFiles): its file name, and whether it is OCR data,
 * kept under binaries/tessdata.
 */
interface BlobType {
    val fileName: String
    val inTessdata: Boolean
}
