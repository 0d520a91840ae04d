/*
 * Runs one of many deferred jobs, chosen by the integer kind posted with the target, and casts the
 * untyped target to the type that kind expects. Most kinds forward to a single call on the target,
 * such as cancelling, closing, releasing, or installing a click listener. The larger kinds fold
 * queued text-input commands into at most one input restart and one keyboard change, resynchronise
 * a semantics tree with content capture by diffing text against stored snapshots, load an emoji
 * typeface while reporting under the loader's lock, and push a marked pending string into a
 * metadata store. Any kind outside 0 to 28 reaches the marked-value branch.
 */
package app.tasks

import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.ProcessLifecycleOwner

import bundles.ObjectTriple

import camera.CaptureCallback
import camera.FrameAnalyzer
import camera.ScheduledTask

import cameracore.DeferredSurface

import cameraimpl.CameraImpl
import cameraimpl.CameraStateCallback
import cameraimpl.RequestHolder

import capture.CameraRegistry
import capture.CaptureNode

import common.ConfigLookup
import common.Threads
import common.TraceNames

import completion.ResultCallback

import contentcapture.ContentCaptureSync

import emoji.FontLoader

import futures.CompleterHolder

import holders.CameraHolder

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView

import java.util.concurrent.atomic.AtomicMarkableReference

import asyncwork.ObservableFuture

import keyboard.KeyboardController

import lazyvalues.LazyValue

import metadata.MarkedValueSync

import nodes.NodeEntry
import nodes.SemanticsSnapshot

import operations.DeferredOperation

import outputs.OutputProcessor

import scannerui.CameraViewAction
import scannerui.FinderViewAction

import scanning.PendingScan

import semantics.PropertyKeys

import sessions.CameraSession
import sessions.SessionEntry
import sessions.SessionProcessor

import snapshots.DeferredUpdate

import storage.MetadataStore

import support.Failures
import support.MappedFiles
import support.MetadataReader

import tasks.CancellableTask

import text.AnnotatedText

import textinput.TextInputCommand
import textinput.TextInputHandler

import typeface.TypefaceFactory

import wrappers.ControllerHolder

class TaskRunnable(
    val target: Any?,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as ClearIconDelegate).dismissDownModeOnKeyboardVisibility(true)

            1 -> {
                val delegate = target as DropdownIconDelegate
                // The popup's current showing state is both passed on and saved, so popupShowing
                // mirrors the text view after this runs.
                val shown = delegate.textView.isPopupShowing
                delegate.dismissDownModeOnKeyboardVisibility(shown)
                delegate.popupShowing = shown
            }

            2 -> {
                val holder = target as CompleterHolder
                // The completer is resolved once with null and then cleared, so a second run finds
                // null and does nothing.
                val callback = holder.completer as ResultCallback?
                if (callback != null) {
                    callback.resolve(null)
                    holder.completer = null
                }
            }

            3 -> {
                val analyzer = target as FrameAnalyzer
                // pendingFlush is cleared and pendingFrame is taken under the analyzer's lock, so
                // no other thread holding that lock can queue a frame between the two steps;
                // handleFrame also runs while the lock is held.
                synchronized(analyzer.lock) {
                    analyzer.pendingFlush = null
                    val frame = analyzer.pendingFrame
                    if (frame != null) {
                        analyzer.pendingFrame = null
                        analyzer.handleFrame(frame)
                    }
                }
            }

            4 -> (target as ScheduledTask).execute()

            5 -> {
                val view = target as View
                val context = view.context
                // "input_method" is Context.INPUT_METHOD_SERVICE, and flag 0 requests the soft
                // keyboard with no extra flags.
                val mgr = context.getSystemService("input_method") as InputMethodManager
                mgr.showSoftInput(view, 0)
            }

            6 -> {
                val captureNode = ((target as CaptureCallback).delegate as RequestHolder).node as CaptureNode?
                if (captureNode != null) {
                    val tracker = captureNode.tracker
                    Threads.checkMainThread()
                    // Only a tracker that has neither completed nor aborted is marked aborted, so
                    // repeated runs leave it unchanged.
                    if (!tracker.completed && !tracker.aborted) {
                        tracker.aborted = true
                        val callback = tracker.request.callback
                    }
                }
            }

            7 -> {
                val stateCallback = target as CameraStateCallback
                // The camera is closed only when its state equals 4; in any other state this job
                // does nothing.
                if (stateCallback.camera.state == 4) {
                    stateCallback.camera.closeCamera(false)
                }
            }

            8 -> {
                val holder = target as CameraHolder
                // finishRelease runs only when the camera state equals 9, so a camera that has
                // moved to another state is left alone.
                if ((holder.camera as CameraImpl).state == 9) {
                    (holder.camera as CameraImpl).finishRelease()
                }
            }

            9 -> (target as ObservableFuture).cancel(true)

            10 -> {
                val view = target as DocumentScannerCameraView
                view.binding.t.setOnClickListener(CameraViewAction(view, 6))
            }

            11 -> {
                val view = target as FinderDocumentScannerCameraView
                view.binding.k.setOnClickListener(FinderViewAction(view, 3))
            }

            12 -> DeferredUpdate.flush(target as DeferredUpdate)

            // A null target is tolerated, because the safe call skips cancel entirely.
            13 -> (target as CancellableTask?)?.cancel(null)

            14 -> {
                val service = target as TextInputHandler
                service.scheduledRunnable = null
                val mainThreadCommands = service.commandQueue
                // null: no start/stop request seen; true/false: start or stop input
                var imeState: Boolean? = null
                var showKeyboard: Boolean? = null
                // Commands are folded in queue order. The last Start or Stop decides imeState and
                // also resets the keyboard wish, while Show or Hide counts only if input has not
                // been stopped. For example, Start, Hide, Stop, Show gives imeState false and
                // showKeyboard false, because the Show after Stop is ignored.
                for (i in 0 until mainThreadCommands.size) {
                    val command = mainThreadCommands.content[i] as TextInputCommand
                    when (command) {
                        TextInputCommand.StartInput -> {
                            imeState = true
                            showKeyboard = imeState
                        }

                        TextInputCommand.StopInput -> {
                            imeState = false
                            showKeyboard = imeState
                        }

                        TextInputCommand.ShowKeyboard, TextInputCommand.HideKeyboard -> if (imeState != false) {
                            showKeyboard = command == TextInputCommand.ShowKeyboard
                        }

                        else -> {}
                    }
                }
                // The queue is emptied even when no command changed anything, so each queued
                // command is applied at most once.
                mainThreadCommands.clear()
                val isStartInput = imeState == true
                val inputSession = service.inputTarget
                // On a start, input is restarted before the keyboard change; on a stop, the
                // restart comes after it.
                if (isStartInput) {
                    val imm = (inputSession.second as LazyValue<*>).value as InputMethodManager
                    imm.restartInput(inputSession.first as View)
                }
                // A null value means no command touched keyboard visibility, so the controller is
                // not called.
                if (showKeyboard != null) {
                    if (showKeyboard) {
                        val keyboardController = (inputSession.third as ControllerHolder).controller as KeyboardController
                        keyboardController.onEditAction()
                    } else {
                        val keyboardController = (inputSession.third as ControllerHolder).controller as KeyboardController
                        keyboardController.unregisterAppFocusListener()
                    }
                }
                if (imeState == false) {
                    val imm = (inputSession.second as LazyValue<*>).value as InputMethodManager
                    imm.restartInput(inputSession.first as View)
                }
            }

            15 -> (target as CameraSession).close()
            16 -> {
                val callback = target as SessionProcessor
                // The flag is set before processPending, so that call already sees the close
                // request.
                callback.pendingClose = true
                callback.processPending()
            }

            17 -> {
                val listener = target as ObjectTriple
                // A missing map is treated as empty, so nothing is released.
                val responses = (listener.third as Map<*, SessionEntry>?)?.values ?: emptyList()
                for (response in responses) {
                    response.release()
                }
            }

            18 -> {
                val callback = target as OutputProcessor
                // As with kind 16, pendingClose is set before processPending so that pass sees it.
                callback.pendingClose = true
                callback.processPending()
            }

            19 -> {
                val listener = target as CameraRegistry
                // A null entries map releases nothing; otherwise every registered entry is
                // released.
                val responses = (listener.entries as Map<*, SessionEntry>?)?.values ?: emptyList()
                for (response in responses) {
                    response.release()
                }
            }

            20 -> loadEmojiTypeface()

            21 -> {
                val view = target as GenericDocumentFieldListView
                view.binding.h.f0(0)
            }

            22 -> target as HealthInsuranceCardCameraView

            23 -> (target as DeferredOperation).complete()

            24 -> (target as DeferredSurface).close()

            25 -> (target as PendingScan).trigger()

            26 -> {
                val capture = target as ContentCaptureSync
                // The whole resync runs only while capture is enabled; otherwise pendingUpdate and
                // both snapshots keep their old values.
                if (capture.isEnabled()) {
                    val ownerView = capture.ownerView
                    // Layout is forced first, so the semantics tree read next reflects the current
                    // measurement.
                    ownerView.measureAndLayout(true)
                    // Removals are reported before additions, both measured against the previous
                    // root snapshot.
                    capture.reportRemovedNodes(ownerView.semanticsOwner.rootNode(), capture.previousRoot)
                    capture.reportAddedNodes(ownerView.semanticsOwner.rootNode(), capture.previousRoot)

                    val newTree = capture.currentNodes()
                    val ids = newTree.keys
                    val metadata = newTree.metadata
                    // metadata packs 8 one-byte slots into each Long, and a slot byte below 128
                    // marks a filled entry. The scan covers groups 0 to size - 2, and an array
                    // shorter than 2 skips the text diff.
                    val lastGroup = metadata.size - 2
                    val previousNodes = capture.previousNodes
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = metadata[group]
                            // Skip groups in which no slot holds an entry
                            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // The result is 8 for every group before lastGroup and 7 for
                                // lastGroup itself. group - lastGroup is negative until then, so
                                // its inverse is non-negative and ushr 31 gives 0; at lastGroup
                                // the inverse is -1 and ushr 31 gives 1.
                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    if ((slots and 0xffL) < 128L) {
                                        // The key index is group * 8 + slot; for example, group 2,
                                        // slot 3 reads keys[19].
                                        val id = ids[(group shl 3) + slot]
                                        val oldNode = previousNodes.get(id) as SemanticsSnapshot?
                                        val newNode = newTree.get(id) as NodeEntry?
                                        val node = newNode?.node
                                        // A filled key with no node aborts the resync with an
                                        // exception, leaving previousNodes and previousRoot
                                        // unchanged.
                                        if (node == null) {
                                            Failures.raise("no value for specified key")
                                            throw NullPointerException()
                                        }
                                        val nodeId = node.id
                                        val config = node.config
                                        // A node missing from the previous snapshot reports its
                                        // first text element whenever its config has a text entry.
                                        // A missing list reports the string "null", because
                                        // toString on a null AnnotatedText? gives that.
                                        if (oldNode == null) {
                                            for (entry in config) {
                                                val key = entry.key
                                                val textKey = PropertyKeys.text
                                                if (key == textKey) {
                                                    val list = config.props.get(textKey) as List<*>?
                                                    capture.reportTextChange(
                                                        nodeId,
                                                        (if (list != null) list.firstOrNull() as AnnotatedText? else null).toString()
                                                    )
                                                }
                                            }
                                        } else {
                                            for (entry in config) {
                                                val key = entry.key
                                                val textKey = PropertyKeys.text
                                                if (key == textKey) {
                                                    val oldList = ConfigLookup.getOrNull(oldNode.config, textKey) as List<*>?
                                                    val oldElement =
                                                        if (oldList != null) oldList.firstOrNull() as AnnotatedText? else null
                                                    val newList = config.props.get(textKey) as List<*>?
                                                    val textElement =
                                                        if (newList != null) newList.firstOrNull() as AnnotatedText? else null
                                                    // A known node reports only when its first text
                                                    // element differs by equals from the stored one, so
                                                    // unchanged text stays silent.
                                                    if (oldElement != textElement) {
                                                        capture.reportTextChange(nodeId, textElement.toString())
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Shifting right by 8 brings the next slot's byte into the low
                                    // position for the < 128 test.
                                    slots = slots shr 8
                                }
                                // Only lastGroup has 7 slots, so this ends the scan after that
                                // group.
                                if (slotCount != 8) break
                            }
                            if (group == lastGroup) break
                            group++
                        }
                    }
                    // The old snapshots are dropped only after the diff is done, and then refilled
                    // from the current nodes below.
                    previousNodes.clear()

                    val finalTree = capture.currentNodes()
                    val idArray = finalTree.keys
                    val semanticsNodes = finalTree.values
                    val finalMetadata = finalTree.metadata
                    val lastFinalGroup = finalMetadata.size - 2
                    if (lastFinalGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = finalMetadata[group]
                            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val slotCount = 8 - ((group - lastFinalGroup).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    if ((slots and 0xffL) < 128L) {
                                        val index = (group shl 3) + slot
                                        val id = idArray[index]
                                        val entry = semanticsNodes[index] as NodeEntry
                                        // Each stored snapshot pairs the node with a fresh
                                        // currentNodes() result, and the next run diffs against
                                        // it.
                                        previousNodes.put(id, SemanticsSnapshot(entry.node, capture.currentNodes()))
                                    }
                                    slots = slots shr 8
                                }
                                if (slotCount != 8) break
                            }
                            if (group == lastFinalGroup) break
                            group++
                        }
                    }
                    // Storing the new root snapshot and clearing pendingUpdate mark this tree as
                    // synced.
                    capture.previousRoot = SemanticsSnapshot(ownerView.semanticsOwner.rootNode(), capture.currentNodes())
                    capture.pendingUpdate = false
                }
            }

            27 -> (target as android.media.ImageReader).close()
            28 -> {
                val owner = target as ProcessLifecycleOwner
                // ON_PAUSE is dispatched only when b is 0. ON_STOP needs a to be 0 and c set, and
                // c can be set by this same run or an earlier one, so a stop always comes after at
                // least one pause.
                val notifyPaused = owner.b == 0
                if (notifyPaused) {
                    owner.c = true
                    owner.f.f(androidx.lifecycle.q_2.ON_PAUSE)
                }
                val notifyStopped = owner.a == 0 && owner.c
                if (notifyStopped) {
                    owner.f.f(androidx.lifecycle.q_2.ON_STOP)
                    owner.d = true
                }
            }

            else -> {
                val callback = target as MarkedValueSync
                // The mark is tested and cleared together with reading the value under the
                // reference's monitor, so two runs cannot both claim the same update; the store
                // write happens outside that lock.
                val pendingValue = callback.pendingValue as AtomicMarkableReference<String?>
                var updated = false
                var reference: String?
                synchronized(pendingValue) {
                    if (pendingValue.isMarked) {
                        reference = pendingValue.reference
                        pendingValue.set(reference, false)
                        updated = true
                    } else {
                        reference = null
                    }
                }
                if (updated) {
                    (callback.store as MetadataStore).write(callback.key as String, reference)
                }
            }
        }
    }

    /**
     * Loads the emoji font on the calling thread and returns at once if no callback is registered.
     * Any throwable from fetching, building the typeface, mapping the file or reading metadata
     * goes to onFailed instead of onLoaded, and cleanUp runs after either outcome.
     */
    private fun loadEmojiTypeface() {
        val config = target as FontLoader
        synchronized(config.lock) {
            if (config.loadCallback == null) return
        }
        try {
            val result = config.fetchFont()
            val resultCode = result.resultCode
            if (resultCode == 2) {
                synchronized(config.lock) {
                    // Intentional empty lock block
                }
            }
            // Any non-zero fetch result becomes an exception, which the catch below turns into
            // onFailed.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            // Each trace section is ended in a finally, so a throw while building still leaves the
            // sections balanced.
            val metadataRepo = try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val fonts = arrayOf(result)
                Trace.beginSection(TraceNames.truncate("TypefaceCompat.createFromFontInfo"))
                val typeface = try {
                    TypefaceFactory.impl.createFromFontInfo(config.context, fonts, 0)
                } finally {
                    Trace.endSection()
                }
                val buffer = MappedFiles.map(config.context, result.uri)
                // Both a mapped buffer and a typeface are required; if either is null, the load
                // fails.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    com.google.firebase.messaging.p_2(typeface, MetadataReader.read(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            synchronized(config.lock) {
                // The callback is read again under the lock, and the safe call skips delivery if
                // it has become null since the first check.
                config.loadCallback?.onLoaded(metadataRepo)
            }
            config.cleanUp()
        } catch (throwable: Throwable) {
            synchronized(config.lock) {
                config.loadCallback?.onFailed(throwable)
            }
            config.cleanUp()
        }
    }
}
