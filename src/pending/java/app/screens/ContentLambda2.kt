/*
 * Composable body whose behaviour is picked by control, with its four loose fields cast to the
 * types that branch needs. Control 0 fills a ConstraintLayoutScope with an optional image and a
 * numbered label box, emitting the box node by hand through the composer. Controls 1 to 4 and
 * every other value forward the fields to a container, dismissible container, lambda, item or
 * panel composable, deriving changed flags from number. The constructors fix control 0 or 4, or
 * take it from the caller.
 */
package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import callbacks.CallbackGroup
import components.ContainerState
import components.StatefulContainer
import constraintlayout.ConstraintLayoutScope
import effects.ShadowModifiers
import graphics.ColorOps
import graphics.ImageBitmap
import graphics.ShapeDefaults
import images.ImageComposables
import lambdas.ComposableLambda
import androidx.compose.material3.ColorScheme
import material.ColorSchemeLocals
import material.ContainerConfig
import material.DismissibleContainer
import material.ShapeLocals
import material.ShapeScheme
import material.TextComposables
import material.Typography
import material.TypographyLocals
import modifiers.ClipModifiers
import node.NodeSetters
import panels.PanelComposables
import panels.PanelState
import androidx.compose.runtime.Applier
import runtime.ComposeUtils
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import runtime.Slots
import androidx.compose.runtime.State
import shapes.CornerShape
import support.BoxPolicies
import xml.Alignments
import xml.EmptyModifier
import androidx.compose.ui.Modifier
import xml.ModifierMaterializer
import unnamed.KeyHashUpdates
import widgets.ItemComposables
import widgets.ItemModel

/** Composable content lambdas, selected by [control]. */
class ContentLambda2(
    val number: Int,
    val control: Int,
    val arg: Any?,
    val other: Any?,
    val data: Any?,
    val widget: Any?,
) : Function2<Composer, Int, Unit> {

    /**
     * Control 0: arg is written to on each run that is not skipped, data is the layout scope,
     * other holds the optional ImageBitmap, and number sets the label text.
     */
    constructor(
        arg: MutableState<*>,
        data: ConstraintLayoutScope,
        widget: Function0<*>,
        other: MutableState<*>,
        number: Int,
    ) : this(number, 0, arg, other, data, widget)

    /**
     * Control 4: forwards the item model, action, modifier and callback to ItemComposables.item.
     */
    constructor(
        arg: ItemModel,
        widget: Function0<*>,
        other: Modifier,
        data: Function1<*, *>,
        number: Int,
    ) : this(number, 4, arg, other, data, widget)

    /**
     * Caller chooses control; the fields must match the casts of the chosen branch, or invoke
     * throws ClassCastException.
     */
    constructor(
        widget: Function0<*>,
        arg: Any?,
        other: Any?,
        data: Function2<*, *, *>,
        number: Int,
        control: Int,
    ) : this(number, control, arg, other, data, widget)

    override fun invoke(tag: Composer, visible: Int) {
        when (control) {
            0 -> {
                // The body is skipped only when the low two bits of visible equal 2 and the
                // composer is skipping; for example visible = 6 gives 6 and 3 = 2, while visible =
                // 7 gives 3 and runs the body.
                if ((visible and 3) == 2 && (tag as ComposerImpl).skipping) {
                    tag.skipToGroupEnd()
                } else {
                    (arg as MutableState<Unit>).value = Unit
                    val scope = data as ConstraintLayoutScope
                    // The scope is reset before refs are created, so this pass builds its refs
                    // afresh.
                    scope.reset()
                    val composer = tag as ComposerImpl
                    // This replace group wraps the image-dependent content; both the null and
                    // non-null paths close it with end(false), keeping group starts and ends
                    // balanced.
                    composer.startReplaceGroup(-503161517)
                    val imageState: State<*> = other as MutableState<*>
                    if ((imageState.value as ImageBitmap?) == null) {
                        composer.end(false)
                    } else {
                        // Two refs are created, one for the image and one for the label, which is
                        // constrained against the image ref.
                        val refScope = scope.createRefs().owner as ConstraintLayoutScope
                        val imageRef = refScope.createRef()
                        val labelRef = refScope.createRef()
                        // Non-null here because the null case ended the group above.
                        val value = (imageState.value as ImageBitmap?)!!
                        val modifier = EmptyModifier.INSTANCE
                        composer.startReplaceGroup(815059764)
                        var cachedImageBlock = composer.rememberedValue()
                        val empty = Slots.empty
                        // Slots.empty marks that nothing is remembered yet; the image constraint
                        // block is stored on the first composition and reused afterwards.
                        if (cachedImageBlock === empty) {
                            cachedImageBlock = ImageConstrainBlock.instance
                            composer.updateRememberedValue(cachedImageBlock)
                        }
                        val imageBlock = cachedImageBlock as Function1<*, *>
                        composer.end(false)
                        val imageModifier = ConstraintLayoutScope.constrainAs(modifier, imageRef, imageBlock)
                        val shapesLocal = ShapeLocals.local
                        // The image gets a shadow and then a clip, both using the default shape
                        // from ShapeLocals.
                        ImageComposables.image(
                            value,
                            null,
                            ClipModifiers.clip(
                                ShadowModifiers.shadow(
                                    imageModifier,
                                    2,
                                    (composer.consume(shapesLocal) as ShapeScheme).defaultShape,
                                    0L,
                                    0L,
                                    28,
                                ),
                                (composer.consume(shapesLocal) as ShapeScheme).defaultShape,
                            ),
                            null,
                            composer,
                            48,
                            248,
                        )
                        composer.startReplaceGroup(815076301)
                        val refChanged = composer.changed(imageRef)
                        var cachedLabelBlock = composer.rememberedValue()
                        // The label block captures imageRef, so it is rebuilt when that ref
                        // changes as well as on first composition.
                        if (refChanged || cachedLabelBlock === empty) {
                            cachedLabelBlock = LabelConstrainBlock(imageRef, 0)
                            composer.updateRememberedValue(cachedLabelBlock)
                        }
                        val labelBlock = cachedLabelBlock as Function1<*, *>
                        composer.end(false)
                        val clippedLabel = ClipModifiers.clip(
                            ConstraintLayoutScope.constrainAs(modifier, labelRef, labelBlock),
                            (composer.consume(shapesLocal) as ShapeScheme).defaultShape,
                        )
                        val colorsLocal = ColorSchemeLocals.local
                        // The label box is clipped to the default shape and filled with the
                        // scheme's overlay colour at 60% alpha.
                        val boxModifier = clippedLabel.background(
                            ColorOps.withAlpha((composer.consume(colorsLocal) as ColorScheme).overlay, 0.6f),
                            ShapeDefaults.rectangle,
                        )
                        // Emits a box node holding the label text.
                        val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.topStart, false)
                        val keyHash = composer.compoundKeyHash
                        val locals = composer.currentCompositionLocalMap()
                        val materialized = ModifierMaterializer.materialize(composer, boxModifier)
                        val factory = NodeSetters.nodeFactory
                        // If the applier is not an Applier, invalidApplier is called and a
                        // NullPointerException is thrown, so no node is emitted.
                        if (composer.applier !is Applier<*>) {
                            ComposeUtils.invalidApplier()
                            throw NullPointerException()
                        }
                        // startReusableNode precedes createNode when inserting, or useNode
                        // otherwise; the matching end(true) comes after the text.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        ComposeUtils.set(composer, boxPolicy, NodeSetters.setMeasurePolicy)
                        ComposeUtils.set(composer, locals, NodeSetters.setCompositionLocalMap)
                        val setKeyHash = NodeSetters.setCompositeKeyHash
                        // The composite key hash is written only when inserting or when the
                        // remembered value differs from keyHash.
                        if (composer.inserting || composer.rememberedValue() != keyHash) {
                            KeyHashUpdates.update(keyHash, composer, keyHash, setKeyHash)
                        }
                        ComposeUtils.set(composer, materialized, NodeSetters.setModifier)
                        val boxScope = BoxScopeInstance
                        // The label is number + 1 padded to two digits: number 0 gives "01", 9
                        // gives "10", and 99 gives "100" since padStart never truncates.
                        val label = (number + 1).toString().padStart(2, '0')
                        // The text sits 8 dp from the box's start edge and is vertically centred
                        // at the start.
                        val labelModifier = with(boxScope) {
                            modifier.padding(start = 8.dp).align(Alignments.centerStart)
                        }
                        val style = (composer.consume(TypographyLocals.local) as Typography).labelStyle
                        TextComposables.text(
                            label,
                            labelModifier,
                            (composer.consume(colorsLocal) as ColorScheme).contentColor,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            style,
                            composer,
                            0,
                            0,
                            65528,
                        )
                        // end(true) closes the box node opened by startReusableNode, and
                        // end(false) closes the replace group wrapping the image content.
                        composer.end(true)
                        composer.end(false)
                    }
                }
            }
            1 -> {
                // Branches 1, 2, 4 and the fallback pass number with its lowest bit set through
                // updateChangedFlags as the callee's changed flags.
                val changed = ComposeUtils.updateChangedFlags(number or 1)
                val state = other as ContainerState
                val content = widget as ComposableLambda
                StatefulContainer.content(arg as Modifier, state, data as Function1<*, *>, content, tag, changed)
            }
            2 -> {
                val changed = ComposeUtils.updateChangedFlags(number or 1)
                val config = arg as ContainerConfig
                val content = data as ComposableLambda
                DismissibleContainer.show(widget as Function0<*>, config, other as CornerShape, content, tag, changed)
            }
            3 -> {
                // arg is invoked as a composable lambda with other, data and widget as its three
                // parameters.
                val changed = ComposeUtils.updateChangedFlags(number) or 1
                val second = data
                val third = widget
                (arg as ComposableLambda).invoke(other, second, third, tag, changed)
            }
            4 -> {
                val changed = ComposeUtils.updateChangedFlags(number or 1)
                val onAction = widget as Function0<*>
                ItemComposables.item(arg as ItemModel, onAction, other as Modifier, data as Function1<*, *>, tag, changed)
            }
            else -> {
                // Any control outside 0 to 4 reaches this branch, so widget must be a
                // CallbackGroup and other a PanelState.
                val changed = ComposeUtils.updateChangedFlags(number or 1)
                val modifier = arg as Modifier
                PanelComposables.panel(widget as CallbackGroup, modifier, other as PanelState, data as Function2<*, *, *>, tag, changed)
            }
        }
    }
}
