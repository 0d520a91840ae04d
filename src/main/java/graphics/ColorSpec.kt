package graphics

import androidx.compose.ui.graphics.Color

/** Compose's [Color] statics over its packed value, under the name ColorSchemePlus calls them by. */
object ColorSpec {
    /** Color's stability flag, as the Compose compiler writes it (stable). */
    @JvmField
    val stable: Int = 0

    @JvmStatic
    fun equalsValue(a: Long, b: Long): Boolean = Color(a.toULong()) == Color(b.toULong())

    @JvmStatic
    fun valueToString(value: Long): String = Color(value.toULong()).toString()
}
