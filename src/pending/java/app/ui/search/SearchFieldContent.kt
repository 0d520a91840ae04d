/*
 * Builds a column with a heading text above a search text field, as a composable body that the
 * Compose runtime calls with a composer and a changed mask. The heading uses the theme heading
 * style and the onSurface colour. The field receives a model built from value and errorText,
 * callbacks that wrap onValueChange, a modifier carrying the focus requester, and keyboard actions
 * that depend on errorText. Remembered wrappers are keyed on the callbacks they capture, so they
 * keep their identity across recompositions while those callbacks stay the same.
 */
package app.ui.search

import app.camera.ui.ActionAdapter
import app.camera.ui.ValueForwarder
import app.ui2.AppColors
import androidx.compose.material3.ColorScheme
import app.ui2.TextBlock
import app.ui2.TypographyLocal
import app.ui2.TypographyTokens
import app.util2.DocumentFormComponents
import focus.FocusRequesterHolder
import keyboard.KeyboardActionSet
import keyboard.KeyboardSettings
import layouts.Arrangements
import layouts.ColumnLayout
import node.NodeSetters
import androidx.compose.runtime.Applier
import runtime.ComposeNodes
import androidx.compose.runtime.Composer
import runtime.ComposerConstants
import androidx.compose.runtime.ComposerImpl
import xml.Alignments
import xml.ComposedModifiers
import xml.ModifierCompanion
import unnamed.ComposeHelpers

class SearchFieldContent(
    val text: String,
    val value: String,
    val errorText: String,
    val onValueChange: (String) -> Unit,
    val focusRequester: FocusRequesterHolder,
    val onClear: () -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 3 == 2 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = ModifierCompanion.INSTANCE
            // Column node
            val columnPolicy = ColumnLayout.columnMeasurePolicy(Arrangements.TOP, Alignments.Start, composer, 0)
            val composerImpl = composer as ComposerImpl
            val keyHash = composerImpl.compoundKeyHash
            val locals = composerImpl.currentCompositionLocalMap()
            val materialized = ComposedModifiers.materializeModifier(composer, modifier)
            val nodeFactory = NodeSetters.factory
            if (composerImpl.applier !is Applier<*>) {
                ComposeNodes.invalidApplier()
            }
            // The column node opens here and is closed by the end(true) after the text field has
            // been added.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            ComposeNodes.updateNode(composer, columnPolicy, NodeSetters.setMeasurePolicy)
            ComposeNodes.updateNode(composer, locals, NodeSetters.setCompositionLocalMap)
            val setKeyHash = NodeSetters.setCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                ComposeHelpers.applyCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            ComposeNodes.updateNode(composer, materialized, NodeSetters.setModifier)
            // The heading gets its own modifier with 24 passed to a_2.q.
            val headingModifier = androidx.compose.foundation.layout.a_2.q(modifier, 0.0f, 0.0f, 0.0f, 24f, 7)
            val headingStyle = (composerImpl.consume(TypographyLocal.local) as TypographyTokens).heading
            val headingColor = (composerImpl.consume(AppColors.local) as ColorScheme).onSurface
            TextBlock.text(
                text, headingModifier, headingColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                headingStyle, composer, 48, 0, 65528
            )
            // Only value and errorText come from this instance. The other two model arguments are
            // fixed.
            val fieldModel = SearchFieldModel(value, errorText, 12, false)
            composerImpl.startReplaceGroup(-1429156796)
            val valueCallback = onValueChange
            val valueChanged = composerImpl.changed(valueCallback)
            var valueRemembered = composerImpl.rememberedValue()
            val empty = ComposerConstants.EMPTY
            // The forwarder is rebuilt on the first composition or when onValueChange differs from
            // the one seen last time.
            if (valueChanged || valueRemembered === empty) {
                valueRemembered = ValueForwarder(valueCallback, 2)
                composerImpl.updateRememberedValue(valueRemembered)
            }
            val onTextChanged = valueRemembered as (String) -> Unit
            composerImpl.end(false)
            // The field receives the remembered forwarder through TextInputCallbacks, not
            // onValueChange directly.
            val callbacks = TextInputCallbacks(onTextChanged)
            val focusModifier = androidx.compose.ui.focus.a_2.a(modifier, focusRequester)
            val keyboardSettings = KeyboardSettings.fromImeAction(7)
            // This outer group spans both branches so the slot structure stays fixed. Only the
            // non-blank branch opens the inner group and its remember slot.
            composerImpl.startReplaceGroup(-1429149023)
            val keyboardActions: KeyboardActionSet
            // The keyboard action is only set when errorText is not blank
            if (!errorText.isBlank()) {
                composerImpl.startReplaceGroup(-1429147559)
                val clearCallback = onClear
                val clearChanged = composerImpl.changed(clearCallback)
                var clearRemembered = composerImpl.rememberedValue()
                if (clearChanged || clearRemembered === empty) {
                    // The adapter wrapping onClear is rebuilt only when onClear changes.
                    clearRemembered = ActionAdapter(1, clearCallback)
                    composerImpl.updateRememberedValue(clearRemembered)
                }
                val onAction = clearRemembered as Function1<*, *>
                composerImpl.end(false)
                keyboardActions = KeyboardActionSet(onAction, null, null, 62)
            } else {
                keyboardActions = KeyboardActionSet(null, null, null, 63)
            }
            composerImpl.end(false)
            DocumentFormComponents.searchTextField(
                fieldModel, callbacks, focusModifier, null, false, keyboardSettings, keyboardActions, true, null, null,
                composer, 12582912, 792
            )
            // Closes the column node, after the heading and the field have been added as its
            // children.
            composerImpl.end(true)
        }
    }
}
