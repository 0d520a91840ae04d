/*
 * Wraps the kotlinx.serialization list, map and nullable serializer builders, and shows an
 * editable text box for an IxriDex. Font size is fitted to textSize and changes only when the
 * style or textSize changes, not while typing. The box is placed from the layout position. On each
 * edit the box is re-measured with the new text, and the text and size are reported to the caller.
 * Focus is requested once when the field enters composition.
 */
package app.util2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import editor.model.IxriDex
import app.editor.text.calculateFontSize
import app.editor.text.fitFontSize
import app.editor.text.measureTextSize
import app.editor.ui.TextFieldPadding
import app.editor.ui.editableFrame
import app.editor.ui.offsetToDp
import app.editor.ui.sizeToDp
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable

fun listSerializerOf(elementSerializer: KSerializer<Any>): KSerializer<List<Any>> = ListSerializer(elementSerializer)

@Composable
fun BoxScope.IxriDexField(
    modifier: Modifier,
    ixriDex: IxriDex,
    textSize: Size,
    onTextChanged: (String, Size) -> Unit,
    onGloballyPositioned: (LayoutCoordinates) -> Unit,
) {
    val fontSpec = rememberTextFontSpec()
    val textMeasurer = rememberTextMeasurer()
    // A first size from calculateFontSize is refined by fitFontSize. Both results are cached until
    // ixriDex.style or textSize changes.
    val fontSize = remember(ixriDex.style, textSize) {
        fitFontSize(
            calculateFontSize(textSize, ixriDex, textMeasurer, fontSpec),
            ixriDex,
            textMeasurer,
            fontSpec,
        )
    }
    // A local TextFieldValue keeps the cursor and selection between edits. It is passed to
    // SyncTextFieldValue together with the model's text on every composition.
    val textFieldValue = remember { mutableStateOf(TextFieldValue()) }
    SyncTextFieldValue(textFieldValue, ixriDex.text)
    val layout = ixriDex.layout
    // The offset is recomputed only when the layout position or textSize changes.
    val offset = remember(layout.position, textSize) {
        mutableStateOf(positionToOffset(layout.position, textSize))
    }
    // Edits overwrite this size. A change of fontSize or textSize resets it to a fresh measurement
    // of ixriDex.
    val boxSize = remember(fontSize, textSize) {
        mutableStateOf(measureTextSize(fontSize, ixriDex, textMeasurer, fontSpec))
    }
    val dpOffset = offsetToDp(offset.value, textSize)
    val dpSize = sizeToDp(boxSize.value)
    val focusRequester = remember { FocusRequester() }
    // Keying the effect on Unit requests focus once per entry into composition, not after each
    // edit.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    // The box is centred first and then shifted by the offset, so the offset is measured from the
    // centre of the parent.
    Box(
        modifier = modifier
            .align(Alignment.Center)
            .offset(dpOffset.x, dpOffset.y)
            .size(dpSize)
            .editableFrame()
            .onGloballyPositioned(onGloballyPositioned)
    ) {
        // The copy carries the new text, because ixriDex still holds the old text at this point.
        // The box size is updated before onTextChanged, so the caller receives the same size the
        // box uses.
        BasicTextField(
            value = textFieldValue.value,
            onValueChange = { newValue ->
                textFieldValue.value = newValue
                val newSize = measureTextSize(fontSize, ixriDex.copy(text = newValue.text), textMeasurer, fontSpec)
                boxSize.value = newSize
                onTextChanged(newValue.text, newSize)
            },
            modifier = Modifier
                .fillMaxSize()
                .wrapContentHeight(Alignment.CenterVertically)
                .padding(TextFieldPadding)
                .focusRequester(focusRequester),
            textStyle = ixriDexStyle(ixriDex, fontSize, fontSpec).copy(textAlign = TextAlign.Center),
        )
    }
}

/**
 * Builds a map serializer from the given key and value serializers.
 */
fun mapSerializerOf(keySerializer: KSerializer<Any>, valueSerializer: KSerializer<Any>): KSerializer<Map<Any, Any>> =
    MapSerializer(keySerializer, valueSerializer)

/**
 * Returns the nullable form of this serializer, which also accepts null values.
 */
fun <T : Any> KSerializer<T>.nullableSerializerOf(): KSerializer<T?> = nullable

fun kotlin.jvm.internal.P_2.noOpReceiverScope() {
}
