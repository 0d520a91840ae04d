/*
 * Builds a set of Compose screen fragments through one callback class whose variant number picks
 * the body that runs: an app bar title, a scanning progress column, a filled box, a preview icon,
 * a signature pad test panel with buttons and sliders, a two-item navigation bar, a bordered
 * message, a card label and a sheet header. Each call gets an optional scope or padding value, the
 * Composer and a changed bitmask, and casts the captured data to the type its variant expects.
 * Layout nodes are emitted by hand in a fixed sequence: start a reusable node, create or reuse it,
 * push measure policy, local map, key hash and modifier, emit children, then end the node.
 * Remembered values and replace groups are matched by position, so their call order must stay the
 * same on every recomposition.
 */
package app.camera.ui

import android.content.Context
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import borders.StrokeBorders
import cards.CardItem
import choice.ChoiceCallback
import colorpick.ColorSetter
import common.Buttons
import common.Clips
import common.Destinations
import common.NavigationItems
import common.PainterResources
import common.StringResources
import debugpad.PadAction
import debugpad.PadLabels
import destinations.TopLevelDestination
import functions.ComposeCallback
import graphics.Color
import graphics.DefaultShapes
import handlers.BoundHandler
import handlers.FloatStateSetter
import helpers.ComposerHelpers
import keys.CompositeKeys
import layout.Arrangements
import layout.Boxes
import layout.ColumnPolicies
import layout.ColumnScope
import layout.ColumnScopeImpl
import layout.InsetsPaddings
import layout.PaddingValues
import layout.RowPolicies
import layout.RowScope
import layout.Spacers
import androidx.compose.material3.ColorScheme
import material.ColorSchemeLocal
import material.IconComposables
import material.NavItemColors
import material.NavItemDefaults
import material.ProgressIndicators
import material.ShapeSet
import material.ShapeSetLocal
import material.Sliders
import material.TextComposables
import material.Typography
import app.ui2.TypographyLocal
import messages.MessageState
import navigation.BackStackEntry
import navigation.ColumnWeights
import navigation.NavController
import navigation.NavDestination
import node.NodeSetters
import noop.IndexedAction
import preview.PreviewState
import preview.RefCallback
import ranges.FloatRange
import androidx.compose.runtime.Applier
import runtime.Composables
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import runtime.EmptyMarker
import androidx.compose.runtime.MutableState
import runtime.SnapshotPolicy
import scan.ScanAction
import scan.ScanDetails
import shapes.RoundShapes
import sheet.SheetModel
import signature.Signature
import signaturepad.SignaturePad
import style.TextAlign
import xml.Alignments
import xml.BaseModifier
import xml.ComposedModifiers
import androidx.compose.ui.Modifier
import widgets.ChoiceRow
import widgets.Insets
import widgets.Outlines

/**
 * Pairs one captured value with a variant index that invoke switches on. For variants 0 to 7
 * capturedData must be an AppbarState, ScanDetails, Modifier, PreviewState, MutableState holding a
 * Signature, NavController, MessageState or CardItem, in that order. Any other variant expects a
 * SheetModel. A mismatched type fails at the cast with a ClassCastException.
 */
class ComposeContent(
    @JvmField val capturedData: Any?,
    @JvmField val variant: Int
) : ComposeCallback {
    /**
     * The first argument is cast to a PaddingValues, RowScope or ColumnScope only in variant 4,
     * variant 5 and the default branch; the other variants ignore it. The second argument must be
     * the Composer. The third is the changed bitmask, which every variant except 2 and 6 reads.
     */
    override fun invoke(compositionConverter: Any?, orientation: Any?, shownSupportsMarkerRounding: Any?): Any {
        // Sentinel that rememberedValue returns for a slot that has never been written. Each
        // remember block below compares against it before it builds and stores a new value.
        val empty = EmptyMarker.value
        val rectangle = DefaultShapes.rectangle
        val baseModifier = BaseModifier.instance
        // Only variant 5 assigns this, and only when a back stack entry exists. Because it is a
        // local, every invocation starts from null.
        var destination: NavDestination? = null
        // Bit pattern that variant 5 ORs into its changed mask when the row scope differs from the
        // last composition. It matches the literal 4 that variant 4 and the default branch use for
        // a changed parameter.
        val changedFlag = 4
        val captured = capturedData
        when (variant) {
            0 -> {
                val composer = orientation as Composer
                val changed = (shownSupportsMarkerRounding as Number).toInt()
                // Skipping needs the lowest force bit clear, the 0x10 bit set and the composer
                // reporting that it can skip. For example, changed = 16 gives 16 and 0x11 = 16, so
                // the previous output is kept; changed = 17 gives 17 and recomposes.
                if ((changed and 0x11) == 16 && (composer as ComposerImpl).canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    val title = (captured as AppbarState).title
                    // A null title still emits a text element, with an empty string.
                    val text = title ?: ""
                    val composerImpl = composer as ComposerImpl
                    // The style and the color are read from composition locals on every
                    // recomposition, so a theme change reaches the title.
                    val style = (composerImpl.consume(TypographyLocal.local) as Typography).titleLarge
                    TextComposables.text(
                        text, null, (composerImpl.consume(ColorSchemeLocal.local) as ColorScheme).onSurface, 0L, null,
                        null, null, 0L, null, null, 0L, 2, false, 1, 0, null, style, composer, 0, 3120, 55290
                    )
                }
            }
            1 -> {
                val composer = orientation as Composer
                val changed = (shownSupportsMarkerRounding as Number).toInt()
                // Uses the same skip test as variant 0.
                if ((changed and 0x11) == 16 && (composer as ComposerImpl).canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    val base = BaseModifier.instance
                    val fullWidth = androidx.compose.foundation.layout.d_2.b(base, 1.0f)
                    // The 16 value is reused as the heading, body and progress box spacing. The 24
                    // value is used for the details text. Both values are also passed together
                    // when padding the column's modifier.
                    val horizontal = 16f
                    val vertical = 24f
                    val padded = androidx.compose.foundation.layout.a_2.n(fullWidth, horizontal, vertical)
                    val horizontalAlignment = Alignments.horizontalCenter
                    // The column stacks its children from the top and centers them horizontally.
                    val columnPolicy = ColumnPolicies.column(Arrangements.top, horizontalAlignment, composer, 48)
                    val composerImpl = composer as ComposerImpl
                    // Column node
                    val keyHash = composerImpl.compoundKeyHash
                    // The key hash, current local map and materialized modifier are read here,
                    // before the node starts, and the setters below write them into the node.
                    val localMap = composerImpl.currentLocalMap()
                    val materialized = ComposedModifiers.materialize(composer, padded)
                    val factory = NodeSetters.factory
                    // Computed once and reused for the nested box. When the applier is not an
                    // Applier, invalidApplier is called before the node is started.
                    val validApplier = composerImpl.applier is Applier<*>
                    if (!validApplier) {
                        Composables.invalidApplier()
                    }
                    // When inserting on first composition, a new node is built from the factory.
                    // On recomposition the node already at this position is reused, and the
                    // updates below change it in place.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.setMeasurePolicy
                    Composables.update(composer, columnPolicy, setMeasurePolicy)
                    val setLocalMap = NodeSetters.setLocalMap
                    Composables.update(composer, localMap, setLocalMap)
                    val setKeyHash = NodeSetters.setKeyHash
                    // The key hash is written only on insertion or when it differs from the
                    // remembered value, so an unchanged position costs no node update.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        CompositeKeys.update(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    val setModifier = NodeSetters.setModifier
                    Composables.update(composer, materialized, setModifier)
                    // The heading and body strings are looked up from resources through the
                    // composer, so they follow the current configuration.
                    val heading = StringResources.string(composer, 2131886916)
                    val typographyLocal = TypographyLocal.local
                    val impl = composer as ComposerImpl
                    val headingStyle = (impl.consume(typographyLocal) as Typography).headlineSmall
                    TextComposables.text(
                        heading, androidx.compose.foundation.layout.a_2.q(base, 0.0f, 0.0f, 0.0f, horizontal, 7), 0L,
                        0L, null, null, null, 0L, null, TextAlign(3), 0L, 0, false, 0, 0, null, headingStyle, composer,
                        48, 0, 65020
                    )
                    val body = StringResources.string(composer, 2131886914)
                    val bodyStyle = (impl.consume(typographyLocal) as Typography).bodyMedium
                    TextComposables.text(
                        body, androidx.compose.foundation.layout.a_2.q(base, 0.0f, 0.0f, 0.0f, horizontal, 7), 0L, 0L,
                        null, null, null, 0L, null, TextAlign(3), 0L, 0, false, 0, 0, null, bodyStyle, composer, 48, 0,
                        65020
                    )
                    // This box modifier gets the same spacing value as the heading and body, so
                    // the spacing between the stacked items stays uniform.
                    val boxModifier = androidx.compose.foundation.layout.a_2.q(base, 0.0f, 0.0f, 0.0f, horizontal, 7)
                    // The box centers its single child. It reuses the column's factory and
                    // setters, with its own key hash, locals and modifier.
                    val boxPolicy = Boxes.measurePolicy(Alignments.boxCenter, false)
                    // Box node
                    val boxKeyHash = composerImpl.compoundKeyHash
                    val boxLocalMap = composerImpl.currentLocalMap()
                    val boxMaterialized = ComposedModifiers.materialize(composer, boxModifier)
                    // The applier check reuses the result computed for the column, because the
                    // applier cannot change within one call.
                    if (!validApplier) {
                        Composables.invalidApplier()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    Composables.update(composer, boxPolicy, setMeasurePolicy)
                    Composables.update(composer, boxLocalMap, setLocalMap)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                        CompositeKeys.update(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                    }
                    Composables.update(composer, boxMaterialized, setModifier)
                    val indicatorModifier = androidx.compose.foundation.layout.d_2.j(base, 48f)
                    // The circular indicator takes the theme's primary color and the 48-unit
                    // modifier built just above.
                    ProgressIndicators.circular(
                        0.0f, 0, 6, 28, (impl.consume(ColorSchemeLocal.local) as ColorScheme).primary, 0L, composer,
                        indicatorModifier
                    )
                    // Closes the box node, so the details text that follows becomes a sibling of
                    // the box inside the column, not its child.
                    composerImpl.end(true)
                    // Formats the resource string with ScanDetails.detail as its only argument.
                    // Any placeholder beyond the first would have no value to fill it.
                    val details = StringResources.format(
                        2131886915, arrayOf<Any?>((captured as ScanDetails).detail), composer
                    )
                    val detailsStyle = (impl.consume(typographyLocal) as Typography).bodyMedium
                    TextComposables.text(
                        details, androidx.compose.foundation.layout.a_2.q(base, 0.0f, 0.0f, 0.0f, vertical, 7), 0L, 0L,
                        null, null, null, 0L, null, TextAlign(3), 0L, 0, false, 0, 0, null, detailsStyle, composer, 48,
                        0, 65020
                    )
                    // Closes the column node. Every element emitted since the column started,
                    // including the box, belongs to it.
                    composerImpl.end(true)
                }
            }
            2 -> {
                val composer = orientation as Composer
                // Variant 2 has no skip check, so it re-emits the box every time it is invoked.
                // The captured modifier is extended and then passed with the onSurfaceVariant
                // color and the rectangle shape.
                val fill = androidx.compose.foundation.layout.d_2.c
                val filled = (captured as Modifier).then(fill)
                val colorsLocal = ColorSchemeLocal.local
                Boxes.box(
                    androidx.compose.foundation.a_2.b(
                        filled, ((composer as ComposerImpl).consume(colorsLocal) as ColorScheme).onSurfaceVariant,
                        rectangle
                    ),
                    composer, 0
                )
            }
            3 -> {
                val composer = orientation as Composer
                val changed = (shownSupportsMarkerRounding as Number).toInt()
                // Uses the same skip test as variant 0.
                if ((changed and 0x11) == 16 && (composer as ComposerImpl).canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    val painter = PainterResources.painter(2131231110, composer, 0)
                    val description = StringResources.string(composer, 2131887176)
                    val fill = androidx.compose.foundation.layout.d_2.c
                    val tint: Long
                    // PreviewState.enabled chooses between the onSurface and outlineVariant colors
                    // for the icon tint.
                    if ((captured as PreviewState).enabled) {
                        val composerImpl = composer as ComposerImpl
                        // Each branch opens its own replace group with a distinct key. When
                        // enabled flips, the composer replaces the group instead of matching slots
                        // left by the other branch.
                        composerImpl.startReplaceGroup(486042427)
                        tint = (composerImpl.consume(ColorSchemeLocal.local) as ColorScheme).onSurface
                        composerImpl.end(false)
                    } else {
                        val composerImpl = composer as ComposerImpl
                        composerImpl.startReplaceGroup(486122934)
                        tint = (composerImpl.consume(ColorSchemeLocal.local) as ColorScheme).outlineVariant
                        composerImpl.end(false)
                    }
                    IconComposables.icon(painter, description, fill, tint, composer, 384, 0)
                }
            }
            4 -> {
                val padding = compositionConverter as PaddingValues
                val composer = orientation as Composer
                val changed = (shownSupportsMarkerRounding as Number).toInt()
                // When the mask's parameter bits (mask 6) are both zero, the composer is asked
                // directly whether the padding changed. It ORs in 4 if the padding changed and 2
                // if it is the same. When either bit is already set, the caller's mask is trusted
                // as it stands.
                val dirty = if ((changed and 6) == 0) {
                    changed or (if ((composer as ComposerImpl).changed(padding)) 4 else 2)
                } else {
                    changed
                }
                // The call may skip only when the force bit is clear, the padding bits read as
                // same (2) and 0x10 is set. For example, changed = 16 with the padding unchanged
                // gives dirty = 18, and 18 and 0x13 = 18, so it skips.
                if ((dirty and 0x13) == 18 && (composer as ComposerImpl).canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    // One reference object is shared by the change handler, both PadAction
                    // instances and both BoundHandler instances, so they all work on the same
                    // holder.
                    val controllerRef = kotlin.jvm.internal.K_2(0)
                    val composerImpl = composer as ComposerImpl
                    // This group remembers four states in a fixed order: color, minimum width,
                    // delta factor and velocity filter. Changing the order would hand each slot a
                    // value of another type on recomposition.
                    composerImpl.startReplaceGroup(27788873)
                    var colorValue = composerImpl.rememberedValue()
                    val policy = SnapshotPolicy.structural
                    // On first composition the color state starts as black. All four states share
                    // this snapshot policy.
                    if (colorValue == empty) {
                        val black = Color.black
                        colorValue = Composables.mutableStateOf(Color(black), policy)
                        composerImpl.updateRememberedValue(colorValue)
                    }
                    val colorState = colorValue as MutableState
                    // The minimum width starts at 3.0, the delta factor at 2.0 and the velocity
                    // filter at 0.7. Each is created once and survives recomposition.
                    var minWidthValue = ComposerHelpers.nextRememberedValue(composerImpl, false, 27791029)
                    if (minWidthValue == empty) {
                        minWidthValue = Composables.mutableStateOf(3.0f, policy)
                        composerImpl.updateRememberedValue(minWidthValue)
                    }
                    val minWidthState = minWidthValue as MutableState
                    var deltaValue = ComposerHelpers.nextRememberedValue(composerImpl, false, 27793405)
                    if (deltaValue == empty) {
                        deltaValue = Composables.mutableStateOf(2.0f, policy)
                        composerImpl.updateRememberedValue(deltaValue)
                    }
                    val deltaState = deltaValue as MutableState
                    var velocityValue = ComposerHelpers.nextRememberedValue(composerImpl, false, 27796505)
                    if (velocityValue == empty) {
                        velocityValue = Composables.mutableStateOf(0.7f, policy)
                        composerImpl.updateRememberedValue(velocityValue)
                    }
                    val velocityState = velocityValue as MutableState
                    composerImpl.end(false)
                    // The Context is read from its composition local and later bound into the
                    // first button's handler.
                    val context = composerImpl.consume(AndroidCompositionLocals_androidKt.b) as Context
                    // The scaffold padding received as the first argument is applied to the outer
                    // column.
                    val paddedModifier = androidx.compose.foundation.layout.a_2.l(baseModifier, padding)
                    val columnPolicy = ColumnPolicies.column(
                        Arrangements.top, Alignments.horizontalStart, composerImpl, 0
                    )
                    // Column node
                    val keyHash = composerImpl.compoundKeyHash
                    val localMap = composerImpl.currentLocalMap()
                    val materialized = ComposedModifiers.materialize(composerImpl, paddedModifier)
                    val factory = NodeSetters.factory
                    val validApplier = composerImpl.applier is Applier<*>
                    if (!validApplier) {
                        Composables.invalidApplier()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.setMeasurePolicy
                    Composables.update(composerImpl, columnPolicy, setMeasurePolicy)
                    val setLocalMap = NodeSetters.setLocalMap
                    Composables.update(composerImpl, localMap, setLocalMap)
                    val setKeyHash = NodeSetters.setKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        CompositeKeys.update(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    val setModifier = NodeSetters.setModifier
                    Composables.update(composerImpl, materialized, setModifier)
                    // The pad box takes a weight within the column and is outlined with a 2-unit
                    // light gray rectangle.
                    val padModifier = Outlines.outline(
                        androidx.compose.foundation.layout.d_2.b(
                            ColumnWeights.weight(ColumnScopeImpl.instance, baseModifier), 1.0f
                        ),
                        2f, Color.lightGray, rectangle
                    )
                    // The box aligns its content to the top start.
                    val boxPolicy = Boxes.measurePolicy(Alignments.boxTopStart, false)
                    // Box node
                    val boxKeyHash = composerImpl.compoundKeyHash
                    val boxLocalMap = composerImpl.currentLocalMap()
                    val boxMaterialized = ComposedModifiers.materialize(composerImpl, padModifier)
                    if (!validApplier) {
                        Composables.invalidApplier()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    Composables.update(composerImpl, boxPolicy, setMeasurePolicy)
                    Composables.update(composerImpl, boxLocalMap, setLocalMap)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                        CompositeKeys.update(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                    }
                    Composables.update(composerImpl, boxMaterialized, setModifier)
                    val color = (colorState.value as Color).value
                    val minWidth = (minWidthState.value as Number).toFloat()
                    val widthBase = (minWidthState.value as Number).toFloat()
                    // The maximum stroke width is the delta factor times the minimum width. With
                    // the defaults, 2.0 * 3.0 = 6.0. Across the slider ranges the product can run
                    // from 1 * 1 = 1 up to 5 * 4 = 20.
                    val maxWidth = (deltaState.value as Number).toFloat() * widthBase
                    val velocityFilter = (velocityState.value as Number).toFloat()
                    // The captured state supplies the current Signature. The state itself is also
                    // bound into a BoundHandler, together with the shared reference.
                    val signatureState = captured as MutableState
                    val signature = signatureState.value as Signature
                    val controller = controllerRef
                    val changeHandler = RefCallback(controller, 1)
                    composerImpl.startReplaceGroup(-496075016)
                    // The onStart and onEnd callbacks are remembered without keys, so the same
                    // instances are passed to the pad for as long as this composition lives.
                    var startValue = composerImpl.rememberedValue()
                    if (startValue == empty) {
                        startValue = IndexedAction(13)
                        composerImpl.updateRememberedValue(startValue)
                    }
                    val onStart = startValue as () -> Unit
                    var endValue = ComposerHelpers.nextRememberedValue(composerImpl, false, -496071085)
                    if (endValue == empty) {
                        endValue = IndexedAction(14)
                        composerImpl.updateRememberedValue(endValue)
                    }
                    val onEnd = endValue as () -> Unit
                    composerImpl.end(false)
                    // The pad receives the stroke widths, color, velocity filter, signature and
                    // all handlers. The two PadAction instances differ only in their index: 0 here
                    // and 1 for the second button.
                    SignaturePad.signaturePad(
                        null, minWidth, maxWidth, color, velocityFilter, false, signature, changeHandler, onStart, onEnd,
                        BoundHandler(controller, 10, signatureState), PadAction(controller, 0), composerImpl,
                        905969664, 0
                    )
                    // Closes the outlined box, so the row below becomes a sibling inside the
                    // column.
                    composerImpl.end(true)
                    // The row lays out four text buttons from the start and centers them
                    // vertically.
                    val rowPolicy = RowPolicies.row(Arrangements.start, Alignments.verticalCenter, composerImpl, 0)
                    // Row node
                    val rowKeyHash = composerImpl.compoundKeyHash
                    val rowLocalMap = composerImpl.currentLocalMap()
                    val rowMaterialized = ComposedModifiers.materialize(composerImpl, baseModifier)
                    if (!validApplier) {
                        Composables.invalidApplier()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    Composables.update(composerImpl, rowPolicy, setMeasurePolicy)
                    Composables.update(composerImpl, rowLocalMap, setLocalMap)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                        CompositeKeys.update(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                    }
                    Composables.update(composerImpl, rowMaterialized, setModifier)
                    Buttons.textButton(
                        BoundHandler(controller, 11, context), null, false, null, PadLabels.contextActionLabel,
                        composerImpl, 24576, 14
                    )
                    Buttons.textButton(
                        PadAction(controller, 1), null, false, null, PadLabels.refActionLabel, composerImpl, 24576, 14
                    )
                    // The two color setters are remembered without keys. This holds up because
                    // colorState is remembered too, so a setter cannot hold an old state instance.
                    composerImpl.startReplaceGroup(-496032125)
                    var colorActionValue = composerImpl.rememberedValue()
                    if (colorActionValue == empty) {
                        colorActionValue = ColorSetter(colorState, 2)
                        composerImpl.updateRememberedValue(colorActionValue)
                    }
                    val onColor = colorActionValue as () -> Unit
                    composerImpl.end(false)
                    Buttons.textButton(onColor, null, false, null, PadLabels.colorLabel, composerImpl, 24582, 14)
                    composerImpl.startReplaceGroup(-496025659)
                    var altColorActionValue = composerImpl.rememberedValue()
                    if (altColorActionValue == empty) {
                        altColorActionValue = ColorSetter(colorState, 1)
                        composerImpl.updateRememberedValue(altColorActionValue)
                    }
                    val onAltColor = altColorActionValue as () -> Unit
                    composerImpl.end(false)
                    Buttons.textButton(onAltColor, null, false, null, PadLabels.altColorLabel, composerImpl, 24582, 14)
                    // Closes the button row.
                    composerImpl.end(true)
                    // With the default value this label reads "Min width 3.0 dp", because Kotlin
                    // prints floats with a decimal point.
                    TextComposables.text(
                        "Min width " + (minWidthState.value as Number).toFloat() + " dp", null, 0L, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131070
                    )
                    val minWidthSliderModifier = androidx.compose.foundation.layout.d_2.b(baseModifier, 1.0f)
                    val minWidthSliderValue = (minWidthState.value as Number).toFloat()
                    // The minimum width slider is limited to the range 1 to 5.
                    val minWidthRange = FloatRange(1.0f, 5.0f)
                    composerImpl.startReplaceGroup(-858891501)
                    var minWidthSetterValue = composerImpl.rememberedValue()
                    if (minWidthSetterValue == empty) {
                        // The setter is remembered once, for the same reason as the color setters:
                        // it wraps a remembered state.
                        minWidthSetterValue = FloatStateSetter(minWidthState, 3)
                        composerImpl.updateRememberedValue(minWidthSetterValue)
                    }
                    val onMinWidth = minWidthSetterValue as (Float) -> Unit
                    composerImpl.end(false)
                    Sliders.slider(
                        minWidthSliderValue, onMinWidth, minWidthSliderModifier, false, minWidthRange, 9, null, null,
                        null, composerImpl, 197040, 456
                    )
                    val deltaMinWidth = (minWidthState.value as Number).toFloat()
                    val deltaFactorBase = (minWidthState.value as Number).toFloat()
                    // The label shows the minimum width and the computed maximum, the same product
                    // the pad receives. With the defaults it reads "Delta 3.0 dp - 6.0 dp".
                    TextComposables.text(
                        "Delta " + deltaMinWidth + " dp - " + (deltaState.value as Number).toFloat() * deltaFactorBase +
                            " dp",
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 0,
                        0, 131070
                    )
                    val deltaSliderModifier = androidx.compose.foundation.layout.d_2.b(baseModifier, 1.0f)
                    val deltaSliderValue = (deltaState.value as Number).toFloat()
                    // The delta factor runs from 1 to 4, so the maximum width can be between one
                    // and four times the minimum.
                    val deltaRange = FloatRange(1.0f, 4.0f)
                    composerImpl.startReplaceGroup(-858881170)
                    var deltaSetterValue = composerImpl.rememberedValue()
                    if (deltaSetterValue == empty) {
                        deltaSetterValue = FloatStateSetter(deltaState, 4)
                        composerImpl.updateRememberedValue(deltaSetterValue)
                    }
                    val onDelta = deltaSetterValue as (Float) -> Unit
                    composerImpl.end(false)
                    Sliders.slider(
                        deltaSliderValue, onDelta, deltaSliderModifier, false, deltaRange, 15, null, null, null,
                        composerImpl, 197040, 456
                    )
                    // With the default value this label reads "Velocity filter 0.7".
                    TextComposables.text(
                        "Velocity filter " + (velocityState.value as Number).toFloat(), null, 0L, 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131070
                    )
                    val velocitySliderModifier = androidx.compose.foundation.layout.d_2.b(baseModifier, 1.0f)
                    val velocitySliderValue = (velocityState.value as Number).toFloat()
                    // The velocity filter slider covers 0.01 to 1.0. Its default of 0.7 sits
                    // inside that range.
                    val velocityRange = FloatRange(0.01f, 1.0f)
                    composerImpl.startReplaceGroup(-858870755)
                    var velocitySetterValue = composerImpl.rememberedValue()
                    if (velocitySetterValue == empty) {
                        velocitySetterValue = FloatStateSetter(velocityState, 5)
                        composerImpl.updateRememberedValue(velocitySetterValue)
                    }
                    val onVelocity = velocitySetterValue as (Float) -> Unit
                    composerImpl.end(false)
                    Sliders.slider(
                        velocitySliderValue, onVelocity, velocitySliderModifier, false, velocityRange, 0, null, null,
                        null, composerImpl, 432, 488
                    )
                    // Closes the outer column, which ends the panel.
                    composerImpl.end(true)
                }
            }
            5 -> {
                val rowScope = compositionConverter as RowScope
                val composer = orientation as Composer
                val changed = (shownSupportsMarkerRounding as Number).toInt()
                // Computes the same dirty mask as variant 4, but for the row scope. It ORs in
                // changedFlag (4) when the scope changed and 2 when it is the same.
                val dirty = if ((changed and 6) == 0) {
                    changed or (if (!(composer as ComposerImpl).changed(rowScope)) 2 else changedFlag)
                } else {
                    changed
                }
                if ((dirty and 0x13) == 18 && (composer as ComposerImpl).canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    // Collects the controller's back stack flow as state, starting from null. Each
                    // emission recomposes this row. An empty back stack leaves destination null,
                    // so neither item is selected.
                    val entry = Composables.collectAsState(
                        (captured as NavController).backStackFlow, null, null, composer, 48, 2
                    ).value as BackStackEntry?
                    if (entry != null) {
                        destination = entry.destination
                    }
                    val colorsLocal = ColorSchemeLocal.local
                    val composerImpl = composer as ComposerImpl
                    // The selected icon and text both use onSecondaryContainer, the indicator uses
                    // secondaryContainer, and unselected icon and text use onSurfaceVariant.
                    val selectedIcon = (composerImpl.consume(colorsLocal) as ColorScheme).onSecondaryContainer
                    val selectedText = (composerImpl.consume(colorsLocal) as ColorScheme).onSecondaryContainer
                    val selectedIndicator = (composerImpl.consume(colorsLocal) as ColorScheme).secondaryContainer
                    val unselectedIcon = (composerImpl.consume(colorsLocal) as ColorScheme).onSurfaceVariant
                    val unselectedText = (composerImpl.consume(colorsLocal) as ColorScheme).onSurfaceVariant
                    val transparent = Color.transparent
                    val defaults = NavItemDefaults.defaultColors(composerImpl.consume(colorsLocal) as ColorScheme)
                    // 16L is the unspecified color: those fall back to the default item colors
                    val selectedIconColor = if (selectedIcon == 16L) defaults.selectedIconColor else selectedIcon
                    val selectedTextColor = if (selectedText == 16L) defaults.selectedTextColor else selectedText
                    val selectedIndicatorColor =
                        if (selectedIndicator == 16L) defaults.selectedIndicatorColor else selectedIndicator
                    val unselectedIconColor = if (unselectedIcon == 16L) defaults.unselectedIconColor else unselectedIcon
                    val unselectedTextColor = if (unselectedText == 16L) defaults.unselectedTextColor else unselectedText
                    // The disabled colors use transparent unless transparent equals the 16L
                    // marker, in which case the default item colors apply.
                    val disabledIconColor = if (transparent != 16L) transparent else defaults.disabledIconColor
                    val disabledTextColor = if (transparent != 16L) transparent else defaults.disabledTextColor
                    val colors = NavItemColors(
                        selectedIconColor, selectedTextColor, selectedIndicatorColor, unselectedIconColor,
                        unselectedTextColor, disabledIconColor, disabledTextColor
                    )
                    val scans = TopLevelDestination.Scans
                    // An item is selected when the current destination's hierarchy contains its route
                    val scansSelected = destination != null &&
                        Destinations.hierarchy(destination)?.any {
                            (it as NavDestination).route == TopLevelDestination.Scans.route()
                        } == true
                    // The mask keeps the row scope's three state bits and sets 0x30. For example,
                    // dirty = 18 gives 18 and 0xe = 2, and 2 or 0x30 = 50.
                    val itemFlags = (dirty and 0xe) or 0x30
                    // Both items get the same colors, flags and NavController. An 80-unit spacer
                    // separates them.
                    NavigationItems.item(rowScope, scans, colors, scansSelected, captured, composer, itemFlags)
                    Spacers.spacer(composer, androidx.compose.foundation.layout.d_2.n(baseModifier, 80f))
                    val settings = TopLevelDestination.Settings
                    val settingsSelected = destination != null &&
                        Destinations.hierarchy(destination)?.any {
                            (it as NavDestination).route == TopLevelDestination.Settings.route()
                        } == true
                    NavigationItems.item(rowScope, settings, colors, settingsSelected, captured, composer, itemFlags)
                }
            }
            6 -> {
                val composer = orientation as Composer
                val message = (captured as MessageState).message
                // A null message still emits a text element, with an empty string. Variant 6 has
                // no skip check, so it re-emits on every invocation.
                val text = message ?: ""
                val composerImpl = composer as ComposerImpl
                val style = (composerImpl.consume(TypographyLocal.local) as Typography).bodyMedium
                val colorsLocal = ColorSchemeLocal.local
                val outlineColor = (composerImpl.consume(colorsLocal) as ColorScheme).outline
                // The modifier chain is built from the inside out. Top spacing of 12 comes first,
                // then a 1-unit border in the medium shape and a clip to that same shape. Next
                // comes the surface color with the rectangle shape, and finally 16 and 8 units of
                // inner spacing around the outline-colored text.
                val topPadded =
                    androidx.compose.foundation.layout.a_2.q(BaseModifier.instance, 0.0f, 12f, 0.0f, 0.0f, 13)
                val shapesLocal = ShapeSetLocal.local
                TextComposables.text(
                    text,
                    androidx.compose.foundation.layout.a_2.n(
                        androidx.compose.foundation.a_2.b(
                            Clips.clip(
                                StrokeBorders.border(
                                    topPadded, 1f, (composerImpl.consume(shapesLocal) as ShapeSet).medium, 0L, 0L, 28
                                ),
                                (composerImpl.consume(shapesLocal) as ShapeSet).medium
                            ),
                            (composerImpl.consume(colorsLocal) as ColorScheme).surface, rectangle
                        ),
                        16f, 8f
                    ),
                    outlineColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0,
                    65528
                )
            }
            7 -> {
                val composer = orientation as Composer
                val changed = (shownSupportsMarkerRounding as Number).toInt()
                // Uses the same skip test as variant 0.
                if ((changed and 0x11) == 16 && (composer as ComposerImpl).canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    val label = (captured as CardItem).label
                    val composerImpl = composer as ComposerImpl
                    val style = (composerImpl.consume(TypographyLocal.local) as Typography).labelLarge
                    val color = (composerImpl.consume(ColorSchemeLocal.local) as ColorScheme).onSurface
                    // The card label uses the labelLarge style and the onSurface color, with 16
                    // and 6 units of spacing around it.
                    TextComposables.text(
                        label, androidx.compose.foundation.layout.a_2.n(baseModifier, 16f, 6f), color, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65528
                    )
                }
            }
            else -> {
                val columnScope = compositionConverter as ColumnScope
                val composer = orientation as Composer
                val changed = (shownSupportsMarkerRounding as Number).toInt()
                // Computes the same dirty mask as variant 4, but for the column scope. The skip
                // test below is the same 0x13 check.
                val dirty = if ((changed and 6) == 0) {
                    changed or (if ((composer as ComposerImpl).changed(columnScope)) 4 else 2)
                } else {
                    changed
                }
                if ((dirty and 0x13) == 18 && (composer as ComposerImpl).canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    val painter = PainterResources.painter(2131231009, composer, 0)
                    val description = StringResources.string(composer, 2131886162)
                    val colorsLocal = ColorSchemeLocal.local
                    val composerImpl = composer as ComposerImpl
                    val tint = (composerImpl.consume(colorsLocal) as ColorScheme).outlineVariant
                    val base = BaseModifier.instance
                    val endAlignment = Alignments.horizontalEnd
                    val scopeImpl = columnScope as ColumnScopeImpl
                    // The close icon is aligned to the column's end through the scope
                    // implementation. It is then given 4-unit offsets and clipped to a circle.
                    val aligned = scopeImpl.align(base, endAlignment)
                    val inset = 4f
                    val clipped = Clips.clip(
                        androidx.compose.foundation.layout.a_2.q(aligned, 0.0f, inset, inset, 0.0f, 9),
                        RoundShapes.circle
                    )
                    // The close callback is rebuilt when changedInstance reports a different
                    // SheetModel. Otherwise the stored one is reused, so a replaced model never
                    // keeps a callback built for the old one.
                    composerImpl.startReplaceGroup(-962140506)
                    val model = captured as SheetModel
                    val modelChanged = composerImpl.changedInstance(model)
                    var closeValue = composerImpl.rememberedValue()
                    if (modelChanged || closeValue == empty) {
                        closeValue = ScanAction(model, 4)
                        composerImpl.updateRememberedValue(closeValue)
                    }
                    val onClose = closeValue as () -> Unit
                    composerImpl.end(false)
                    // The circle-clipped modifier and onClose are combined here. The 16-unit
                    // padding and the 24-unit size are applied on top of that.
                    val clickable = androidx.compose.foundation.a_2.d(7, clipped, null, onClose, false)
                    val padding = 16f
                    val padded = androidx.compose.foundation.layout.a_2.m(clickable, padding)
                    val iconSize = 24f
                    IconComposables.icon(
                        painter, description, androidx.compose.foundation.layout.d_2.j(padded, iconSize), tint,
                        composerImpl, 0, 0
                    )
                    val title = StringResources.string(composerImpl, 2131887091)
                    val typographyLocal = TypographyLocal.local
                    val titleStyle = (composerImpl.consume(typographyLocal) as Typography).headlineMedium
                    val titleColor = (composerImpl.consume(colorsLocal) as ColorScheme).onSurface
                    // The title is centered, uses the headlineMedium style and onSurface color,
                    // and its modifier is built from 80-unit offsets.
                    TextComposables.text(
                        title,
                        androidx.compose.foundation.layout.d_2.b(
                            androidx.compose.foundation.layout.a_2.o(base, 80f, 0.0f, 2), 1.0f
                        ),
                        titleColor, 0L, null, null, null, 0L, null, TextAlign(3), 0L, 0, false, 0, 0, null, titleStyle,
                        composerImpl, 48, 0, 65016
                    )
                    // The choice callback follows the same rule as the close callback: it is
                    // rebuilt only when the model instance changes.
                    composerImpl.startReplaceGroup(-962122704)
                    val modelChangedForChoice = composerImpl.changedInstance(model)
                    var choiceValue = composerImpl.rememberedValue()
                    if (modelChangedForChoice || choiceValue == empty) {
                        choiceValue = ChoiceCallback(model, 16)
                        composerImpl.updateRememberedValue(choiceValue)
                    }
                    val onChoice = choiceValue as (Int) -> Unit
                    composerImpl.end(false)
                    // The choice row starts with 0 as its first argument. It reuses the 24-unit
                    // icon size as the spacing above it.
                    ChoiceRow.choiceRow(
                        0, onChoice,
                        androidx.compose.foundation.layout.d_2.b(
                            androidx.compose.foundation.layout.a_2.q(base, 0.0f, iconSize, 0.0f, 0.0f, 13), 1.0f
                        ),
                        composerImpl, 390
                    )
                    val hint = StringResources.string(composerImpl, 2131887084)
                    val hintStyle = (composerImpl.consume(typographyLocal) as Typography).labelMedium
                    val hintColor = (composerImpl.consume(colorsLocal) as ColorScheme).outline
                    // The hint is centered through the column scope, with 16 units of spacing
                    // above and 40 below, in the outline color and the labelMedium style.
                    TextComposables.text(
                        hint,
                        scopeImpl.align(
                            androidx.compose.foundation.layout.a_2.q(base, 0.0f, padding, 0.0f, 40f, 5),
                            Alignments.horizontalCenter
                        ),
                        hintColor, 0L, null, null, null, 0L, null, TextAlign(3), 0L, 0, false, 0, 0, null, hintStyle,
                        composerImpl, 0, 0, 65016
                    )
                    // The spacer is sized by the navigation bar insets, so the sheet content ends
                    // above the system navigation bar.
                    Spacers.spacer(
                        composerImpl, InsetsPaddings.windowInsetsPadding(base, Insets.navigationBars(composerImpl))
                    )
                }
            }
        }
        // Every branch, including those that skip, falls through to this return. The callback's
        // result is therefore always Unit.
        return Unit
    }
}
