/*
 * Supplies overflow-checked Int addition and a depth-first delete over an okio FileSystem that
 * empties a directory and keeps going past failures.
 */
package app.util2

import okio.FileSystem
import okio.Path
import java.io.FileNotFoundException
import java.io.IOException

object FileUtils2 {
	@JvmStatic
	fun Int.checkedAdd2(other: Int): Int {
		val result = this.toLong() + other.toLong()
		// Int.MAX_VALUE + 1 sums to 2147483648 as a Long, which changes on the round trip through
		// Int, so it throws.
		if (result != result.toInt().toLong()) throw ArithmeticException("overflow: checkedAdd($this, $other)")
		return result.toInt()
	}

	// Deletes everything below dir, keeping dir itself; the first failure is rethrown at the end.
	@JvmStatic
	fun deleteRecursively(
		fileSystem: FileSystem,
		dir: Path
	) {
		var exception: IOException? = null
		// A missing dir counts as nothing to delete.
		val entries = try { fileSystem.list(dir) } catch (_: FileNotFoundException) { return }
		for (fsE in entries) {
			try {
				// Subdirectories are emptied first so that the delete after this finds them empty.
				if (fileSystem.metadata(fsE).isDirectory) deleteRecursively(fileSystem, fsE)
				fileSystem.delete(fsE)
			} catch (accumulateException: IOException) {
				if (exception == null) exception = accumulateException
			}
		}
		if (exception != null)
			throw exception
	}
}
