/*
 * Builds Compose pieces for a main screen and wraps page-editor calls. showLabeledField draws a 56
 * dp card in fixed colours; showFloatingMenu keeps its own open flag next to the caller's expanded
 * flag, animates a scrim, the FAB colours and a 45-degree icon turn from that flag, and hands both
 * to FloatingMenuContent. cropToPolygon and rotateImage send changes to a PageEditor and log bad
 * input or failures to EventLogger instead of throwing.
 */
@file:JvmName("ComposeScreensKt")

package app.support

import android.graphics.PointF
import androidx.activity.compose.BackHandler as DismissEffect
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector as IconImage
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.analytics.EventLogger
import app.daldelix.PageEditor
import app.mainscreen.CollectStateEffect
import app.mainscreen.LayerModifierLambda
import app.mainscreen.ToggleStateEffect
import app.theme.defaultColorScheme
import app.theme.fixedColor
import app.tracing.Tracer.trace as timing
import io.gallero.sdk.core.ImageRotation
import kotlinx.coroutines.CoroutineScope

@Composable
fun showLabeledField(label: String, icon: IconImage, labelContent: String, factor: Float, onClick: () -> Unit) {
    val shape = RoundedCornerShape(16)
    // Material3 CardColors takes container, content, disabled container and disabled content
    // colours in that order, so the card looks the same whether or not it is enabled.
    val colorScheme = CardColors(
        fixedColor(MaterialTheme.defaultColorScheme.primaryFixed),
        fixedColor(MaterialTheme.defaultColorScheme.onPrimaryFixed),
        fixedColor(MaterialTheme.defaultColorScheme.primaryFixed),
        fixedColor(MaterialTheme.defaultColorScheme.onPrimaryFixed)
    )
    val heightModifier = Modifier.height(56.dp)
    // The transform is recomputed only when factor changes: the card is moved down by factor dp.
    @Suppress("UNCHECKED_CAST")
    val transform = remember(factor) { LayerModifierLambda(factor, 0) as Density.() -> IntOffset }

    Card(
        onClick = onClick,
        modifier = heightModifier.offset(transform),
        shape = shape,
        colors = colorScheme,
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        LabeledCardContent(icon, labelContent, label)
    }

}

@Composable
fun showFloatingMenu(
    modifier: Modifier, expanded: Boolean, onDismiss: () -> Unit,
    onScan: () -> Unit, onFiles: () -> Unit, onGallery: () -> Unit
) {
    // Local open flag, kept apart from expanded; all four animations read it, so true gives the
    // scrim and a 45-degree turn and false gives transparent and 0, all moving together.
    val menuExpanded = remember { mutableStateOf(false) }
    val menuBackground = animateColorAsState(
        if (menuExpanded.value) MaterialTheme.colorScheme.scrim else Color.Transparent,
        label = "addMenuBackgroundColorAnimation"
    )
    val fabBackground = animateColorAsState(
        if (menuExpanded.value) fixedColor(MaterialTheme.defaultColorScheme.primaryFixed) else MaterialTheme.colorScheme.primary,
        label = "fabBackgroundAnimation"
    )
    val fabForeground = animateColorAsState(
        if (menuExpanded.value) fixedColor(MaterialTheme.defaultColorScheme.onPrimaryFixed) else MaterialTheme.colorScheme.onPrimary,
        label = "fabForegroundAnimation"
    )
    val fabRotation = animateFloatAsState(
        if (menuExpanded.value) 45.0f else 0.0f,
        label = "fabIconRotationAnimation"
    )
    // Remembered once so the back handler keeps one lambda; back is caught only while expanded is
    // true and only clears the local flag.
    val closeMenu = remember { { setFlag(menuExpanded, false) } }
    DismissEffect(expanded, closeMenu)
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(expanded, CollectStateEffect(expanded, menuExpanded, null) as suspend CoroutineScope.() -> Unit)
    // Runs on every change of the open state but calls onDismiss only when the menu has closed.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(menuExpanded.value, ToggleStateEffect(onDismiss, menuExpanded, null) as suspend CoroutineScope.() -> Unit)

    val fillElement = Modifier.fillMaxSize()
    Box(modifier = fillElement) {
        // Visibility follows the caller's expanded flag, not the local one, so the content stays
        // on screen until the caller changes expanded.
        AnimatedVisibility(
            visible = expanded,
            modifier = fillElement,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            FloatingMenuContent(
                Modifier, menuExpanded, menuBackground, onScan, onFiles, onGallery,
                fabBackground, fabForeground, fabRotation
            )
        }
    }

}

/**
 * Sets the [flag] state to [value].
 */
fun setFlag(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}
/**
 * An empty polygon fails the check; that, or any throwable from the editor, is logged wrapped with
 * the polygon text, so the caller never sees an exception.
 */
fun cropToPolygon(image: PageEditor, polygon: List<PointF>) {
    timing()
    try {
        check(polygon.isNotEmpty()) { "Polygon must not be empty" }
        image.rotateImage(polygon = polygon)
    } catch (e: Throwable) {
        EventLogger.onError(IllegalStateException("Illegal crop polygon $polygon", e))
    }
}

/**
 * Applies a rotation given in quarter turns to the image; other values are reported as errors.
 */
fun rotateImage(image: PageEditor, rotations: Int) {
    // Kotlin's % keeps the sign of the left side: 5 gives 1 and CLOCKWISE_90, 7 gives 3 and
    // COUNTERCLOCKWISE_90, but -1 stays -1 and falls to the error branch, which logs and returns
    // without rotating.
    val rotation = when (rotations % 4) {
        0 -> ImageRotation.NONE
        1 -> ImageRotation.CLOCKWISE_90
        2 -> ImageRotation.CLOCKWISE_180
        3 -> ImageRotation.COUNTERCLOCKWISE_90
        else -> return EventLogger.onError(IllegalStateException("Illegal rotation $rotations"))
    }
    image.rotateImage(newImageRotation = rotation)
}
