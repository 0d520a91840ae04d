package app.resources

import com.quarinix.scanner.R

/** The drawables the marker icons name, as Android drawable ids. */
object Res {
    object drawable
}

val Res.drawable.marker_button: Int get() = R.drawable.marker_button
val Res.drawable.marker_large: Int get() = R.drawable.marker_large
val Res.drawable.marker_small: Int get() = R.drawable.marker_small
