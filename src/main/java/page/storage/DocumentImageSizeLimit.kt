package page.storage

/**
 * The largest document image PageCreator keeps; Int.MAX_VALUE on a side means no limit.
 */
data class DocumentImageSizeLimit(val width: Int = Int.MAX_VALUE, val height: Int = Int.MAX_VALUE)
