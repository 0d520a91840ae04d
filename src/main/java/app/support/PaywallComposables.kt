/*
 * Provides the paywall's Compose building blocks: a two-row grid of feature items, a header that
 * swaps to a loading text while a purchase runs, a selectable plan card with an optional badge, a
 * close-icon content lambda and a lazily built search vector. The composables hold no state of
 * their own and get everything from parameters, the theme and resources. The only shared state is
 * the top-level cached search icon, which the first buildSearchIcon call fills and later calls
 * reuse.
 */
package app.support

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.materialIcon
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.camera.ui.cardClickable
import app.camera.ui.roundedCard
import app.paywall.PlanScreenData
import com.quarinix.scanner.R

/**
 * Null until buildSearchIcon first runs; afterwards it holds the built vector so later calls skip
 * rebuilding the path.
 */
private var cachedSearchIcon: ImageVector? = null

/**
 * Lays out one feature as an icon above a centred label. As a RowScope extension it takes
 * weight(1f), so three items in a Row each get a third of its width, with 8dp padding on either
 * side.
 */
@Composable
fun RowScope.FeatureItem(iconRes: Int, labelRes: Int) {
    Column(
        modifier = Modifier
            .weight(1f)
            .padding(horizontal = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The fixed 28dp box centres the icon in a constant slot, so labels in the same row start
        // at the same height whatever the drawable's size.
        Box(modifier = Modifier.size(28.dp)) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center),
                tint = MaterialTheme.colorScheme.secondary
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(labelRes),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Places six features as two rows of three, 16dp apart; the caller's modifier sizes and positions
 * the whole grid.
 */
@Composable
fun FeatureGrid(modifier: Modifier) {
    Column(modifier = modifier) {
        Row {
            FeatureItem(R.drawable.ic_checkmark, R.string.paywall_feature_highlight)
            FeatureItem(R.drawable.ic_three_dots, R.string.paywall_feature_favorites)
            FeatureItem(R.drawable.ic_list, R.string.paywall_feature_list)
        }

        Spacer(modifier = Modifier.height(16.dp))

        Row {
            FeatureItem(R.drawable.ic_paragraph, R.string.paywall_feature_similar)
            FeatureItem(R.drawable.ic_heart, R.string.paywall_feature_social)
            FeatureItem(R.drawable.ic_book, R.string.paywall_feature_daily)
        }
    }
}

/**
 * While isProcessingPurchase is true, only a bold headlineSmall text is shown. Otherwise the
 * header image sits above the same string resource in the larger headlineMedium style, stretched
 * to full width.
 */
@Composable
fun LoadingOrPurchaseButton(isProcessingPurchase: Boolean) {
    if (isProcessingPurchase) {
        Text(
            text = stringResource(R.string.paywall_loading),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold)
        )
    } else {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // heightIn caps the image at 88dp and aspectRatio(1f) keeps it square, so it is at
            // most 88 by 88dp.
            Image(
                painter = painterResource(R.drawable.paywall_header),
                contentDescription = null,
                modifier = Modifier
                    .heightIn(max = 88.dp)
                    .aspectRatio(1f)
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.paywall_loading),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold)
            )
        }
    }
}

/**
 * Draws one plan as a 56dp full-width row, with the price at the start and an optional badge at
 * the end. isFirst and isLast are passed to roundedCard together with the theme's medium shape,
 * and isEnabled is passed to cardClickable along with onCardClick.
 */
@Composable
internal fun OptionCard(
    plan: PlanScreenData,
    isFirst: Boolean,
    isLast: Boolean,
    isEnabled: Boolean,
    onCardClick: () -> Unit
) {
    val containerColor = MaterialTheme.colorScheme.surfaceContainerHigh
    val shape = MaterialTheme.shapes.medium
    val cardModifier = Modifier
        .height(56.dp)
        .fillMaxWidth()
        .roundedCard(shape, isFirst, isLast, containerColor)
        .let {
            // Only the selected plan gets a 2dp primary-coloured border with a fixed 12dp corner
            // radius; other cards keep the chain unchanged.
            if (plan.isSelected) {
                it.border(2.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(12.dp))
            } else {
                it
            }
        }
        .cardClickable(isEnabled, onClick = onCardClick)

    Row(
        modifier = cardModifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(24.dp))

        Text(
            text = plan.priceText,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium
        )
        // The weighted spacer takes all leftover width, pushing the badge to the trailing edge;
        // with no badge it simply fills the row after the price.
        Spacer(modifier = Modifier.weight(1f))

        // badge is nullable, and when it is null nothing is drawn here. Its background and text
        // colours come from the badge's own background() and textColor() calls.
        plan.badge?.let { badge ->
            Box(
                modifier = Modifier.background(badge.background(), RoundedCornerShape(4.dp))
            ) {
                Text(
                    text = badge.text,
                    modifier = Modifier
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .align(Alignment.Center),
                    color = badge.textColor(),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        Spacer(modifier = Modifier.width(24.dp))
    }
}

/** The paywall's close button content. */
val iconButtonContent: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_close), contentDescription = null)
}

/**
 * Returns the cached vector when present. Otherwise it builds the vector once with materialIcon,
 * which uses a 24 by 24 viewport, and stores it in cachedSearchIcon.
 */
fun buildSearchIcon(): ImageVector {
    cachedSearchIcon?.let { return it }
    val icon = materialIcon(name = "Filled.Search") {
        path(fill = SolidColor(Color(0xFF000000))) {
            moveTo(15.5f, 14f)
            horizontalLineToRelative(-0.79f)
            lineToRelative(-0.28f, -0.27f)
            curveTo(15.41f, 12.59f, 16f, 11.11f, 16f, 9.5f)
            curveTo(16f, 5.91f, 13.09f, 3f, 9.5f, 3f)
            reflectiveCurveTo(3f, 5.91f, 3f, 9.5f)
            reflectiveCurveTo(5.91f, 16f, 9.5f, 16f)
            curveToRelative(1.61f, 0f, 3.09f, -0.59f, 4.23f, -1.57f)
            lineToRelative(0.27f, 0.28f)
            verticalLineToRelative(0.79f)
            lineToRelative(5f, 4.99f)
            lineTo(20.49f, 19f)
            lineToRelative(-4.99f, -5f)
            close()
            // Second subpath: its points (9.5,14), (5,9.5), (9.5,5) and (14,9.5) lie on a circle
            // of radius 4.5 centred at (9.5,9.5).
            moveTo(9.5f, 14f)
            curveTo(7.01f, 14f, 5f, 11.99f, 5f, 9.5f)
            reflectiveCurveTo(7.01f, 5f, 9.5f, 5f)
            reflectiveCurveTo(14f, 7.01f, 14f, 9.5f)
            reflectiveCurveTo(11.99f, 14f, 9.5f, 14f)
            close()
        }
    }
    cachedSearchIcon = icon
    return icon
}
