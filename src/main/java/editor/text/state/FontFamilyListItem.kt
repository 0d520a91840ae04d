/*
 * Draws one selectable font entry in a lazy list. It picks the Font at index, marks it selected
 * when it equals the style state's fontFamily, shows its label from a string resource, and
 * dispatches SetTextFontAction with that font on click. The label is rendered in the provider's
 * FontFamily for that font.
 */
package editor.text.state

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.flow5.FontProvider
import app.mvi.ActionDispatcher
import editor.model.Font
import editor.text.SetTextFontAction

@Composable
internal fun LazyItemScope.FontFamilyListItem(
    fontFamilies: List<Font>,
    textStyleState: TextStyleState,
    onFontSelected: ActionDispatcher,
    typefaces: FontProvider,
    index: Int
) {
    // Throws if index falls outside fontFamilies.
    val font = fontFamilies[index]
    // Font has an ordinal, so it is an enum and this compares constants.
    val selected = textStyleState.fontFamily == font
    // Display name resource of each font, in enum order
    val labelRes = when (font.ordinal) {
        0 -> 2131887068
        1 -> 2131887073
        2 -> 2131887071
        3 -> 2131887070
        4 -> 2131887072
        5 -> 2131887069
        6 -> 2131887074
        else -> throw NoWhenBranchMatchedException()
    }
    // The outer 2dp padding sits outside the clipped highlight and the click area, while the inner
    // padding lies inside both. The label falls back to FontFamily.Default when the provider has
    // no entry or a non-FontFamily value.
    Text(
        text = stringResource(labelRes),
        modifier = Modifier
            .padding(2.dp)
            .clip(MaterialTheme.shapes.small)
            .background(if (selected) MaterialTheme.colorScheme.secondary else Color.Transparent)
            .clickable(onClick = { onFontSelected.dispatch(SetTextFontAction(font)) })
            .padding(horizontal = 12.dp, vertical = 8.dp),
        color = if (selected) MaterialTheme.colorScheme.onSecondary else MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleMedium.copy(fontFamily = typefaces.fonts[font] as? FontFamily ?: FontFamily.Default)
    )
}
