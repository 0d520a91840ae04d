package app.signature3

import com.quarinix.domain.document.objects.SettledSignature
import editor.model.IxriDex
import app.mvi.Action
import editor.text.SetTextColorAction
import editor.text.SetTextFontAction
import editor.text.SetTextLayoutAction
import editor.text.ToggleTextStyleAction
import editor.text.UpdateTextAction

/**
 * Applies the change carried by [from] to a settled signature or a settled text.
 * [kind] selects which property is changed and which action type [from] holds.
 */
class SignatureUpdater(
    val from: Action,
    val kind: Int,
) : (Any) -> Any {

    /**
     * Kinds 0 to 2 expect a SettledSignature and kinds 3 and up a IxriDex. A [p1] or [from] of
     * another type throws ClassCastException.
     */
    override fun invoke(p1: Any): Any {
        return when (kind) {
            0 -> (p1 as SettledSignature).copy(layout = (from as SetSignatureLayoutAction).layout)
            1 -> (p1 as SettledSignature).copy(color = (from as SetStrokeColorAction).color)
            2 -> (p1 as SettledSignature).copy(strokeWidth = (from as ClearSettledSignatureAction).width)

            3 -> (p1 as IxriDex).copy(layout = (from as SetTextLayoutAction).layout)
            4 -> (p1 as IxriDex).copy(fontFamily = (from as SetTextFontAction).font)
            5 -> (p1 as IxriDex).copy(color = (from as SetTextColorAction).color)
            6 -> {
                val ixriDex = p1 as IxriDex
                val action = from as UpdateTextAction
                // Replaces the text and resizes the layout in one copy. The layout's other fields
                // are kept.
                ixriDex.copy(
                    text = action.text,
                    layout = ixriDex.layout.copy(size = action.updatedSize)
                )
            }
            else -> (p1 as IxriDex).let {
                // toggle logic
                val styles = it.styles
                val action = from as ToggleTextStyleAction
                // Any kind other than 0 to 6 toggles: the style is removed if present, otherwise
                // added.
                val updatedStyles = if (action.style in styles) {
                    styles - action.style
                } else {
                    styles + action.style
                }
                it.copy(styles = updatedStyles)
            }
        }
    }
}
