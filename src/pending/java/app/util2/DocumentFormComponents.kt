/*
 * Compose building blocks for a form text field and for a signature-editing screen.
 * FormFieldScreen keeps a local TextFieldValue, syncs it from TextInputState.text through
 * UpdateValueEffect, and hands it to LabeledTextField, which draws an OutlinedTextField whose
 * trailing icon TrailingClearIcon picks by focus. The signature parts only read
 * PutSignatureScreenState or EditSignature; each tap, long press, slider move or button press
 * becomes an ActionDispatcher.Action passed to dispatch. ToolbarRow lists SignatureItem entries by
 * index, and StrokeWidthPanel stacks a stroke-width slider over ColorPicker.
 */
package app.util2

import app.ui.search.TextInputCallbacks
import app.ui.search.TextInputState
import app.signature2.DeleteSignature
import app.signature2.EditSignature
import app.signature2.PutSignatureScreenState
import app.camera.ui.ActionDispatcher
import app.ui2.SignatureImage
import app.ui2.SignatureStrip
import app.ui2.highlightWhenActive
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import editor.model.SignatureColor
import com.quarinix.domain.document.objects.color

/**
 * Text field bound to a TextInputState: the visible value lives in textFieldValue, which a caller
 * may pass in to keep it across recompositions, while every edit is also reported as plain text
 * through callbacks.onTextChanged.
 */
@Composable
fun FormFieldScreen(
    state: TextInputState,
    callbacks: TextInputCallbacks,
    modifier: Modifier = Modifier,
    textFieldValue: MutableState<TextFieldValue> = remember { mutableStateOf(TextFieldValue()) },
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // Delegated read, so the field recomposes whenever textFieldValue is replaced by an edit, a
    // clear or the sync effect.
    val value by textFieldValue
    // Pushes state.text into the local value only when state.text changes. For example, with
    // state.text "ab", typing "abc" sets the local value at once; if the state then turns into
    // "abc", the effect reruns and writes the same text again.
    textFieldValue.UpdateValueEffect(state.text)

    // Clearing resets selection and composition as well as text, and reports "" so the state and
    // the field agree.
    LabeledTextField(
        label = state.label,
        value = value,
        onValueChange = {
            textFieldValue.value = it
            callbacks.onTextChanged(it.text)
        },
        onValueClear = {
            textFieldValue.value = TextFieldValue()
            callbacks.onTextChanged("")
        },
        modifier = modifier,
        leadingIcon = state.leadingText?.let { text ->
            @Composable { Text(text) }
        },
        enabled = enabled,
        readOnly = state.readOnly,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource
    )
}

/**
 * Stateless wrapper around OutlinedTextField: it shows value as given and leaves storing edits to
 * the caller's onValueChange.
 */
@Composable
fun LabeledTextField(
    label: String,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onValueClear: () -> Unit,
    modifier: Modifier,
    leadingIcon: (@Composable () -> Unit)?,
    enabled: Boolean,
    readOnly: Boolean,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    singleLine: Boolean,
    visualTransformation: VisualTransformation,
    interactionSource: MutableInteractionSource
) {
    // Focus is read from the same interactionSource that is passed to OutlinedTextField below, so
    // it follows that field's focus.
    val isFocused = rememberIsFocused(interactionSource).value

    // The guard drops only callbacks whose TextFieldValue equals the current one in text,
    // selection and composition. A cursor move still passes and reaches onTextChanged with
    // unchanged text.
    OutlinedTextField(
        value = value,
        onValueChange = { if (it != value) onValueChange(it) },
        modifier = modifier
            .fillMaxWidth(),
        enabled = enabled,
        textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface),
        label = { HelperText(label) },
        leadingIcon = leadingIcon,
        // Clear button while focused, status icon otherwise
        trailingIcon = { TrailingClearIcon(isFocused, value, readOnly, onValueClear) },
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        interactionSource = interactionSource
    )
}

/**
 * Picks the trailing content: a clear button needs focus and non-empty text. Otherwise an
 * error-tinted icon appears only when isDraggable is true, which LabeledTextField fills from
 * readOnly, and nothing is drawn when it is false.
 */
@Composable
fun TrailingClearIcon(
    isFocused: Boolean,
    value: TextFieldValue,
    isDraggable: Boolean,
    onClear: () -> Unit
) {
    // An unfocused field with text, or a focused empty one, falls through to the else branch.
    if (isFocused && value.text.isNotEmpty()) {
        IconButton(
            onClick = onClear,
            modifier = Modifier.padding(top = 4.dp, end = 4.dp).size(48.dp)
        ) {
            Icon(imageVector = Icons.Default.Clear, contentDescription = null)
        }
    } else {
        if (isDraggable) {
            // Padding 4 then size 48 then padding 12 leaves a 24dp glyph inside the same 48dp box
            // the clear button uses, so the icon swap does not shift the layout.
            Icon(
                painter = painterResource(2131231028),
                contentDescription = null,
                modifier = Modifier.padding(top = 4.dp, end = 4.dp).size(48.dp).padding(12.dp),
                tint = MaterialTheme.colorScheme.error
            )
        }
    }
}

/**
 * Draws nothing for a null label, so the field then has no floating label text.
 */
@Composable
fun HelperText(text: String?) {
    text?.let {
        Text(
            text = it,
            style = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface)
        )
    }
}

/**
 * Row of three colour swatches and a Done button. The selection comes from the settled signature's
 * colour, so a swatch is highlighted only after the dispatched action has updated the state.
 */
@Composable
fun ColorPicker(
    state: EditSignature,
    dispatch: ActionDispatcher,
    modifier: Modifier = Modifier
) {
    val color = state.settledSignature.color
    val height = 64.dp

    // The fixed 64dp height lets each child centre itself vertically with align.
    Row(modifier = Modifier.fillMaxWidth().height(height).padding(horizontal = 16.dp)) {
        ColorSwatch(
            color = Color(SignatureColor.Black.color),
            selected = color == SignatureColor.Black,
            modifier = Modifier.align(Alignment.CenterVertically).padding(end = 8.dp),
            onClick = {
                dispatch(ActionDispatcher.Action.Black)
            }
        )
        ColorSwatch(color = Color(SignatureColor.Blue.color),
            selected = color == SignatureColor.Blue,
            modifier = Modifier.align(Alignment.CenterVertically).padding(end = 8.dp),
            onClick = {
                dispatch(ActionDispatcher.Action.Blue)
            }
        )
        // The last swatch has no end padding because the spacer that follows already separates it
        // from the button.
        ColorSwatch(color = Color(SignatureColor.Red.color),
            selected = color == SignatureColor.Red,
            modifier = Modifier.align(Alignment.CenterVertically),
            onClick = {
                dispatch(ActionDispatcher.Action.Red)
            }
        )
        // Weight 1 takes up all leftover width and pushes the Done button to the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        FloatingActionButton(
            onClick = { dispatch(ActionDispatcher.Action.Done) },
            modifier = Modifier.size(48.dp).align(Alignment.CenterVertically),
            shape = CircleShape,
            containerColor = MaterialTheme.colorScheme.secondaryContainer,
            contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
            elevation = FloatingActionButtonDefaults.bottomAppBarFabElevation()
        ) {
            Icon(imageVector = Icons.Default.Check, contentDescription = null)
        }
    }
}

/**
 * One tile in the signature strip. i must be a valid index into state.signatures, or the list
 * lookup throws; ToolbarRow only passes 0 until size of the same list.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SignatureItem(
    i: Int,
    state: PutSignatureScreenState,
    dispatch: ActionDispatcher
) {
    val signature = state.signatures[i]
    val defaultHeight = 56.dp
    Box(modifier = Modifier.wrapContentSize()) {
        val controlState = state.controlState
        // Horizontal padding 8 and vertical padding 12 around a 96 by 56 dp size give an outer
        // tile of 112 by 80 dp. The click area and the highlight cover only the inner clipped 96
        // by 56 box.
        Box(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(vertical = 12.dp)
                .size(96.dp, defaultHeight)
                .clip(MaterialTheme.shapes.small)
                .background(MaterialTheme.colorScheme.surface)
                .combinedClickable(
                    onLongClick = { dispatch(ActionDispatcher.Action.SignatureLongClick(signature)) },
                    onClick = { dispatch(ActionDispatcher.Action.SignatureClick(signature)) }
                )
                .highlightWhenActive(controlState, signature.id)
        ) {
            SignatureImage(
                signature,
                null,
                Modifier.padding(4.dp).fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }
        // Delete badge for the signature currently marked for deletion
        if (controlState is DeleteSignature && signature.id == controlState.id) {
            // Clip comes before clickable, so only the circle reacts to taps. Padding 4 around
            // size 16 gives a 24dp badge pinned to the top end of the outer tile, inside its
            // padding. A tap dispatches Select.
            Icon(
                painter = painterResource(2131231015),
                contentDescription = stringResource(2131887095),
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable { dispatch(ActionDispatcher.Action.Select) }
                    .background(MaterialTheme.colorScheme.error, CircleShape)
                    .padding(4.dp)
                    .size(16.dp)
                    .align(Alignment.TopEnd),
                tint = MaterialTheme.colorScheme.onError
            )
        }
    }
}

@Composable
fun ToolbarRow(
    state: PutSignatureScreenState,
    dispatch: ActionDispatcher,
    modifier: Modifier
) {
    // An add button followed by a horizontally scrolling strip of saved signatures.
    Row(modifier = modifier.padding(start = 20.dp)) {
        FloatingActionButton(
            onClick = { dispatch(ActionDispatcher.Action.Toolbar) },
            modifier = Modifier.padding(end = 16.dp).size(48.dp).align(Alignment.CenterVertically),
            shape = CircleShape,
            containerColor = MaterialTheme.colorScheme.secondaryContainer,
            contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
            elevation = FloatingActionButtonDefaults.bottomAppBarFabElevation()
        ) {
            Icon(imageVector = Icons.Default.Add, contentDescription = null)
        }
        // Children of a Box draw in order, so the spacer is drawn on top of the list.
        Box(modifier = Modifier.align(Alignment.CenterVertically)) {
            SignatureStrip(expanded = false) {
                LazyRow {
                    // Items are addressed by index and each SignatureItem looks its signature up
                    // again in state.
                    items(state.signatures.size) { index ->
                        SignatureItem(index, state, dispatch)
                    }
                }
            }
            // Fading edge over the start of the list
            Spacer(
                modifier = Modifier
                    .height(56.dp)
                    .width(4.dp)
                    .background(
                        Brush.horizontalGradient(
                            listOf(MaterialTheme.colorScheme.surfaceContainerHigh, Color.Transparent)
                        )
                    )
                    .align(Alignment.CenterStart)
            )
        }
    }
}

/**
 * The slider shows the settled stroke width and dispatches every change. What it displays during a
 * drag depends on how quickly the dispatched StrokeWidth action reaches settledSignature.
 */
@Composable
fun StrokeWidthPanel(
    state: EditSignature,
    dispatch: ActionDispatcher,
    modifier: Modifier
) {
    Column(modifier = modifier.padding(horizontal = 8.dp)) {
        ConfidenceSlider(
            value = state.settledSignature.strokeWidth,
            onValueChange = { dispatch(ActionDispatcher.Action.StrokeWidth(it)) },
            modifier = Modifier.fillMaxWidth()
        )

        ColorPicker(state, dispatch)
    }
}

/**
 * Writes a new external text into this state while keeping its current selection and composition,
 * because copy replaces only the text.
 */
@Composable
fun MutableState<TextFieldValue>.UpdateValueEffect(
    value: String
) {
    // Keyed on value, so it runs on first composition and after each change of value, not on every
    // recomposition. Local edits that leave value unchanged are not overwritten.
    LaunchedEffect(value) {
        this@UpdateValueEffect.value = this@UpdateValueEffect.value.copy(text = value)
    }
}
