/*
 * One collector type serves many unrelated flow handlers: each instance is fixed to one branch by
 * selector, and every emit casts the untyped value, downstream and dependencies to the types that
 * branch expects. Most branches turn the incoming value into zero or one item sent to a downstream
 * FlowCollector, often after reading a port, gateway or preference taken from dependencies. A few
 * instead update shared state held in downstream or dependencies. The three constructor arguments
 * must match the chosen branch, since a mismatch fails with ClassCastException at the first emit.
 */
package app.viewer.effects

import Bh.F0
import M0.g0_2
import android.util.Log
import app.actions.InitEmailValueAction
import app.analytics.EventLogger
import app.quabetor.MessageEpic
import app.quabetor.actions.DocumentCopiedAction
import app.quabetor.actions.DocumentSavedAction
import app.quabetor.actions.DocumentSharedAction
import app.email.EmailEpic
import app.flow4.EmitContinuation
import app.model.OpenRatingSheetAction
import app.model.TryOpenRatingSheetAction
import app.mvi.Action
import app.preference.preferenceOf
import preview.ProcessScrollToAction
import app.preview.document.PreviewActionHandler
import app.ratingbar.RatingBarNavActor
import app.signature3.DeleteSignature
import app.signature3.MoveSignatureAction
import app.signature3.PutSignatureState
import app.signature3.SignatureDeleted
import app.signature3.effects.SignatureActionHandler
import app.util2.logMessage
import app.util2.trackEvent
import app.viewer.CameraZoom
import app.viewer.OpenSignatureAction
import app.viewer.PageRatios
import app.viewer.ScanListItems
import app.viewer.ViewerCommand
import app.viewer.ViewerRequest
import app.viewer.ViewerState
import com.quarinix.domain.common.Settings
import com.quarinix.domain.document.page.Page
import com.quarinix.feature.viewer.api.entity.CanOpenTextRecognizerResult
import j4.D0_2
import j4.I0_2
import j4.P_2
import j4.s0_2
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import x0.d0_2

/**
 * downstream and dependencies are typed Any? so one class can carry whatever each branch needs;
 * neither is checked until emit runs.
 */
class EffectCollector(
    val downstream: Any?,
    val selector: Int,
    val dependencies: Any?
) : FlowCollector<Any?> {
    /**
     * Casts to generic types are unchecked at runtime, so a wrong element type surfaces only
     * later, where the elements are used.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Selectors 0 to 13 have their own branches; any other selector falls into the rating
        // sheet branch at the end.
        when (selector) {
            0 -> {
                // Branch 0 ignores value, so every incoming item causes one analytics event and
                // one subscription check.
                EventLogger.trackEvent("Tap recognize text", emptyMap())
                val subsPort = (dependencies as ViewerSubsEpic).subsPort
                val collector = downstream as FlowCollector<Any?>
                // Ok with permission emits CameraZoom, Ok without it emits OpenSignatureAction,
                // and Error emits ScanListItems, so exactly one action goes out per item.
                val action = when (val result = subsPort.canOpenTextRecognizer()) {
                    is CanOpenTextRecognizerResult.Ok ->
                        if (result.canOpenTextRecognizer) CameraZoom else OpenSignatureAction
                    CanOpenTextRecognizerResult.Error -> ScanListItems
                }
                collector.emit(action)
            }
            1 -> {
                // Branch 1 expects the pages paired with the ratios already known, keyed by page
                // id.
                val (pages, knownRatios) = value as Pair<List<Page>, Map<String, *>>
                // LinkedHashMap keeps the new ratios in page order.
                val ratios = LinkedHashMap<String, Float>()
                val collector = downstream as FlowCollector<Any?>
                // Only pages without a known ratio are looked up
                for (page in pages) {
                    if (!knownRatios.containsKey(page.id)) {
                        // A page is looked up only on a miss, and a null ratio is dropped; for
                        // example, three pages with one already known and one lookup returning
                        // null give a map with one entry.
                        val ratio = (dependencies as PageRatioEpic).pageGateway.getFilteredPageRatio(page.id)
                        if (ratio != null) {
                            ratios[page.id] = ratio
                        }
                    }
                }
                // An empty map is still emitted when every page is known or no lookup succeeds.
                collector.emit(PageRatios(ratios))
            }
            2 -> {
                // Branches 2 and 3 pair the fixed command or request held in dependencies with
                // each new state.
                val state = value as ViewerState
                (downstream as FlowCollector<Any?>).emit(Pair(dependencies as ViewerCommand, state))
            }
            3 -> {
                val state = value as ViewerState
                (downstream as FlowCollector<Any?>).emit(Pair(dependencies as ViewerRequest, state))
            }
            4 -> {
                // Branch 4 ignores value and emits a fresh scan of the holder's source for every
                // item.
                val holder = dependencies as EmitContinuation
                val collector = downstream as FlowCollector<Any?>
                collector.emit(holder.scanner.scan(holder.source))
            }
            5 -> {
                s0_2.b(downstream as s0_2<*, *>, dependencies as j4.G_2, value as j4.w_2)
            }
            6 -> {
                val event = value as P_2<*>
                // Level 2 is Log.VERBOSE; checking it first means the message string is built only
                // when verbose Paging logging is enabled.
                if (Log.isLoggable("Paging", 2)) {
                    Log.v("Paging", "Collected $event", null)
                }
                val owner = downstream as k4.b_2<*>
                // This emit suspends until the block has finished in the owner's context, so
                // events are handled one at a time.
                withContext(
                    owner.a,
                    I0_2(event, owner, dependencies as D0_2<*>, null) as suspend CoroutineScope.() -> Any?
                )
            }
            7 -> {
                // Branch 7 ignores value and reads the bound email preference again for every
                // item.
                val preference = preferenceOf((dependencies as EmailEpic).preferences, Settings.boundEmail)
                val collector = downstream as FlowCollector<Any?>
                val email = preference.read() as String
                // A blank stored email, whitespace only included, counts as none, and then nothing
                // is emitted.
                val boundEmail = if (email.isBlank()) null else email
                val action = if (boundEmail != null) InitEmailValueAction(boundEmail) else null
                if (action != null) {
                    collector.emit(action)
                }
            }
            8 -> {
                val action = value as ProcessScrollToAction
                // A null from the port emits nothing.
                val scrollTo = (dependencies as PreviewActionHandler).navigationPort.scrollToResult(action.result)
                if (scrollTo != null) {
                    (downstream as FlowCollector<Any?>).emit(scrollTo)
                }
            }
            9 -> {
                val interaction = value as n0.i_2
                // Branch 9 keeps the active list in downstream: an n0.d_2 is added and an n0.e_2
                // removes the item held in its a.
                val interactions = downstream as MutableList<n0.i_2>
                if (interaction is n0.d_2) {
                    interactions.add(interaction)
                } else if (interaction is n0.e_2) {
                    interactions.remove(interaction.a)
                }
                (dependencies as g0_2<Boolean>).value = interactions.isNotEmpty()
            }
            10 -> {
                val state = value as PutSignatureState
                // A deletion happens only when the pending action is DeleteSignature with a
                // non-null id.
                val deleteAction = state.pendingAction as? DeleteSignature
                val collector = downstream as FlowCollector<Any?>
                if (deleteAction != null) {
                    val signatureId = deleteAction.signatureId
                    if (signatureId != null) {
                        val gateway = (dependencies as SignatureActionHandler).signatureGateway
                        // The gateway is told whether the id belongs to one of the settled
                        // signatures.
                        val isSettled = state.settledSignatures.any { it.signature.id == signatureId }
                        gateway.deleteSignature(signatureId, isSettled)
                    }
                }
                // SignatureDeleted is emitted for every state, including those where nothing was
                // deleted.
                collector.emit(SignatureDeleted)
            }
            11 -> {
                val action = value as MoveSignatureAction
                val collector = downstream as FlowCollector<Any?>
                // Each MoveSignatureAction is emitted paired with the result of F0.t on the flow
                // held in dependencies.
                val latest = F0.t(dependencies as Flow<*>)
                collector.emit(Pair(action, latest))
            }
            12 -> {
                val interaction = value as n0.i_2
                val interactions = downstream as c0.z_2<n0.i_2>
                // Three kinds are added to the holder and four kinds remove the item held in their
                // a; any other kind leaves it unchanged.
                if (interaction is n0.g_2 || interaction is n0.d_2 || interaction is n0.n_2) {
                    interactions.a(interaction)
                } else if (interaction is n0.h_2) {
                    interactions.c(interaction.a)
                } else if (interaction is n0.e_2) {
                    interactions.c(interaction.a)
                } else if (interaction is n0.o_2) {
                    interactions.c(interaction.a)
                } else if (interaction is n0.m_2) {
                    interactions.c(interaction.a)
                }
                val content = interactions.a
                val size = interactions.b
                // Combine the kinds of the active interactions into a bit mask
                var flags = 0
                var index = 0
                // For example, one n0.g_2 and one n0.n_2 give 2 or 4 = 6; repeats of a kind set
                // the same bit, so the mask stays between 0 and 7.
                while (index < size) {
                    val item = content[index] as n0.i_2
                    if (item is n0.g_2) {
                        flags = flags or 2
                    } else if (item is n0.d_2) {
                        flags = flags or 1
                    } else if (item is n0.n_2) {
                        flags = flags or 4
                    }
                    index++
                }
                (dependencies as d0_2).a.l(flags)
            }
            13 -> {
                val action = value as Action
                // Saved or shared documents map to one string resource and copied documents to
                // another; any other action emits nothing.
                val context = (dependencies as MessageEpic).contextHolder.context
                val message = if (action is DocumentSavedAction || action is DocumentSharedAction) {
                    context.getString(2131886291)
                } else if (action is DocumentCopiedAction) {
                    context.getString(2131886290)
                } else {
                    null
                }
                if (message != null) {
                    (downstream as FlowCollector<Any?>).emit(message)
                }
            }
            else -> {
                // This fallback handles every selector outside 0 to 13 and expects a
                // TryOpenRatingSheetAction.
                val action = value as TryOpenRatingSheetAction
                val preference = preferenceOf((dependencies as RatingBarNavActor).preferences, Settings.ratingNextTimestamp)
                val collector = downstream as FlowCollector<Any?>
                // The stored value is read as epoch milliseconds, the unit Date takes.
                val nextTimestamp = (preference.read() as Number).toLong()
                logMessage("Try open rate dialog, timestamp ${Date(nextTimestamp)}")
                // The sheet stays open for a zero timestamp or one already past; a timestamp equal
                // to now or one hour ahead without force clears it and nothing is emitted.
                var openAction: OpenRatingSheetAction? = OpenRatingSheetAction
                // A future timestamp postpones the sheet unless it is forced
                if (nextTimestamp != 0L && nextTimestamp >= Date().time) {
                    if (action.args.force) {
                        logMessage("Open rating sheet forced")
                    } else {
                        openAction = null
                    }
                }
                if (openAction != null) {
                    collector.emit(openAction)
                }
            }
        }
    }
}
