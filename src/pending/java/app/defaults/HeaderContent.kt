/*
 * Shows the header badge shaped as a circle through PaddingOffset.applyShape. It is filled with
 * the current AppColors background colour and edged with a 4 dp circular border in its border
 * colour.
 */
package app.defaults

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.d_2
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.badge.HeaderBadge
import app.common.PaddingOffset
import app.ui2.AppColors
import app.ui2.ContentScope
import app.util2.bordered

@Composable
fun HeaderContent(scope: ContentScope) {
    // Both colours come from AppColors.local.current, so the badge follows whichever palette is
    // provided at this point in the tree.
    HeaderBadge(
        modifier = PaddingOffset.applyShape(
            d_2.j(Modifier, 30f),
            CircleShape
        )
            .background(AppColors.local.current.backgroundColor, CircleShape)
            .bordered(4.dp, AppColors.local.current.borderColor, CircleShape)
    )
}
