/*
 * Routes each value a flow delivers to one of many behaviours, picked by the `kind` number passed
 * at construction, with `target` and `source` holding whatever that behaviour reads or writes.
 * Most kinds cast `target` to the downstream collector and emit something derived from the value
 * or from `source`. Others write results into shared state instead, such as animation state,
 * capture-session state, press counters or interaction nodes. A wrong `kind` for the objects
 * supplied fails with a ClassCastException on the first emitted value. Kinds with no branch of
 * their own fall into the last branch, which loads from a StateLoader.
 */
package app.flow

import android.content.Context
import androidx.activity.BackEventCompat
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.paging.PagingData
import androidx.paging.map
import appinfo.AppVersion
import capture.CaptureViewModel
import com.quarinix.domain.common.subscription.UserSubscription
import com.quarinix.domain.document.page.Page
import com.quarinix.feature.quabetor.api.entity.QuabeTorCanExportResult
import com.quarinix.feature.importfrom.api.ImportFromExternalSource
import com.quarinix.feature.importfrom.api.ImportFromType
import defaults.FallbackValueProvider
import documentlist.DocumentItemMapper
import editing.EditChangesHandler
import editing.ImportSourceHandler
import imageproc.FilterableImage
import imagetype.PageImageKind
import importaction.ImportFromFilesAction
import importaction.ImportFromGalleryAction
import importaction.ImportImagesAction
import importaction.ImportPdfAction
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.imagefilters.LegacyFilter
import io.gallero.sdk.imagefilters.ParametricFilter
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.launch
import loading.StateLoader
import mapping.toSettledSignature
import navigation.CloseEditorAction
import pageaction.OpenPageAction
import pageimage.CapturedPage
import pagelist.PagesSnapshot
import pagepager.PageSelector
import pageviewer.PageViewerModel
import prefs.PreferenceKeys
import prefs.StoredValueLoaded
import preview.PagesPreviewModel
import previewstate.PagesPreview
import refresh.SuspendingValueLoader
import refresh.ValueProvider
import settings.AppVersionLoader
import settings.RestorePurchasesHandler
import settingsstate.AppVersionLoaded
import settingsstate.RestorePurchasesFinished
import sharing.ExportLimitReached
import sharing.ExportState
import signature.SignaturePlacement
import signing.SignatureLoader
import subscription.SubscriptionResolver
import sync.PageListSynchronizer

/**
 * Flow collector whose behaviour is selected by [kind]; [target] and [source] hold the
 * objects the selected behaviour works with (usually the downstream collector and its owner).
 */
@Suppress("UNCHECKED_CAST")
class FlowRouter(
    val target: Any?,
    val kind: Int,
    val source: Any?,
) : FlowCollector<Any?> {

    /**
     * Builds the kind 4 router, with the shared started flag as `source` and the downstream
     * collector as `target`.
     */
    constructor(started: Ref.BooleanRef, downstream: FlowCollector<Any?>) : this(downstream, 4, started)

    /**
     * The message text comes from an app string resource, so `source` must be a Context. The
     * snackbar call suspends this collector until the snackbar is dismissed.
     */
    private suspend fun showMessage(value: Any?) {
        val message = (source as Context).getString(2131887231)
        (target as SnackbarHostState).showSnackbar(message)
    }

    /**
     * Marks the back gesture as active and mirrors its progress into the float state on every back
     * event.
     */
    private suspend fun updateProgress(value: Any?) {
        val backEvent = value as BackEventCompat
        (target as MutableState<Boolean>).value = true
        (source as MutableFloatState).floatValue = backEvent.progress
    }

    // Emits START once, on the first positive subscriber count.
    suspend fun emitStartOnce(count: Int) {
        // Zero or negative counts do nothing. For counts 0, 1, 2, 1, START is emitted only at the
        // first 1.
        if (count <= 0) {
            return
        }
        // The flag lives in a shared Ref, so the once-only rule holds across every call made on
        // this router.
        val started = source as Ref.BooleanRef
        if (started.element) {
            return
        }
        started.element = true
        (target as FlowCollector<Any?>).emit(SharingCommand.START)
    }

    /**
     * Most branches ignore `value` and emit something built from `source`. Exceptions thrown by
     * casts or downstream collectors reach the caller.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // The incoming value is ignored, and each emission triggers a fresh canExport
                // call.
                val result = (source as ExportChecker).subsInfoPort.canExport()
                // An Ok result with canExport true maps to Allowed, an Ok result with false maps
                // to ExportLimitReached, and any other result maps to Failed.
                val next = if (result is QuabeTorCanExportResult.Ok) {
                    if (result.canExport) ExportState.Allowed else ExportLimitReached
                } else {
                    ExportState.Failed
                }
                (target as FlowCollector<Any?>).emit(next)
            }
            1 -> {
                // Unit is emitted only after syncPages returns, so a failing sync emits nothing.
                val pages = (value as PagesSnapshot).pages
                (source as PageListSynchronizer).syncPages(pages, true)
                (target as FlowCollector<Any?>).emit(Unit)
            }
            2 -> {
                val targetValue = value as Offset
                val animatable = target as Animatable<Offset, AnimationVector2D>
                // Animates only when both offsets are specified and the y values differ. With
                // current (0,100) and target (50,100) the y values match, so the value snaps.
                // Launching in `source` keeps the animation from blocking this collector.
                if (animatable.value.isSpecified && targetValue.isSpecified && animatable.value.y != targetValue.y) {
                    (source as CoroutineScope).launch { animatable.animateTo(targetValue) }
                } else {
                    // Unlike the animated path, snapTo runs inside this collector and suspends it.
                    animatable.snapTo(targetValue)
                }
            }
            3 -> {
                // The value passes downstream unchanged.
                try {
                    (target as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    // remember that the failure came from downstream before rethrowing it
                    (source as Ref.ObjectRef<Throwable?>).element = e
                    // Rethrowing keeps the downstream failure visible to the upstream caller.
                    throw e
                }
            }
            // The value must be a Number. It is narrowed to Int before the once-only START check.
            4 -> emitStartOnce((value as Number).toInt())
            5 -> {
                // The index comes from fixed params, so every emission opens the same page.
                val pageIndex = (source as PageViewerModel).params.pageIndex
                (target as FlowCollector<Any?>).emit(OpenPageAction(pageIndex))
            }
            6 -> {
                // Only a null value is replaced by the default. If the default is also null, null
                // is emitted.
                val next = value ?: (source as FallbackValueProvider).settings.defaultValue
                (target as FlowCollector<Any?>).emit(next)
            }
            7 -> {
                val pagingData = value as PagingData<Any>
                val mapper = source as DocumentItemMapper
                // PagingData.map applies the mapper to each item as pages load, not all at once.
                val mapped = pagingData.map { item -> mapper.toListItem(item) }
                (target as FlowCollector<Any?>).emit(mapped)
            }
            8 -> {
                val placements = value as List<SignaturePlacement>
                val loader = source as SignatureLoader
                // Placements whose signature summary is null are dropped, and order is kept. An
                // empty list emits an empty list.
                val settled = placements.mapNotNull { placement ->
                    val signature = loader.signatureGateway.getSignatureSummary(placement.signatureId)
                    if (signature != null) toSettledSignature(placement, signature) else null
                }
                (target as FlowCollector<Any?>).emit(settled)
            }
            9 -> {
                // Applies the selected filter to the captured page, appends the page to the
                // session, then either keeps capturing or completes.
                var page = value as CapturedPage
                val viewModel = source as CaptureViewModel
                // With no filter selected, the page is appended unchanged.
                val filter = viewModel.selectedFilter.value as ParametricFilter?
                if (filter != null) {
                    val applier = viewModel.pageFilterUseCase.applier
                    val filters = listOf(filter)
                    val filteredPage = if (filters.isNotEmpty()) {
                        val imageStorage = applier.imageStorage
                        // Filters are applied to the unfiltered image, and the result is written
                        // to the DOCUMENT kind, so the unfiltered source stays on disk for later
                        // re-filtering.
                        val uri = imageStorage.getImageUri(page.id, PageImageKind.UNFILTERED_DOCUMENT)
                        if (!File(uri.path).exists()) {
                            throw FileAccessException("Unfiltered document image does not exists for this page.")
                        }
                        val image = uri.path?.let { FilterableImage(it) }
                        val bitmap = if (image != null) {
                            for (parametricFilter in filters) {
                                // A LegacyFilter whose filterType is 0 is skipped rather than
                                // applied.
                                if (parametricFilter is LegacyFilter && parametricFilter.filterType == 0) {
                                    continue
                                }
                                image.processor.applyFilter(parametricFilter)
                            }
                            image.processor.processedImage()
                        } else {
                            null
                        }
                        // A missing bitmap aborts the emission, and the page is not appended.
                        if (bitmap == null) {
                            throw BitmapAccessException("Unable to apply filter")
                        }
                        imageStorage.saveImage(bitmap, page.id, PageImageKind.DOCUMENT)
                        // The bitmap is recycled right after saving, so it must not be used past
                        // this point.
                        bitmap.recycle()
                        // The copy records which filters produced the saved image.
                        page.copy(parametricFilters = filters)
                    } else {
                        page
                    }
                    page = filteredPage
                }
                val capturedPages = viewModel.capturedPages
                // Assigning a new list, rather than mutating the old one, lets observers of the
                // state see the change.
                capturedPages.value = capturedPages.value + page
                val maxPages = viewModel.maxPages
                // Capture continues while multi-page mode is on and the page count is below
                // maxPages. With maxPages 3, two pages continue capture and three complete it. A
                // null maxPages means no limit, and single-page mode completes after the first
                // page.
                if (viewModel.isMultiPage.value && (maxPages == null || capturedPages.value.size < maxPages)) {
                    viewModel.isProcessing.value = false
                } else {
                    viewModel.completeCapture()
                }
                (target as FlowCollector<Any?>).emit(Unit)
            }
            10 -> {
                val interaction = value as Interaction
                val rippleOwner = target as I0.u_2
                when (interaction) {
                    is PressInteraction.Press -> {
                        val ripple = rippleOwner as I0.a_2
                        var container = ripple.h
                        // The container is created from `g` on the first press and cached in `h`
                        // for later presses.
                        if (container == null) {
                            container = I0.B_2.a(ripple.g)
                            ripple.h = container
                        }
                        val hostView = container.a(ripple)
                        hostView.b(interaction, ripple.c, ripple.w, ripple.X, ripple.e.value, ripple.f.value.d, ripple.Y)
                        // The host view is stored so that a later Release or Cancel can call `d`
                        // on it.
                        ripple.i.value = hostView
                    }
                    is PressInteraction.Release -> {
                        (rippleOwner as I0.a_2).i.value?.d()
                    }
                    is PressInteraction.Cancel -> {
                        (rippleOwner as I0.a_2).i.value?.d()
                    }
                    else -> {
                        (rippleOwner.b as I0.E_2).e(interaction, source as CoroutineScope)
                    }
                }
            }
            11 -> {
                val interaction = value as Interaction
                val node = target as I0.x_2
                if (interaction is PressInteraction) {
                    // F0 decides whether a press is handled by C0 directly or handed to G0.
                    if (node.F0) {
                        node.C0(interaction)
                    } else {
                        node.G0.a(interaction)
                    }
                } else {
                    var stateLayer = node.C0
                    // The object stored in C0 is created on the first non-press interaction and
                    // reused afterwards.
                    if (stateLayer == null) {
                        stateLayer = I0.E_2(node.B0, node.y0)
                        x1.f_2.n(node)
                        node.C0 = stateLayer
                    }
                    stateLayer.e(interaction, source as CoroutineScope)
                }
            }
            12 -> {
                val interaction = value as Interaction
                // The counter is shared across emissions. Press, Press, Release leaves 1, so the
                // state is still pressed.
                val pressCount = target as Ref.IntRef
                when (interaction) {
                    is PressInteraction.Press -> pressCount.element++
                    is PressInteraction.Release -> pressCount.element--
                    is PressInteraction.Cancel -> pressCount.element--
                }
                val pressed = pressCount.element > 0
                val node = source as J0.g3_2
                // The node is updated only when the pressed state actually flips.
                if (node.z0 != pressed) {
                    node.z0 = pressed
                    x1.f_2.o(node)
                }
            }
            13 -> {
                var interaction = value as Interaction
                val mapper = source as K0.A_2
                if (interaction is PressInteraction.Press) {
                    // shift the press position and remember the pairing for release/cancel
                    val shifted = PressInteraction.Press(interaction.pressPosition - mapper.a)
                    // The map is keyed by the original press, because later Release and Cancel
                    // events refer to that press.
                    mapper.b.put(interaction, shifted)
                    interaction = shifted
                } else if (interaction is PressInteraction.Cancel) {
                    // Removing the entry pairs each press with one end event. An end event with no
                    // entry passes through unchanged.
                    val press = mapper.b.remove(interaction.press) as PressInteraction.Press?
                    if (press != null) {
                        interaction = PressInteraction.Cancel(press)
                    }
                } else if (interaction is PressInteraction.Release) {
                    val press = mapper.b.remove(interaction.press) as PressInteraction.Press?
                    if (press != null) {
                        interaction = PressInteraction.Release(press)
                    }
                }
                (target as FlowCollector<Any?>).emit(interaction)
            }
            14 -> {
                (target as N4.i_2).b(source as R4.n_2, value as N4.c_2)
            }
            15 -> {
                val pages = value as List<Page>
                // An empty list gives a null uri and a count of 0.
                val firstPage = pages.firstOrNull()
                val uri = if (firstPage == null) {
                    null
                } else {
                    (source as PagesPreviewModel).pageGateway.getImageUri(firstPage.id, true, true)
                }
                (target as FlowCollector<Any?>).emit(PagesPreview(uri, pages.size))
            }
            16 -> {
                (target as FlowCollector<Any?>).emit(Pair(value, source))
            }
            17 -> {
                (source as EditChangesHandler).editedDocumentGateway.clearChanges()
                (target as FlowCollector<Any?>).emit(CloseEditorAction)
            }
            18 -> {
                val handler = source as ImportSourceHandler
                // An external import with no source or an unknown type yields null, and nothing is
                // emitted. A single image is wrapped in a one-element list.
                val action = when (handler.params.importFromType) {
                    ImportFromType.FromGallery -> ImportFromGalleryAction
                    ImportFromType.FromFiles -> ImportFromFilesAction
                    ImportFromType.FromExternal -> when (handler.params.externalSource?.type) {
                        ImportFromExternalSource.Type.Pdf -> ImportPdfAction(handler.params.externalSource!!.uri)
                        ImportFromExternalSource.Type.Image -> ImportImagesAction(listOf(handler.params.externalSource!!.uri))
                        else -> null
                    }
                }
                if (action != null) {
                    (target as FlowCollector<Any?>).emit(action)
                }
            }
            19 -> {
                // The value is ignored, and each emission rebuilds the version from the app info.
                val appInfo = (source as AppVersionLoader).appInfo
                val version = AppVersion(appInfo.versionName, appInfo.versionCode)
                (target as FlowCollector<Any?>).emit(AppVersionLoaded(version))
            }
            20 -> {
                // Each incoming value triggers a new restore attempt, and the result is wrapped
                // whether or not it succeeded.
                val result = (source as RestorePurchasesHandler).subsInfoPort.restoreSubscription()
                (target as FlowCollector<Any?>).emit(RestorePurchasesFinished(result))
            }
            21 -> {
                val preferences = value as M2.b_2
                // A missing key yields null, which is still emitted inside StoredValueLoaded.
                val storedValue = preferences.b(PreferenceKeys.storedValue) as String?
                (target as FlowCollector<Any?>).emit(StoredValueLoaded(storedValue))
            }
            22 -> {
                // Only a null subscription falls back to the last saved one.
                val subscription = (value as UserSubscription?)
                    ?: (source as SubscriptionResolver).storageGateway.getLastSavedSubscription()
                (target as FlowCollector<Any?>).emit(subscription)
            }
            23 -> {
                (target as FlowCollector<Any?>).emit((value as M2.b_2).b(source as M2.e_2))
            }
            24 -> {
                (target as FlowCollector<Any?>).emit((source as SuspendingValueLoader).load())
            }
            25 -> {
                (target as FlowCollector<Any?>).emit((source as ValueProvider).current())
            }
            26 -> {
                val pages = value as List<*>
                // An out-of-range index, or a null element, emits nothing.
                val page = pages.getOrNull((source as PageSelector).params.pageIndex)
                if (page != null) {
                    (target as FlowCollector<Any?>).emit(page)
                }
            }
            // Kinds 27 and 28 write to UI state through the helpers instead of emitting.
            27 -> showMessage(value)
            28 -> updateProgress(value)
            else -> {
                (target as FlowCollector<Any?>).emit((source as StateLoader).load())
            }
        }
    }
}
