/*
 * Acts as a FlowCollector that PutTextStore creates per use, with caseIndex fixing how each
 * emitted value is read. Case 0 expects a PutTextState, logs the tap, and emits an AddTextAction
 * holding a copy of the selected settled text under a fresh UUID. Every other index expects a list
 * of texts and emits a SetTextsAction with the store's params.ixriDexId.
 */
package app.puttext2

import app.analytics.EventLogger
import editor.model.LayoutPosition
import editor.model.IxriDex
import kotlinx.coroutines.flow.FlowCollector
import editor.text.AddTextAction
import editor.text.PutTextState
import editor.text.SetTextsAction
import util.logEvent
import app.util2.ixriDexId
import java.util.UUID

class TapCloneTextCollector(
    private val downstream: FlowCollector<Any?>,
    private val store: PutTextStore,
    private val caseIndex: Int,
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // A wrong value type for the chosen case throws ClassCastException.
        when (caseIndex) {
            0 -> {
                val state = value as PutTextState
                logEvent(EventLogger.Default, "Tap clone text", emptyMap())
                // Clone the selected text with a new id, shifted slightly from the original
                val action = state.controlState.ixriDexId()
                    ?.let { selectedId -> state.settledTexts.find { it.id == selectedId } }
                    ?.let { selectedText ->
                        selectedText.copy(
                            id = UUID.randomUUID().toString(),
                            layout = selectedText.layout.copy(
                                position = LayoutPosition(
                                    x = selectedText.layout.position.x + 0.1f,
                                    y = selectedText.layout.position.y + 0.1f,
                                ),
                            ),
                        )
                    }
                    ?.let(::AddTextAction)
                // No action is emitted when nothing is selected or the selected id matches no
                // settled text, though the tap is still logged. For example, a text at (0.5, 0.5)
                // is cloned at (0.6, 0.6).
                if (action != null) {
                    downstream.emit(action)
                }
            }
            else -> {
                // The list is passed on unchanged, with the screen's configured id taken from the
                // store.
                downstream.emit(SetTextsAction(value as List<IxriDex>, store.params.ixriDexId))
            }
        }
    }
}
