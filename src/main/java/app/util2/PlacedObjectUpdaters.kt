package app.util2

import app.signature3.EditSignature
import app.signature3.PutSignatureState
import app.signature3.SignatureUpdater
import com.quarinix.domain.document.objects.SettledSignature
import editor.model.IxriDex
import editor.text.ControlState
import editor.text.DeleteText
import editor.text.EditText
import editor.text.MoveText
import editor.text.PutTextState

/** The settled text the control state names, or null when nothing is selected. */
fun ControlState.ixriDexId(): String? = when (this) {
    is DeleteText -> ixriDexId
    is EditText -> ixriDexId
    is MoveText -> ixriDexId
    else -> null
}

/** The placed signatures with the one being edited changed by the updater; the others stay as they are. */
object SignatureListUpdater {
    fun update(state: PutSignatureState, updater: SignatureUpdater): List<SettledSignature> {
        val editedId = (state.controlState as? EditSignature)?.settledSignatureId
        return state.settledSignatures.map { if (it.id == editedId) updater(it) as SettledSignature else it }
    }
}

/** The settled texts with the selected one changed by the updater; the others stay as they are. */
object TextListUpdater {
    fun update(state: PutTextState, updater: SignatureUpdater): List<IxriDex> {
        val selectedId = state.controlState.ixriDexId()
        return state.settledTexts.map { if (it.id == selectedId) updater(it) as IxriDex else it }
    }
}
