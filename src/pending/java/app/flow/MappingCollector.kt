/*
 * Routes each value from an upstream flow to a downstream collector through a branch picked by an
 * integer kind fixed at construction. Depending on the kind, a value is passed on only if it has a
 * given type or is non-empty, converted (entities to pages, strings to enum constants, a settings
 * map to its text entry), replaced by Unit, or unwrapped as a nested flow. Most converting
 * branches cast without checking, so a value of the wrong type throws ClassCastException instead
 * of being dropped.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import app.analytics.EventLogger
import app.camera.pipeline.ParseException
import app.document.actions.CallErrorAction
import app.document.editing.DocumentEditingKeys
import app.mvi.Action
import app.page.Page
import app.page.PageEntity
import app.pagefilter.PageMapper
import com.quarinix.domain.common.AccentThemeSetting
import com.quarinix.domain.common.DocumentSortingType
import com.quarinix.domain.common.StartScreenSetting
import com.quarinix.domain.common.ThemeSetting
import document.AddFilesAction
import document.AddGalleryImageAction
import document.DocumentSaved
import document.PageCount
import scanlist.ScanListItems
import scanlist.ScanListItemsUtil
import barcode.BarcodeScanResult
import settings.SettingsMap
import pages.RearrangeAction
import pages.RearrangeState
import pages.SetPagesAction
import pages.UpdateOrderAction
import events.BarcodeListEvent
import events.ImageSizeEvent
import events.PageEvent
import events.ScanEvent
import events.SettingEvent

/**
 * Forwards values to [delegate], filtering or converting them according to [kind].
 */
class MappingCollector(
    val delegate: FlowCollector<Any?>,
    val kind: Int,
) : FlowCollector<Any?> {

    /**
     * Every item of the given flow goes straight to delegate and skips the kind-based branching in
     * emit.
     */
    suspend fun collect(flow: Flow<Any?>) = delegate.emitAll(flow)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Kinds 0 to 4, 13, 14, 16 to 18 and 22 only filter by type and silently drop other
        // values.
        when (kind) {
            0 -> if (value is PageEvent) delegate.emit(value)
            1 -> if (value is ImageSizeEvent) delegate.emit(value)
            2 -> if (value is ScanEvent) delegate.emit(value)
            3 -> if (value is SettingEvent) delegate.emit(value)
            4 -> if (value is BarcodeListEvent) delegate.emit(value)
            5 -> {
                // A scan result whose items list is empty is dropped.
                if ((value as BarcodeScanResult).items.isNotEmpty()) delegate.emit(value)
            }
            6 -> {
                // Emits the bare count, not the PageCount that carries it.
                delegate.emit((value as PageCount).count)
            }
            7 -> {
                // The value must be an Action, or the cast throws; an Action that is not a
                // PageCount is dropped.
                val count = (value as Action) as? PageCount
                if (count != null) delegate.emit(count)
            }
            // The value is itself a flow whose items are passed on.
            8 -> return collect(value as Flow<Any?>)
            9 -> {
                // Nulls are dropped and any non-null value passes unchanged.
                if (value != null) delegate.emit(value)
            }
            10 -> {
                // Each entity is converted with PageMapper.toPage, and list order is kept; kind 20
                // does the same.
                val mapped = (value as List<PageEntity>).map { PageMapper.toPage(it) }
                delegate.emit(mapped)
            }
            11 -> {
                val result = ScanListItemsUtil.transform(value as ScanListItems) { it }
                delegate.emit(result)
            }
            12 -> {
                val list = value as List<Page>
                // The whole list is wrapped in a single SetPagesAction.
                delegate.emit(SetPagesAction(pages = list))
            }
            13 -> if (value is RearrangeAction) delegate.emit(value)
            14 -> if (value is UpdateOrderAction) delegate.emit(value)
            15 -> {
                // A state with no pages is dropped.
                if ((value as RearrangeState).pages.isNotEmpty()) delegate.emit(value)
            }
            16 -> if (value is DocumentSaved) delegate.emit(value)
            17 -> if (value is AddGalleryImageAction) delegate.emit(value)
            18 -> if (value is AddFilesAction) delegate.emit(value)
            19 -> {
                val map = value as SettingsMap
                // A missing or null entry becomes the empty string, so the downstream always
                // receives a non-null String.
                val result = map.get(DocumentEditingKeys.textKey) as String? ?: ""
                delegate.emit(result)
            }
            20 -> {
                val mapped = (value as List<PageEntity>).map { PageMapper.toPage(it) }
                delegate.emit(mapped)
            }
            21 -> {
                val action = value as CallErrorAction
                // The error is reported before it is emitted; if EventLogger has no delegate, the
                // !! throws and nothing is emitted.
                EventLogger.delegate!!.onError(ParseException("${action.error}"))
                delegate.emit(action.error)
            }
            22 -> if (value is CallErrorAction) delegate.emit(value)
            // Any value that is not a Boolean throws.
            23 -> delegate.emit(value as Boolean)
            24 -> {
                // The cast only checks that the value is a String; its content is discarded and
                // Unit is emitted as a signal.
                value as String
                delegate.emit(Unit)
            }
            25 -> {
                // Empty or whitespace-only strings such as "  " are dropped.
                if ((value as String).isNotBlank()) delegate.emit(value)
            }
            26 -> {
                // A null string yields null; a name that matches no constant makes valueOf throw
                // IllegalArgumentException, and the match is case-sensitive.
                val str = value as String?
                val t = str?.let { ThemeSetting.valueOf(it) }
                delegate.emit(t)
            }
            27 -> {
                // Same parsing rules as kind 26, applied to the accent enum.
                val str = value as String?
                val t = str?.let { AccentThemeSetting.valueOf(it) }
                delegate.emit(t)
            }
            28 -> {
                // Same parsing rules as kind 26, applied to the start screen enum.
                val str = value as String?
                val t = str?.let { StartScreenSetting.valueOf(it) }
                delegate.emit(t)
            }
            else -> {
                // Every kind not matched above, including negative ones, parses a
                // DocumentSortingType here.
                val str = value as String?
                val t = str?.let { DocumentSortingType.valueOf(it) }
                delegate.emit(t)
            }
        }
    }
}
