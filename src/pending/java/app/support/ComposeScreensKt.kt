package app.support

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.d_2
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
import androidx.compose.ui.unit.dp
import app.analytics.EventLogger
import app.icons.IconImage
import app.daldelix.PageEditor
import app.theme.ColorDemoKt
import app.threading.timing
import io.gallero.sdk.core.ImageRotation

@Composable
fun showLabeledField(label: String, icon: IconImage, labelContent: String, factor: Float, onClick: () -> Unit) {
    val shape = RoundedCornerShape(16)
    val colorScheme = CardColors(
        ColorDemoKt.currentColors().primary,
        ColorDemoKt.currentColors().onPrimary,
        ColorDemoKt.currentColors().primary,
        ColorDemoKt.currentColors().onPrimary
    )
    val heightModifier = d_2.c(Modifier, 56)
    // The transform is recomputed only when factor changes.
    val transform = remember(factor) { cardTransform(factor) }

    Card(
        onClick = onClick,
        modifier = a_2.j(heightModifier, transform),
        shape = shape,
        colors = colorScheme,
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        LabeledCardContent(icon, labelContent, label)
    }

}

@Composable
fun showFloatingMenu(
    modifier: Modifier, expanded: Boolean, onExpand: () -> Unit,
    onDelete: () -> Unit, onCopy: () -> Unit, onSelect: () -> Unit
) {
    // The open state is local. The expanded parameter controls visibility and is copied into this
    // state by an effect.
    val menuExpanded = remember { mutableStateOf(false) }
    val menuBackground = animateColorAsState(
        if (menuExpanded.value) MaterialTheme.colorScheme.scrim else Color.Transparent,
        label = "addMenuBackgroundColorAnimation"
    )
    val fabBackground = animateColorAsState(
        if (menuExpanded.value) ColorDemoKt.currentColors().primary else MaterialTheme.colorScheme.primary,
        label = "fabBackgroundAnimation"
    )
    val fabForeground = animateColorAsState(
        if (menuExpanded.value) ColorDemoKt.currentColors().onPrimary else MaterialTheme.colorScheme.onPrimary,
        label = "fabForegroundAnimation"
    )
    // When open, the icon turns 45 degrees.
    val fabRotation = animateFloatAsState(
        if (menuExpanded.value) 45.0f else 0.0f,
        label = "fabIconRotationAnimation"
    )
    // Remembered once, so DismissEffect receives the same lambda on every recomposition.
    val closeMenu = remember { { setFlag(menuExpanded, false) } }
    DismissEffect(expanded, closeMenu)
    // Runs on the first composition and on every change of expanded, so the local state follows
    // the parameter.
    LaunchedEffect(expanded) {
        setFlag(menuExpanded, expanded)
    }
    // Runs on every change of the open state but calls onExpand only when the menu becomes open.
    LaunchedEffect(menuExpanded.value) {
        if (menuExpanded.value) onExpand()
    }

    val fillElement: FillElement = d_2.c
    Box(modifier = fillElement) {
        AnimatedVisibility(
            visible = expanded,
            modifier = fillElement,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            FloatingMenuContent(
                Modifier, menuExpanded, menuBackground, onDelete, onCopy, onSelect,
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
