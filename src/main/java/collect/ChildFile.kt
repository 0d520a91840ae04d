package collect

import java.io.File

/**
 * The file of that name inside this directory.
 */
fun File.childFile(name: String): File = File(this, name)
