/*
 * Composes one keyed list item inside a box and starts a visibility effect for it, plus a helper
 * that reads a ResourceReader local. keyedContent keeps one remembered offset state. A callback
 * over that state is attached to the caller's modifier, and an OffsetReader over it goes into the
 * ItemScope handed to content along with selected. After the box closes,
 * ComposeRuntime.launchedEffect, keyed on the controller's itemKeys and visible, runs a remembered
 * VisibilityEffect.
 */
package app.util2

import animation.ItemScope
import animation.KeyedContentRestart
import animation.OffsetReader
import animation.SwipeController
import animation.VisibilityEffect
import app.blocks.StateLambda
import app.geometry.Offset
import app.helpers.GroupHelpers
import app.layout.BoxPolicies
import app.node.NodeSetters
import app.resources.ResourceReader
import app.support.ComposableContent
import app.text.selection.Alignments
import app.text.selection.Modifier2
import app.text.selection.ModifierMaterializer
import androidx.compose.runtime.Applier
import app.ui2.ComposeRuntime
import androidx.compose.runtime.Composer
import app.ui2.ComposerCompanion
import androidx.compose.runtime.ComposerImpl
import app.ui2.CompositionLocal
import app.ui2.EmptyMarker
import app.ui2.MutableStateValue
import unnamed.CompositeKeys

fun keyedContent(
    state: SwipeController,
    key: String,
    modifier: Modifier2,
    visible: Boolean,
    selected: Boolean,
    content: ComposableContent,
    composer: Composer,
    ci: Int
) {
    val composer = composer as ComposerImpl
    composer.startRestartGroup2(-1130081555)
    var n: Int
    if ((ci and 6) == 0) {
        n = (if (composer.changed(state)) 4 else 2) or ci
    } else {
        n = ci
    }
    if ((ci and 0x30) == 0) {
        n = n or if (composer.changedInstance(key)) 32 else 16
    }
    if ((ci and 0x180) == 0) {
        n = n or if (composer.changed(modifier)) 256 else 128
    }
    if ((ci and 0xc00) == 0) {
        n = n or if (composer.changedBoolean(visible)) 2048 else 1024
    }
    if ((ci and 0x6000) == 0) {
        n = n or if (composer.changedBoolean(selected)) 16384 else 8192
    }
    if ((0x30000 and ci) == 0) {
        n = n or if (composer.changedInstance(content)) 131072 else 65536
    }
    // Skips only when all six slots reported same and bit 0 is clear (0x12493 masked to 74898).
    if ((0x12493 and n) == 74898 && composer.skipping()) {
        composer.skipToGroupEnd()
    } else {
        composer.startReplaceGroup2(1283167414)
        var offsetState = composer.rememberedValue()
        val empty = ComposerCompanion.empty
        // Starts at Offset(0L) and is created once; with no keys it survives every recomposition
        // of this item.
        if (offsetState === empty) {
            offsetState = ComposeRuntime.mutableStateOf(Offset(0L), EmptyMarker.policy)
            composer.updateRememberedValue(offsetState)
        }
        val offset = offsetState as MutableStateValue
        // The returned value is handled like rememberedValue: the callback over offset is stored
        // only when empty, so it too is created once.
        var onPositioned = GroupHelpers.endAndNext(composer, false, 1283170280)
        if (onPositioned === empty) {
            onPositioned = StateLambda(offset, 2)
            composer.updateRememberedValue(onPositioned)
        }
        val function = onPositioned as Function1<*, *>
        composer.endGroup(false)
        val positioned = androidx.compose.ui.layout.a_2.d(modifier, function)
        val measurePolicy = BoxPolicies.boxMeasurePolicy(Alignments.topStart, false)
        val keyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap()
        val materialized = ModifierMaterializer.materialize(composer, positioned)
        val factory = NodeSetters.factory
        if (composer.applier !is Applier<*>) {
            ComposeRuntime.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        ComposeRuntime.updateNode(composer, measurePolicy, NodeSetters.setMeasurePolicy)
        ComposeRuntime.updateNode(composer, localMap, NodeSetters.setLocalMap)
        val setKeyHash = NodeSetters.setCompositeKeyHash
        // The key hash is pushed only on insertion or when the stored hash differs, so unchanged
        // items skip that node update.
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            CompositeKeys.update(keyHash, composer, keyHash, setKeyHash)
        }
        ComposeRuntime.updateNode(composer, materialized, NodeSetters.setModifier)
        composer.startReplaceGroup2(1868724349)
        var offsetReader = composer.rememberedValue()
        if (offsetReader === empty) {
            offsetReader = OffsetReader(offset, 0)
            composer.updateRememberedValue(offsetReader)
        }
        val function1 = offsetReader as Function0<*>
        composer.endGroup(false)
        // Shifting by 9 moves selected's slot to bits 4-6 and content's to bits 7-9; 0x3f0 keeps
        // just those, leaving the new ItemScope's slot zero.
        content.invoke(ItemScope(state, key, function1), selected, composer, (n shr 9) and 0x3f0)
        composer.endGroup(true)
        val keys = state.itemKeys
        val visibleKey: Boolean = visible
        composer.startReplaceGroup2(1283180800)
        // The effect lambda is rebuilt when visible's slot reads different (2048 within 0x1c00),
        // when state's reads different (4 within 0xe), or when key changes by instance.
        val invalid = ((n and 0x1c00) == 2048) or ((n and 0xe) == 4) or composer.changedInstance(key)
        var effect = composer.rememberedValue()
        if (invalid || effect === empty) {
            effect = VisibilityEffect(visible, state, key, null)
            composer.updateRememberedValue(effect)
        }
        val function2 = effect as Function2<*, *, *>
        composer.endGroup(false)
        // Restarts whenever itemKeys or visible changes; the VisibilityEffect uses the visible,
        // state and key it captured when last remembered.
        ComposeRuntime.launchedEffect(keys, visibleKey, function2, composer)
    }
    val updateScope = composer.endRestartGroup()
    if (updateScope != null) {
        updateScope.updateScope = KeyedContentRestart(state, key, modifier, visible, selected, content, ci)
    }
}

/** Reads the local after making sure the preview context is set up. */
fun CompositionLocal.resolveLocal(composer: Composer): ResourceReader {
    val composer = composer as ComposerImpl
    composer.startReplaceGroup2(-1260790148)
    // Runs before the consume, so in preview the context field is set before the reader is
    // returned.
    updateAndroidContext(composer, 0)
    val consume = composer.consume(this) as ResourceReader
    composer.endGroup(false)
    return consume
}
