package app.zenlavel

import java.io.File
import java.io.FileFilter

/**
 * A page directory's previews (PageStorage's *_preview files): CropAndSavePageFlow deletes them
 * once it has rewritten the page's images, as they show the page before the crop.
 */
class PageFileFilter : FileFilter {
    override fun accept(file: File): Boolean = file.isFile && file.name.contains("_preview")
}
