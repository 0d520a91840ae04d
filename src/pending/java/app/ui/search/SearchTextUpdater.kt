/*
 * A coroutine body that copies newText into a text field state, replacing the text only when it
 * differs from what the state already holds. invokeSuspend never suspends, so the work completes
 * on the first resume. When the field was empty before the update, the cursor is also moved to the
 * end of the new text. Otherwise only the text copy is stored. A null newText is written as an
 * empty string.
 */
package app.ui.search

import app.support.TextRanges
import kotlin.ResultKt
import coroutinecore.Continuation
import coroutinelambda.SuspendLambda
import coroutinescope.CoroutineScope
import androidx.compose.runtime.MutableState
import textinput.TextFieldValue

class SearchTextUpdater(
    val textState: MutableState<TextFieldValue>,
    val newText: String?,
    continuation: Continuation,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * The scope value is ignored. A fresh instance is made with the same state and text but the
     * new completion.
     */
    override fun create(value: Any?, completion: Continuation): Continuation = SearchTextUpdater(textState, newText, completion)

    /**
     * Each call builds a new instance through create and runs its body immediately.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as CoroutineScope, p2 as Continuation) as SearchTextUpdater).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        // Rethrows if the incoming result carries a failure, before any state is touched.
        ResultKt.throwOnFailure(result)
        val state = textState
        val currentText = state.value.annotatedString.text
        val text = newText
        // A null newText is unequal to any string. A current "" with a null newText therefore
        // still writes "" back, with the cursor at 0.
        if (currentText != text) {
            val updated: TextFieldValue
            // Example: with current text "" and newText "abc", the selection becomes 3..3. With
            // current text "ab" and newText "abc", the plain copy is stored instead.
            if (state.value.annotatedString.text.length == 0) {
                val withText = TextFieldValue.copyText(state.value, text ?: "", 0L, 6)
                val length = withText.annotatedString.text.length
                // Places the cursor at the end of the new text
                updated = TextFieldValue.copyAnnotated(withText, null, TextRanges.textRange(length, length), 5)
            } else {
                updated = TextFieldValue.copyText(state.value, text ?: "", 0L, 6)
            }
            state.value = updated
        }
        return Unit
    }
}
