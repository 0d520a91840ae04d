/*
 * Options read by PageCreator.createPage: which extra images to write, the document image size
 * limit, and the rotation and scale applied to the source first.
 */
package page.storage

import model.PageImageSource

data class Configuration(val createPreview: Boolean,
                         val createDocument: Boolean,
                         val documentImageSizeLimit: DocumentImageSizeLimit,
                         val imageScale: Float,
                         val imageOrientation: Int,
                         val pageImageSource: PageImageSource
)
