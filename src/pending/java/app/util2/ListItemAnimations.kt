/*
 * Composes one animated list item. animatedItem resolves defaults and derives a per-key boolean
 * from the SwipeController. It then chooses a layer modifier: raised z-index with a remembered
 * LayerTransform when that boolean is true or the key matches settlingKey, otherwise the placement
 * animation. The combined modifier and a shifted change mask go to keyedContent.
 * updateAndroidContext writes into a static field, so it matters only when composed under preview.
 */
package app.util2

import android.content.Context
import androidx.compose.foundation.lazy.layout.LazyLayoutAnimateItemElement
import androidx.compose.ui.ZIndexElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import animation.AnimatedItemRestart
import animation.LayerTransform
import animation.SwipeController
import app.blocks.KeyedLambda
import app.lazy.LazyItemScope
import app.motion.Specs
import app.platform.PreviewLocals
import app.resources.ContextEffectRestart
import app.support.ComposableContent
import app.text.selection.Modifier2
import app.text.selection.ModifierCompanion
import app.ui2.ComposeRuntime
import androidx.compose.runtime.Composer
import app.ui2.ComposerCompanion
import androidx.compose.runtime.ComposerImpl
import app.units.IntOffsetBox
import org.jetbrains.compose.resources.AndroidContextProvider

fun LazyItemScope.animatedItem(
    state: SwipeController,
    key: String,
    modifier: Modifier2,
    visible: Boolean,
    placementModifier: Modifier2,
    content: ComposableContent,
    composer: Composer,
    ci: Int
) {
    val composer = composer as ComposerImpl
    composer.startRestartGroup2(-793662925)
    var isVisible = visible
    var n2: Int
    if ((ci and 6) == 0) {
        n2 = (if (composer.changed(this)) 4 else 2) or ci
    } else {
        n2 = ci
    }
    if ((ci and 0x30) == 0) {
        n2 = n2 or if (composer.changed(state)) 32 else 16
    }
    if ((ci and 0x180) == 0) {
        n2 = n2 or if (composer.changedInstance(key)) 256 else 128
    }
    // modifier and visible are never compared: 0x6c00 sets the same bit in both slots so they
    // cannot block skipping. placementModifier gets the same mark unless the caller already filled
    // its slot.
    var n3 = n2 or 0x6c00
    if ((0x30000 and ci) == 0) {
        n3 = 0x16c00 or n2
    }
    if ((0x180000 and ci) == 0) {
        n3 = n3 or if (composer.changedInstance(content)) 1048576 else 524288
    }
    val itemModifier: Modifier2
    val animationModifier: Modifier2
    // 0x92493 selects bit 0 and the same bit of all seven slots; the body is skipped only when
    // every one is set and bit 0 is clear.
    if ((0x92493 and n3) == 599186 && composer.skipping()) {
        composer.skipToGroupEnd()
        itemModifier = modifier
        animationModifier = placementModifier
    } else {
        composer.startDefaults()
        val n4: Int
        // Bit 0 of ci with valid defaults keeps the caller's values; otherwise the caller's
        // modifier, visible and placementModifier are all replaced by the defaults below.
        if ((ci and 1) != 0 && !composer.defaultsInvalid()) {
            composer.skipToGroupEnd()
            n4 = n3 and 0x70000.inv()
            itemModifier = modifier
            animationModifier = placementModifier
        } else {
            // Defaults: plain modifier, spring placement animation, visible
            itemModifier = ModifierCompanion.instance
            val offset = IntOffsets.pack(1, 1)
            val spec = Specs.spring(0.0f, 400.0f, IntOffsetBox(offset), 1)
            val element = LazyLayoutAnimateItemElement(spec)
            n4 = n3 and 0x70000.inv()
            animationModifier = element
            isVisible = true
        }
        composer.endDefaults()
        val placed = ComposeRuntime.derivedStateOf(KeyedLambda(key, 7, state))
        val dragging = placed.value as Boolean
        val empty = ComposerCompanion.empty
        val layerModifier: Modifier2
        // Raised items get z-index 1 and a LayerTransform in place of the placement animation. The
        // two raised cases use separate groups, so each keeps its own remembered transform,
        // rebuilt when the state slot reads different (32 within 0x70).
        if (dragging) {
            composer.startReplaceGroup2(884082339)
            val element = ZIndexElement(1.0f)
            composer.startReplaceGroup2(2106730931)
            val invalid = (n4 and 0x70) == 32
            var transform = composer.rememberedValue()
            if (invalid || transform === empty) {
                transform = LayerTransform(state, 0)
                composer.updateRememberedValue(transform)
            }
            val function = transform as Function1<*, *>
            composer.endGroup(false)
            layerModifier = androidx.compose.ui.graphics.a_2.a(element, function)
            composer.endGroup(false)
        } else if (key == state.settlingKey.value) {
            composer.startReplaceGroup2(884337407)
            val element = ZIndexElement(1.0f)
            composer.startReplaceGroup2(2106739159)
            val invalid = (n4 and 0x70) == 32
            var transform = composer.rememberedValue()
            if (invalid || transform === empty) {
                transform = LayerTransform(state, 1)
                composer.updateRememberedValue(transform)
            }
            val function = transform as Function1<*, *>
            composer.endGroup(false)
            layerModifier = androidx.compose.ui.graphics.a_2.a(element, function)
            composer.endGroup(false)
        } else {
            composer.startReplaceGroup2(884608719)
            composer.endGroup(false)
            layerModifier = animationModifier
        }
        // Shifting right by 3 moves every slot down one parameter and drops the receiver, lining
        // state, key, modifier, visible and content up with keyedContent. 0x71c7e keeps state,
        // key, visible and content but clears modifier and selected, which are built here.
        keyedContent(
            state,
            key,
            itemModifier.then(layerModifier),
            isVisible,
            placed.value as Boolean,
            content,
            composer,
            (n4 shr 3) and 0x71c7e
        )
    }
    val updateScope = composer.endRestartGroup()
    if (updateScope != null) {
        // Captures the resolved modifiers and visibility, not the raw arguments, so defaults are
        // not recomputed on restart.
        updateScope.updateScope =
            AnimatedItemRestart(this, state, key, itemModifier, isVisible, animationModifier, content, ci)
    }
}

/** In preview mode, hands the current Android context to the resources library. */
fun updateAndroidContext(composer: Composer, ci: Int) {
    val composer = composer as ComposerImpl
    composer.startRestartGroup2(1587247798)
    // With no parameters, ci of zero on a skipping composer is the only case that skips.
    if (ci == 0 && composer.skipping()) {
        composer.skipToGroupEnd()
    } else if (composer.consume(PreviewLocals.isPreview) as Boolean) {
        AndroidContextProvider.a =
            composer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
    }
    val updateScope = composer.endRestartGroup()
    if (updateScope != null) {
        updateScope.updateScope = ContextEffectRestart(ci, 0)
    }
}
