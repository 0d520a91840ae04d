/*
 * Serves a lazy layout its item count, keys, indexes and content types from itemScope and the
 * key-index map, and composes each item in Item. A key missing from the map falls back to
 * itemScope.fallbackKey. Equality and hash use itemScope alone, so providers sharing a scope
 * compare equal whatever their state.
 */
package ui

import composable.ComposableLambdaFactory
import content.IndexedContent
import lazylayout.ComposeLocals
import lazylayout.KeyIndexMap
import lazylayout.LazyLayoutItemProvider
import restart.ItemRestart
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import text.selection.LazyListState

// Item provider backed by the item scope and a key-index map
class LazyItemProvider(val state: LayoutState, val itemScope: ItemScope, lazyListState: LazyListState) :
    LazyLayoutItemProvider {

    val lazyListState: KeyIndexMap = lazyListState

    override fun itemCount(): Int = itemScope.itemCount

    override fun getKey(index: Int): Any = lazyListState.getKey(index) ?: itemScope.fallbackKey(index)

    override fun getIndex(key: Any): Int = lazyListState.getIndex(key)

    override fun getContentType(index: Int): Any? = itemScope.contentType(index)

    override fun Item(index: Int, key: Any, composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(89098518)
        // Changed flags for index, key and this provider; the content is skipped when nothing changed
        var dirty = if ((changed and 6) == 0) {
            (if (composerImpl.changed(index)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composerImpl.changed(key)) 32 else 16
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or if (composerImpl.changedInstance(this)) 256 else 128
        }
        // Mask 0x93 keeps bit 0x1 and the three "same" bits; 146 means index (2), key (16) and
        // provider (128) are all unchanged with 0x1 clear, so while skipping, the item content is
        // not composed.
        if ((dirty and 0x93) == 146 && composerImpl.isSkipping()) {
            composerImpl.skipToGroupEnd()
        } else {
            ComposeLocals.keyedItem(
                key,
                index,
                state.pinnedItems,
                ComposableLambdaFactory.create(608834466, IndexedContent(this, index, 10), composerImpl),
                composerImpl,
                ((dirty shr 3) and 0xe) or 0xc00 or ((dirty shl 3) and 0x70)
            )
        }
        // The restart scope gets an ItemRestart carrying index, key and the caller's changed
        // rather than dirty, so a later recompose reruns Item for this slot.
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.updateScope = ItemRestart(this, index, key, changed, 2)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LazyItemProvider) return false

        return itemScope == other.itemScope
    }

    override fun hashCode(): Int = itemScope.hashCode()
}
