/*
 * Combines several flow collectors in one class: emit picks a behaviour by an integer mode and
 * reads the untyped source, state and target fields differently for each mode. Modes 0 and 1
 * filter values by key change and by a drop-while predicate, and mode 2 turns add-file actions
 * into import side effects and navigation. Mode 3 forwards a value within another coroutine
 * context, mode 4 tracks interactions to drive elevation, mode 5 reads a preference with a
 * default, and any other mode stores a callback's verdict in a state. The constructor used decides
 * what each field holds, so the casts in a handler only succeed on an instance built for that
 * mode.
 */
package app.documents.flow

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.datastore.preferences.core.Preferences
import app.action.ShowProcessingProgressAction
import app.documents.flow.context.threadContextElements
import app.documents.flow.internal.NULL
import app.documents.flow.internal.withContextUndispatched
import com.quarinix.domain.document.redux.handleImages
import com.quarinix.domain.document.redux.handlePdf
import document.AddFilesAction
import document.NothingImportedAction
import elevation.ElevationAnimatable
import pages.RearrangeState
import rearrange.flow.RearrangeSideEffects
import ui.state.StateInputs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

class MultiModeFlowCollector(
    val source: Any?,
    val state: Any?,
    val target: Any?,
    val mode: Int
) : FlowCollector<Any?> {

    /**
     * Takes the target first, then passes the arguments on unchanged as source, state and target.
     */
    constructor(target: FlowCollector<*>, source: Any?, state: Any?, mode: Int) :
        this(source, state, target, mode)

    /**
     * Builds a mode 1 collector: source is the flag that turns true once dropping ends, and state
     * is the predicate.
     */
    constructor(source: Ref.BooleanRef, target: FlowCollector<*>, state: suspend (Any?) -> Boolean) :
        this(source, state, target, 1)

    /**
     * Builds a mode 3 collector: source is the context, state is the context's thread context
     * elements, and target is the downstream collector wrapped as a suspend block.
     */
    constructor(target: FlowCollector<Any?>, context: CoroutineContext) :
        this(context, threadContextElements(context), emitTo(target), 3)

    /**
     * Each branch casts the value or its fields to the types its mode expects, and the cast throws
     * ClassCastException if they do not match.
     */
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> emitFilter(value)
            1 -> emitPredicate(value)
            2 -> {
                val action = value as AddFilesAction
                emitAddFiles(action)
            }
            3 -> emitInContext(value)
            4 -> emitList(value)
            5 -> emitPreference(value)
            else -> emitCallbackResult(value)
        }
    }

    // Passes a value on only when its key differs from the previous one.
    private suspend fun emitFilter(value: Any?) {
        // Source is the owning flow, which supplies the key selector and equivalence check, and
        // state is that collection's previous-key holder.
        val owner = source as DistinctUntilChangedFlow<Any?>
        val key = owner.keySelector(value)
        val previousKey = state as Ref.ObjectRef<Any?>
        val previous = previousKey.element

        // The NULL marker means no key has been seen, so the first value always passes; if equal
        // keys count as equivalent, keys 1, 1, 2 emit the first and third values.
        if (previous === NULL || !owner.areEquivalent(previous, key)) {
            previousKey.element = key
            val collector = target as FlowCollector<Any?>
            collector.emit(value)
        }
    }

    // Drops values while the predicate holds, then passes everything on.
    private suspend fun emitPredicate(value: Any?) {
        val stateRef = source as Ref.BooleanRef

        // Once one value has passed, the predicate is never called again and every later value
        // goes straight through.
        if (stateRef.element) {
            val collector = target as FlowCollector<Any?>
            collector.emit(value)
            return
        }

        val predicate = state as suspend (Any?) -> Boolean
        val shouldDrop = predicate(value)

        // The first value that fails the predicate flips the flag and is itself emitted.
        if (shouldDrop.not()) {
            stateRef.element = true
            val collector = target as FlowCollector<Any?>
            collector.emit(value)
        }
    }

    private suspend fun emitAddFiles(action: AddFilesAction) {
        val uri = action.uri
        val collector = target as FlowCollector<Any>

        // A null uri ends the import without ever showing progress.
        if (uri == null) {
            collector.emit(NothingImportedAction)
            return
        }

        // Progress is shown before the document is prepared and both import attempts run, and it
        // is hidden once they return, whether or not any pages were added.
        val progressAction = ShowProcessingProgressAction(true)
        collector.emit(progressAction)

        val receiver = source as RearrangeSideEffects
        val documentId = receiver.params.documentId

        val gateway = receiver.editedDocumentGateway
        gateway.prepareDocument(documentId)

        // Falls back to importing the file as an image when it is not a PDF with pages.
        val addedPages = handlePdf(receiver.documentImportGateway, uri).takeIf { it > 0 }
            ?: handleImages(receiver.documentImportGateway, listOf(uri))

        val doneAction = ShowProcessingProgressAction(false)
        collector.emit(doneAction)

        // A count below one reports that nothing was imported, and no navigation happens.
        if (addedPages < 1) {
            collector.emit(NothingImportedAction)
            return
        }

        // Skips the first item of the state flow and waits for the next one; firstOrNull yields
        // null if the flow ends first, which sends the preview to index 0.
        val updatedState = (state as Flow<RearrangeState?>).drop(1).firstOrNull()
        val pages = updatedState?.pages
        // Index of the first page that was just added.
        val firstNewPage = if (pages != null) pages.size - addedPages else 0

        // With 10 pages after adding 3, the preview opens at index 7.
        val previewDocumentId = receiver.params.documentId
        val route = receiver.routes.previewRoute(previewDocumentId, firstNewPage)
        receiver.navigator.navigate(route)
    }

    private suspend fun emitInContext(value: Any?) {
        // Source is the context, state its thread context elements and target the wrapped
        // collector, as set up by the mode 3 constructor.
        withContextUndispatched(source as CoroutineContext, value, state, target as suspend (Any?) -> Unit)
    }

    private fun emitList(value: Any?) {
        val interaction = value as Interaction
        val list = source as MutableList<Interaction>

        // Each end event removes its matching start event, so the list holds only active
        // interactions; other interaction types leave it unchanged.
        when (interaction) {
            is HoverInteraction.Enter -> list.add(interaction)
            is HoverInteraction.Exit -> list.remove(interaction.enter)
            is FocusInteraction.Focus -> list.add(interaction)
            is FocusInteraction.Unfocus -> list.remove(interaction.focus)
            is PressInteraction.Press -> list.add(interaction)
            is PressInteraction.Release -> list.remove(interaction.press)
            is PressInteraction.Cancel -> list.remove(interaction.press)
        }

        // The most recently started active interaction decides the elevation, or null when none is
        // active.
        val targetInteraction = list.lastOrNull()

        val animatable = target as ElevationAnimatable
        val dependency = state as CoroutineScope
        // The animation runs in the given scope, so this handler returns without waiting for it.
        dependency.launch { animatable.animateElevation(targetInteraction) }
    }

    // Emits the stored preference, or the default when it is not set.
    private suspend fun emitPreference(value: Any?) {
        val preferences = value as Preferences
        // Source is the preference key, and state is the default value emitted when the key is
        // absent.
        val stored = preferences[source as Preferences.Key<Any>]

        val collector = target as FlowCollector<Any?>
        collector.emit(stored ?: state)
    }

    private fun emitCallbackResult(value: Any?) {
        // A false value stores false without calling the callback.
        val flag = value as Boolean

        val result = if (flag) {
            // The callback is read from the State on each emit, so the latest one is used; it gets
            // the primary input's current() and the secondary input's value.
            val callback = (target as State<(Any?, Any?) -> Boolean>).value
            val inputs = state as StateInputs
            callback(inputs.primary.current(), inputs.secondary.value)
        } else {
            false
        }

        (source as MutableState<Boolean>).value = result
    }

    /**
     * The mode 3 constructor uses emitTo to turn the target collector into the block that
     * withContextUndispatched runs.
     */
    private companion object {
        // Wraps the downstream collector so it can run as a suspend block.
        fun emitTo(collector: FlowCollector<Any?>): suspend (Any?) -> Unit = { collector.emit(it) }
    }
}
