/*
 * Shows a rename dialog while a document name is being edited, sending typed text, cancel and
 * confirm to the dispatcher. Also XORs an okio buffer in place against a repeating key, one
 * segment at a time.
 */
package app.util2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.quarinix.scanner.R
import app.mvi.ActionDispatcher
import okio.Buffer.UnsafeCursor as ByteCursor
import document.DocumentNameState

object ErrorDialog {
    @Composable
    internal fun Content(
        state: DocumentNameState,
        dispatch: ActionDispatcher
    ) {
        // No dialog is drawn while editedDocumentName is null.
        val editedDocumentName = state.editedDocumentName ?: return
        RenameDialog(
            title = stringResource(R.string.scan_placeholder),
            hint = stringResource(R.string.label_name_edit_title),
            error = stringResource(R.string.label_name_edit_hint),
            name = editedDocumentName,
            onNameChanged = { dispatch.onNameChanged(it) },
            hide = stringResource(R.string.action_hide),
            onHidden = { dispatch.onCancel() },
            rename = stringResource(R.string.dialog_rename),
            onRenamed = { dispatch.onConfirm() }
        )
    }
}

// XORs every byte reachable through the cursor with the repeating key.
internal fun applyXorKey(cursor: ByteCursor, key: ByteArray) {
    val len = key.size
    var keyIdx = 0
    do {
        val data = cursor.data
        var i = cursor.start
        val end = cursor.end
        if (data != null) {
            while (i < end) {
                // keyIdx carries across segments so the key stays aligned. With a 3-byte key and a
                // 5-byte segment, the bytes use key indices 0,1,2,0,1 and the next segment starts
                // at 2. An empty key makes the modulo throw once any byte is visited.
                val j = keyIdx % len
                data[i] = (data[i].toInt() xor key[j].toInt()).toByte()
                i++
                keyIdx = j + 1
            }
        }
        check(cursor.offset != cursor.buffer!!.size) { "no more bytes" }
        // An offset of -1 means the cursor is not on a segment yet, so the walk starts at 0.
        // Otherwise it moves past the current segment, and a seek result of -1 ends the loop.
        val offset = cursor.offset
    } while (cursor.seek(if (offset == -1L) 0L else offset + (cursor.end - cursor.start)) != -1)
}
