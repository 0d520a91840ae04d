/*
 * Builds the text-style panel: ResultPanel keeps the last non-null style state and stacks an
 * option strip over a row of style toggles and color buttons. Each control sends its action to the
 * dispatcher and only reflects the state passed in, so a tap shows once the caller supplies a new
 * state. It also reads a font's meta table to find an Emji or emji entry and returns FontMetadata
 * pointing at its root table and vtable.
 */
package app.util2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.geometry.FloatSize
import app.metadata.FontMetadata
import app.mvi.ActionDispatcher
import app.ui.animation.TextRecognizerFileState
import app.camera.ui.ComposeContent
import app.ui.dispatch.RecognizerDispatcher
import editor.model.SignatureColor
import editor.model.TextStyle
import editor.text.state.TextStyleState
import java.io.IOException
import java.nio.ByteOrder
import java.nio.MappedByteBuffer

// RecognizerScreen (the rating sheet's stars step) stands in src/main/java/app/util2/RecognizerScreen.kt.

@Composable
fun ColorRow(
    state: TextStyleState,
    dispatch: ActionDispatcher,
    modifier: Modifier
) {
    Row(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surfaceContainerHighest, CircleShape)
            .padding(8.dp),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // One 40dp button per SignatureColor entry; the highlighted one is the entry equal to
        // state.color.
        SignatureColor.entries.forEach { color ->
            val isSelected = state.color == color
            ColorButton(
                color = Color(color.argb),
                selected = isSelected,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .size(40.dp),
                onClick = { dispatch.dispatch(SelectColorAction(color)) }
            )
        }
    }
}

@Composable
fun OptionsRow(
    state: TextStyleState,
    dispatch: ActionDispatcher,
    modifier: Modifier
) {
    // The option list is remembered across recompositions, and optionItems turns it into LazyRow
    // items for the current state.
    val options = rememberRowOptions()
    LazyRow(
        modifier = modifier.padding(vertical = 4.dp),
        contentPadding = PaddingValues(start = 18.dp, end = 18.dp)
    ) {
        optionItems(state, dispatch, options)
    }
}

@Composable
fun ModeChips(
    state: TextStyleState,
    dispatch: ActionDispatcher,
    modifier: Modifier
) {
    Row(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surfaceContainerHighest, CircleShape)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // Styles toggle independently, so several chips can be highlighted at once; icon and label
        // are picked by ordinal, and an entry past the fourth throws NoWhenBranchMatchedException,
        // so a new TextStyle needs a branch in both when blocks.
        TextStyle.entries.forEach { style ->
            val selected = style in state.styles
            val icon = painterResource(
                when (style.ordinal) {
                    0 -> 2131231120
                    1 -> 2131231121
                    2 -> 2131231123
                    3 -> 2131231124
                    else -> throw NoWhenBranchMatchedException()
                }
            )
            val label = stringResource(
                when (style.ordinal) {
                    0 -> 2131887076
                    1 -> 2131887077
                    2 -> 2131887078
                    3 -> 2131887079
                    else -> throw NoWhenBranchMatchedException()
                }
            )
            var chipModifier: Modifier = Modifier
                .align(Alignment.CenterVertically)
                .clip(MaterialTheme.shapes.small)
            if (selected) {
                chipModifier = chipModifier.background(MaterialTheme.colorScheme.secondary)
            }
            // Clickable comes before size and padding, so the whole 32dp square is the touch
            // target while the icon draws in the inner 24dp.
            Icon(
                painter = icon,
                contentDescription = label,
                modifier = chipModifier
                    .clickable { dispatch.dispatch(ToggleStyleAction(style)) }
                    .size(32.dp)
                    .padding(4.dp),
                tint = if (selected) {
                    MaterialTheme.colorScheme.onSecondary
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                }
            )
        }
    }
}

@Composable
fun ResultPanel(
    state: TextStyleState?,
    dispatch: ActionDispatcher,
    modifier: Modifier
) {
    val lastState = remember { mutableStateOf(state) }
    val shownState = remember { mutableStateOf(state) }
    // Keeps showing the last non-null state
    LaunchedEffect(state) {
        // The effect runs after composition, so a changed state reaches shownState and is drawn
        // one recomposition later.
        if (state != null) {
            lastState.value = state
        }
        shownState.value = state ?: lastState.value
    }
    // If no non-null state has arrived yet, nothing is emitted.
    val selected = shownState.value ?: return

    Column(
        modifier = modifier
            .height(140.dp)
            .background(MaterialTheme.colorScheme.surfaceContainerHigh)
            .padding(top = 12.dp, bottom = 16.dp)
    ) {
        OptionsRow(
            selected,
            dispatch,
            Modifier
                .padding(bottom = 4.dp)
                .fillMaxWidth()
        )
        // The 4:3 weights split the row width, e.g. 350dp gives 200dp to the chips and 150dp to
        // the colors, each including its padding.
        Row(modifier = Modifier) {
            ModeChips(
                selected,
                dispatch,
                Modifier
                    .padding(start = 12.dp, end = 12.dp)
                    .weight(4f)
            )
            ColorRow(
                selected,
                dispatch,
                Modifier
                    .padding(end = 12.dp)
                    .weight(3f)
            )
        }
    }
}

fun unitSize(): FloatSize {
    return FloatSize(1f, 1f)
}

@Throws(IOException::class)
fun MappedByteBuffer.readMetadata(): FontMetadata {
    // Works on a duplicate so the receiver's position and byte order stay untouched; reading
    // starts at the receiver's current position.
    val reader = duplicate()
    var end: Long
    reader.order(ByteOrder.BIG_ENDIAN)
    reader.position(reader.position() + 4)
    // Skips a 4-byte field, then reads the table count as unsigned 16 bits (0xFFFF becomes 65535,
    // not -1) and rejects more than 100 tables.
    val tableCount = reader.short.toInt() and 65535
    if (tableCount > 100) {
        throw IOException("Cannot read metadata.")
    }
    // Skips the remaining 6 header bytes to reach the first 16-byte table record.
    reader.position(reader.position() + 6)
    var tableTag: Int
    var offset: Long
    var i = 0
    while (true) {
        if (i >= tableCount) {
            offset = -1L
            break
        }
        // Each record is read as tag, 4 skipped bytes, unsigned 32-bit offset and 4 more skipped
        // bytes; the loop ends with offset -1 when no tag matches.
        tableTag = reader.int
        reader.position(reader.position() + 4)
        offset = reader.int.toLong() and 4294967295L
        reader.position(reader.position() + 4)
        // 'meta' table
        if (1835365473 == tableTag) {
            break
        }
        ++i
    }
    if (offset != -1L) {
        // Adding offset minus the current position sets the position to offset itself, counted
        // from buffer index 0.
        val position = (offset - reader.position()).toInt()
        reader.position(reader.position() + position)
        // Skips 12 bytes of the table header, then reads the unsigned entry count.
        reader.position(reader.position() + 12)
        end = reader.int.toLong() and 4294967295L
        var i: Int = 0
        while (true) {
            if (i >= end) {
                break
            }
            // Each 12-byte entry holds a tag, a start relative to the table and a length that is
            // read and dropped.
            val tag = reader.int
            val start = reader.int.toLong() and 4294967295L
            reader.int.toLong()
            // 'Emji' or 'emji' entry
            if (1164798569 == tag || 1701669481 == tag) {
                reader.position((start + offset).toInt())
                val metadata = FontMetadata()
                // The entry data is little-endian; the order is set on the duplicate, which
                // becomes metadata.buffer.
                reader.order(ByteOrder.LITTLE_ENDIAN)
                val rootOffset = reader.getInt(reader.position())
                // Absolute gets leave the position alone: data at 1000 whose first int is 12 gives
                // root 1012, and an int 8 stored there gives vtableStart 1004.
                val rootPosition = reader.position() + rootOffset
                metadata.buffer = reader
                metadata.position = rootPosition
                val vtableStart = rootPosition - reader.getInt(rootPosition)
                metadata.vtableStart = vtableStart
                metadata.vtableSize = metadata.buffer.getShort(vtableStart).toInt()
                return metadata
            }
            ++i
        }
    }
    // Reached when there is no meta table or it has no Emji or emji entry.
    throw IOException("Cannot read metadata.")
}
