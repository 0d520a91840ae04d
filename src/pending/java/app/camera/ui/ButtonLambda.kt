/*
 * Fills a row slot with an optional icon followed by a text label, both colored from
 * LocalContentColor. The description serves both as the icon's content description and as the
 * label. The id chooses among three fixed variants that differ only in the dp value given to the
 * icon modifier, the icon's end padding and the text style. The RowScope argument is not read.
 */
package app.camera.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.d_2
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

class ButtonLambda(
    val icon: Painter?,
    val description: String,
    val id: Int
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, other: Int) {
        // Nothing to do when the inputs are unchanged
        if ((other and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Ids other than 0 and 1, negative ones included, take the else variant.
        when (this.id) {
            0 -> {
                // The conditional icon gets its own replaceable group, so an icon appearing or
                // vanishing between compositions leaves the Text slots after it aligned.
                composer.startReplaceableGroup(-1717954274)
                val icon = this.icon
                if (icon != null) {
                    val tint = composer.consume(LocalContentColor) as Color
                    // The 24dp argument comes first in the chain, then 12dp end padding separating
                    // icon and label.
                    val modifier = d_2.c(Modifier, 24.dp).padding(end = 12.dp)
                    Icon(icon, this.description, modifier, tint, composer, 384, 0)
                }
                composer.endReplaceableGroup()
                val style = (composer.consume(LocalTypography) as Typography).labelLarge
                val color = composer.consume(LocalContentColor) as Color
                Text(
                    this.description, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    style, composer, 0, 0, 65530
                )
            }

            // Same as id 0 except for 8dp icon padding and titleMedium text.
            1 -> {
                composer.startReplaceableGroup(8205527)
                val icon = this.icon
                if (icon != null) {
                    val tint = composer.consume(LocalContentColor) as Color
                    val modifier = d_2.c(Modifier, 24.dp).padding(end = 8.dp)
                    Icon(icon, this.description, modifier, tint, composer, 384, 0)
                }
                composer.endReplaceableGroup()
                val style = (composer.consume(LocalTypography) as Typography).titleMedium
                val color = composer.consume(LocalContentColor) as Color
                Text(
                    this.description, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    style, composer, 0, 0, 65530
                )
            }

            else -> {
                // Fallback: 20dp icon argument, 8dp end padding, labelLarge text.
                composer.startReplaceableGroup(-684381987)
                val icon = this.icon
                if (icon != null) {
                    val tint = composer.consume(LocalContentColor) as Color
                    val modifier = d_2.c(Modifier, 20.dp).padding(end = 8.dp)
                    Icon(icon, this.description, modifier, tint, composer, 384, 0)
                }
                composer.endReplaceableGroup()
                val style = (composer.consume(LocalTypography) as Typography).labelLarge
                val color = composer.consume(LocalContentColor) as Color
                Text(
                    this.description, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    style, composer, 0, 0, 65530
                )
            }
        }
    }
}
