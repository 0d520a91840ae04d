package styleable

import com.quarinix.scanner.R

/**
 * The shutter button's XML attributes, indexed as ShutterButton reads them: 0 auto inner colour,
 * 1 auto outer colour, 2 mode, 3 manual drawable, 4 manual inner colour, 5 manual outer colour.
 */
object ShutterButtonStyleable {
    val styleableAttrs: IntArray = R.styleable.ShutterButton
}
