/*
 * Builds a row of five circle-clipped clickable items whose first count entries show as filled,
 * each cross-fading between two icons. buttonRow emits a row node. For each index 0 to 4 it
 * remembers an index-bound click over onClick and calls visibilityCrossfade with whether the index
 * is below count. visibilityCrossfade emits a box node and stacks two visibility animations in it,
 * one for the filled icon and one for the empty icon. throwIllegal raises an
 * IllegalArgumentException.
 */
package app.util2

import androidx.compose.foundation.layout.FillElement
import app.blocks.RestartLambda
import app.draw.Clipping
import app.layout.Arrangements
import app.layout.BoxPolicies
import app.layout.RowPolicies
import app.misc.FlagRestart
import app.node.NodeSetters
import app.ranges.Ranges
import app.rating.IndexClick
import app.rating.RatingIcons
import app.shape.Shapes
import app.text.selection.Alignments
import app.text.selection.Modifier2
import app.text.selection.ModifierCompanion
import app.text.selection.ModifierMaterializer
import app.transitions.Transitions
import androidx.compose.runtime.Applier
import app.ui2.ComposeRuntime
import androidx.compose.runtime.Composer
import app.ui2.ComposerCompanion
import androidx.compose.runtime.ComposerImpl
import unnamed.CompositeKeys

fun buttonRow(
    count: Int,
    onClick: (Int) -> Unit,
    modifier: Modifier2,
    composer: Composer,
    ci: Int
) {
    val composer = composer as ComposerImpl
    composer.startRestartGroup2(-812324878)
    var n2: Int
    if ((ci and 6) == 0) {
        n2 = (if (composer.changedInt(count)) 4 else 2) or ci
    } else {
        n2 = ci
    }
    if ((ci and 0x30) == 0) {
        n2 = n2 or if (composer.changedInstance(onClick)) 32 else 16
    }
    if ((ci and 0x180) == 0) {
        n2 = n2 or if (composer.changed(modifier)) 256 else 128
    }
    // 0x93 holds bit 0 and the same bit of the three slots; 146 means count, onClick and modifier
    // all reported same, so the body runs unless that holds and the composer is skipping.
    if ((n2 and 0x93) != 146 || !composer.skipping()) {
        val modifierCompanion = ModifierCompanion.instance
        val rowModifier = androidx.compose.foundation.layout.d_2.b(modifier, 1.0f)
        val measurePolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, Alignments.centerVertically, composer, 6)
        val keyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap()
        val materialized = ModifierMaterializer.materialize(composer, rowModifier)
        val factory = NodeSetters.factory
        // Node emission: a reusable node is created on first insertion and reused otherwise, then
        // the measure policy, locals and modifier are pushed. The compound key hash is written
        // only when inserting or when the stored value differs.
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
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            CompositeKeys.update(keyHash, composer, keyHash, setKeyHash)
        }
        ComposeRuntime.updateNode(composer, materialized, NodeSetters.setModifier)
        composer.startReplaceGroup2(-833758421)
        // Five items; those below count are shown filled
        val iterator = Ranges.until(0, 5).iterator()
        while (iterator.hasNext) {
            var clickChanged = true
            val index = iterator.nextInt()
            // Example: count = 3 fills indices 0, 1 and 2 and leaves 3 and 4 empty; count 0 or
            // less fills none, 5 or more fills all.
            val filled = index < count
            val clipped = Clipping.clip(modifierCompanion, Shapes.circle)
            composer.startReplaceGroup2(-1809428290)
            // The click is rebuilt when onClick's slot reads different (32) or this index changed;
            // otherwise the remembered IndexClick for this position is reused.
            if ((n2 and 0x70) != 32) {
                clickChanged = false
            }
            val invalid = clickChanged or composer.changedInt(index)
            var click = composer.rememberedValue()
            if (invalid || click === ComposerCompanion.empty) {
                click = IndexClick(onClick, index)
                composer.updateRememberedValue(click)
            }
            val function = click as Function0<*>
            composer.endGroup(false)
            visibilityCrossfade(
                filled,
                androidx.compose.foundation.a_2.d(7, clipped, null, function, false),
                composer,
                0
            )
        }
        // Closes the loop's replace group, then endGroup(true) closes the row node.
        composer.endGroup(false)
        composer.endGroup(true)
    } else {
        composer.skipToGroupEnd()
    }
    val updateScope = composer.endRestartGroup()
    if (updateScope != null) {
        updateScope.updateScope = RestartLambda(count, onClick, modifier, ci, 4)
    }
}

fun visibilityCrossfade(
    visible: Boolean,
    modifier: Modifier2,
    composer: Composer,
    ci: Int
) {
    val composer = composer as ComposerImpl
    composer.startRestartGroup2(-1224975055)
    var n2: Int
    if ((ci and 6) == 0) {
        n2 = (if (composer.changedBoolean(visible)) 4 else 2) or ci
    } else {
        n2 = ci
    }
    if ((ci and 0x30) == 0) {
        n2 = n2 or if (composer.changed(modifier)) 32 else 16
    }
    // 0x13 against 18 means visible and modifier both reported same; then the box and both
    // animations are skipped.
    if ((n2 and 0x13) == 18 && composer.skipping()) {
        composer.skipToGroupEnd()
    } else {
        val boxModifier = androidx.compose.foundation.layout.a_2.m(
            androidx.compose.foundation.layout.d_2.j(modifier, 72),
            12
        )
        val measurePolicy = BoxPolicies.boxMeasurePolicy(Alignments.topStart, false)
        val keyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap()
        val materialized = ModifierMaterializer.materialize(composer, boxModifier)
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
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            CompositeKeys.update(keyHash, composer, keyHash, setKeyHash)
        }
        ComposeRuntime.updateNode(composer, materialized, NodeSetters.setModifier)
        // The filled icon enters and leaves with fade plus scale; the empty icon below uses fade
        // alone.
        val enter = Transitions.fadeIn(null, 0.0f, 3).plus(Transitions.scaleIn(null, 0.0f, 7))
        val exit = Transitions.fadeOut(null, 3).plus(Transitions.scaleOut())
        val fill: FillElement = androidx.compose.foundation.layout.d_2.c
        // Filled and empty icons cross-fade on top of each other
        androidx.compose.animation.a_2.d(visible, fill, enter, exit, null, RatingIcons.filled, composer, (n2 and 0xe) or 0x30db0, 16)
        androidx.compose.animation.a_2.d(
            !visible,
            fill,
            Transitions.fadeIn(null, 0.0f, 3),
            Transitions.fadeOut(null, 3),
            null,
            RatingIcons.empty,
            composer,
            200112,
            16
        )
        // endGroup(true) closes the box node opened by startReusableNode.
        composer.endGroup(true)
    }
    val updateScope = composer.endRestartGroup()
    if (updateScope != null) {
        // FlagRestart captures visible, modifier and ci, so recomposition repeats this call
        // unchanged.
        updateScope.updateScope = FlagRestart(visible, modifier, ci, 2)
    }
}

/**
 * Always throws, so no caller continues past it.
 */
fun throwIllegal(message: String) {
    throw IllegalArgumentException(message)
}
