/*
 * Bundles many unrelated zero-argument callbacks into one Function0 class. invoke switches on
 * kind, casts target to the type that branch expects and returns that branch's result, so a target
 * of the wrong type fails with ClassCastException only when the callback runs. Most branches do
 * one thing: invalidate a node, read a property, build an object or check a condition. Kinds 15
 * and 25 hand off to private helpers that lock on state owned by the target. The instance holds
 * only the immutable target and kind, so any shared state lives in the target or in
 * FileBackedStore's shared active-file set.
 */
package app.text.selection

import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import app.collection.IndexedHashMap
import app.coroutines.CoroutineLauncher
import app.datastore.FileBackedStore
import app.datastore.StoreDefinition
import app.dispatch.SwitchLambda2
import app.documents.flow.FlowElement
import app.drawables.DrawableSource
import app.keyboard.KeyboardHost
import app.nativehandle.AutoDisposingHandle
import app.node.NodeInvalidation
import app.daldelix.Document
import app.parsing.LiteralParser
import app.parsing.SequenceParser
import app.popup.PopupAnchorState
import app.popup.window.PopupLayout
import app.runtime.CompositionInput
import app.runtime.CompositionNode
import app.runtime.CompositionScheduler
import app.runtime.CompoundKey
import app.runtime.MultiValueIndex
import app.runtime.PendingGroup
import app.runtime.SchedulerState
import app.saveable.SaveableHolder
import app.serial.PolymorphicHandler
import app.serial.descriptors.BuiltDescriptor
import app.serial.descriptors.ContextualDescriptor
import app.serial.descriptors.Descriptor
import app.serial.descriptors.DescriptorKinds
import app.serial.util.DescriptorHashing
import app.snapshot.ObservedScope
import app.snapshot.StateObserver
import app.store.StoreAdapter
import app.tasks.TaskRunnable
import app.text.input.GlyphsTextView
import app.toggle.DrawInvalidatingNode
import app.toggle.ToggleState
import app.tracking.PositionTracker
import app.ui.components.ComponentHost
import app.ui.components.ComponentLambda
import app.ui.components.ComponentState
import app.ui.components.QueryMode
import app.ui2.ActionController
import app.util2.DescriptorFactory
import app.work.WorkSource
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView
import ui.drawable.DrawableCallback
import java.io.File
import kotlin.coroutines.resume

/**
 * A single callback: target is the receiver the chosen branch casts to, and kind selects the
 * branch.
 */
class DispatchingLambda(@JvmField val target: Any, @JvmField val kind: Int) : Function0<Any?> {

    // Only used for the throwing variant (kind 13).
    constructor(node: CompositionNode, input: CompositionInput) : this(node, 13)

    /**
     * Kinds 0 to 28 are matched explicitly; any other value falls to the else branch, which builds
     * a DrawableCallback.
     */
    override fun invoke(): Any? = when (kind) {
        // Clears the cached layout before invalidating, so the next layout pass rebuilds it
        // instead of reusing a stale one; returns true.
        0 -> {
            val node = target as SelectionLayoutNode
            node.cachedLayout = null
            NodeInvalidation.invalidateSemantics(node)
            NodeInvalidation.invalidateLayout(node)
            NodeInvalidation.invalidateDraw(node)
            true
        }
        1 -> {
            val node = target as SelectionTextNode
            node.cachedLayout = null
            NodeInvalidation.invalidateSemantics(node)
            NodeInvalidation.invalidateLayout(node)
            NodeInvalidation.invalidateDraw(node)
            true
        }
        2 -> (target as BatchBarcodeScannerActivity).factory
        // Runs document processing only for its side effect and returns Unit.
        3 -> {
            (target as Document).process()
            Unit
        }
        4 -> ComponentHost.stateOf(target as ComponentHost).query(QueryMode.DEFAULT)
        5 -> {
            val state = target as ComponentState
            // Nothing happens without an owner; with one, the pending items are updated and the
            // invalidation scope is invalidated if it exists.
            if (state.owner != null) {
                kotlin.collections.I_2.A(state.pendingItems, ComponentLambda(1, 6))
                state.invalidationScope?.invalidate()
            }
            Unit
        }
        6 -> {
            val view = target as DocumentScannerCameraView
            view.binding.n.visibility = View.GONE
            view.B0 = null
            Unit
        }
        7 -> {
            val view = target as FinderDocumentScannerCameraView
            view.binding.i.visibility = View.GONE
            view.C0 = null
            Unit
        }
        8 -> {
            val state = target as PopupAnchorState
            // True only when both anchor bounds and content size are known; if either is still
            // null the result is false.
            state.anchorBounds.value != null && state.contentSize.value != null
        }
        9 -> {
            val toggle = target as ToggleState
            toggle.checked.value = !toggle.checked.value
            Unit
        }
        10 -> {
            NodeInvalidation.invalidateDraw(target as DrawInvalidatingNode)
            Unit
        }
        11 -> {
            val controller = target as ActionController
            // Clicks are ignored while busy, and a null onAction is skipped.
            if (!controller.isBusy.value) {
                controller.onAction?.invoke()
            }
            Unit
        }
        12 -> {
            // Claims the file's absolute path in a shared set under a lock, so a second store on
            // the same path throws IllegalStateException. Nothing here removes the path again. The
            // File itself is returned.
            val file: File = (target as FileBackedStore).produceFile()
            val absolutePath = file.absolutePath
            synchronized(FileBackedStore.activeFilesLock) {
                val live = FileBackedStore.activeFiles
                if (live.contains(absolutePath)) {
                    throw IllegalStateException("There are multiple DataStores active for the same file: $file. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).")
                }
                live.add(absolutePath)
            }
            file
        }
        13 -> throw NullPointerException()
        14 -> {
            val group = target as PendingGroup
            val map = IndexedHashMap(group.items.size)
            val items = group.items
            val count = items.size
            for (index in 0 until count) {
                val item = items[index]
                var value: Any = item
                val objectKey = item.objectKey
                val key = item.key
                // With an objectKey, items are keyed by the pair of key and objectKey, so equal
                // keys with different objectKeys land in separate entries.
                val joinedKey: Any = if (objectKey != null) CompoundKey(key, objectKey) else key
                val slot = map.findInsertIndex(joinedKey)
                // A negative slot is the inverted insertion index of an absent key.
                val absent = slot < 0
                val previous = if (absent) null else map.values[slot]
                // The first value for a key is stored bare, the second turns it into a two-element
                // list, and later ones append. For example, items with keys a, a, b yield a →
                // [first, second] and b → third.
                if (previous != null) {
                    if (previous is MutableList<*>) {
                        @Suppress("UNCHECKED_CAST")
                        val list = previous as MutableList<Any?>
                        list.add(value)
                        value = list
                    } else {
                        value = mutableListOf(previous, value)
                    }
                }
                if (absent) {
                    // The inversion restores the insertion index, e.g. slot -3 gives index 2.
                    val insertAt = slot.inv()
                    map.keys[insertAt] = joinedKey
                    map.values[insertAt] = value
                } else {
                    map.values[slot] = value
                }
            }
            // The filled map is wrapped as the result, giving one entry per distinct joined key.
            MultiValueIndex(map)
        }
        15 -> resumeFrameAwaiter()
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE, so this fetches the
        // InputMethodManager through the host view's context.
        16 -> ((target as KeyboardHost).view as View).context.getSystemService("input_method") as InputMethodManager
        // Passing false creates the connection without full-editor mode.
        17 -> BaseInputConnection((target as GlyphsTextView).view, false)
        18 -> arrayOfNulls<AutoDisposingHandle>((target as Array<FlowElement>).size)
        // Builds the end-of-input error text from what the sequence parser still expects.
        19 -> "Unexpected end of input: yet to parse " + (target as SequenceParser).describeExpected()
        20 -> "Unexpected end of input: yet to parse '${(target as LiteralParser).literal}'"
        21 -> {
            val tracker = target as PositionTracker
            var result: Any? = null
            // Bit pattern of two packed NaN floats marks an unset position.
            if (tracker.position.value.packedValue != 9205357640488583168L) {
                val positionState = tracker.position
                // A set position is mapped only if it is also valid; otherwise the result stays
                // null.
                if (!positionState.value.isInvalid()) {
                    val position = positionState.value
                    result = tracker.mapper.map(position)
                }
            }
            result
        }
        22 -> {
            val handler = target as PolymorphicHandler
            // Creates an open-kind descriptor named for polymorphic serialization with no element
            // descriptors and wraps it with the handler's context.
            val descriptor = DescriptorFactory.build(
                "kotlinx.serialization.Polymorphic",
                DescriptorKinds.OPEN,
                arrayOf<Descriptor>(),
                SwitchLambda2(handler, 13)
            )
            val context = handler.context
            ContextualDescriptor(descriptor, context)
        }
        23 -> {
            val descriptor = target as BuiltDescriptor
            // The hash covers both the descriptor and its type parameters.
            DescriptorHashing.hashOf(descriptor, descriptor.typeParameters)
        }
        24 -> {
            val holder = target as SaveableHolder
            // Saving an uninitialized holder throws IllegalArgumentException instead of passing
            // null to the saver.
            holder.saver.save(holder, holder.value ?: throw IllegalArgumentException("Value should be initialized"))
        }
        25 -> runPendingCallbacks()
        26 -> {
            val popup = target as PopupLayout
            // Coordinates count only while attached; the result is true only with attached
            // coordinates and a known popup content size.
            val coordinates = popup.anchorCoordinates
            (if (coordinates != null && coordinates.isAttached) coordinates else null) != null &&
                popup.popupContentSize != null
        }
        27 -> StoreAdapter(target as StoreDefinition)
        28 -> TaskRunnable(target as WorkSource, 1)
        else -> DrawableCallback(target as DrawableSource, 25)
    }

    /**
     * Takes the pending frame awaiter under the scheduler lock and resumes it after the lock is
     * released, so the continuation does not run while stateLock is held.
     */
    private fun resumeFrameAwaiter(): Any {
        val scheduler = target as CompositionScheduler
        val toResume = synchronized(scheduler.stateLock) {
            val pending = scheduler.takeFrameAwaiter()
            // The awaiter has already been taken when this check fails. On shutdown it is dropped,
            // and the caller gets a cancellation exception carrying closeCause.
            if (scheduler.state.value <= SchedulerState.ShuttingDown) {
                throw CoroutineLauncher.cancellation(
                    "Recomposer shutdown; frame clock awaiter will never resume",
                    scheduler.closeCause
                )
            }
            pending
        }
        toResume?.resume(Unit)
        return Unit
    }

    /**
     * Delivers each observed scope's changed elements to that scope's onChanged, then clears them.
     * The full pass repeats while drainChanges returns true.
     */
    private fun runPendingCallbacks(): Any {
        do {
            val observer = target as StateObserver
            synchronized(observer.scopes) {
                // The flag stops a nested call from starting a second dispatch over the same
                // scopes while one is running.
                if (!observer.isDispatching) {
                    observer.isDispatching = true
                    try {
                        val scopes = observer.scopes
                        val count = scopes.size
                        if (count > 0) {
                            val content = scopes.content
                            var index = 0
                            do {
                                val scope = content[index] as ObservedScope
                                val changed = scope.changed
                                val elements = changed.elements
                                val metadata = changed.metadata
                                // lastGroup is the last metadata word scanned; with fewer than two
                                // words it is negative and the scope is skipped.
                                val lastGroup = metadata.size - 2
                                if (lastGroup >= 0) {
                                    var group = 0
                                    while (true) {
                                        var slots = metadata[group]
                                        // Skip groups whose eight metadata bytes all have the high bit set (no occupied slot).
                                        if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                                            // Evaluates to 8 for every group before the last and 7
                                            // for the last. For example, group 0 with lastGroup 2
                                            // gives (−2).inv() = 1, which shifts to 0, so 8 slots
                                            // are scanned.
                                            val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                            for (slot in 0 until slotCount) {
                                                // A metadata byte below 0x80 marks an occupied slot.
                                                if ((slots and 0xffL) < 128L) {
                                                    val element = elements[(group shl 3) + slot]
                                                    scope.onChanged.invoke(element)
                                                }
                                                // Moves the next slot's metadata byte into the low
                                                // eight bits.
                                                slots = slots shr 8
                                            }
                                            // A short count means the last group was just scanned,
                                            // so scanning stops.
                                            if (slotCount != 8) {
                                                break
                                            }
                                        }
                                        if (group == lastGroup) {
                                            break
                                        }
                                        group++
                                    }
                                }
                                // Clears each scope's changes after delivering them, so the next
                                // pass reports only new ones.
                                changed.clear()
                            } while (++index < count)
                        }
                    } finally {
                        // The flag is reset even if an onChanged callback throws, so later
                        // dispatches are not blocked.
                        observer.isDispatching = false
                    }
                }
            }
        } while (StateObserver.drainChanges(target as StateObserver))
        return Unit
    }
}
