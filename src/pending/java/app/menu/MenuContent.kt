/*
 * Renders one of three composable bodies picked by selector. The captured values first, second,
 * third and state are given a different type in each body. Every body follows the same node
 * protocol on the ComposerImpl: build a measure policy and a materialized modifier, check the
 * applier, then create or reuse a layout node. It then writes the measure policy, composition
 * locals, key hash and modifier into that node, emits the children and closes the node with
 * end(true). Selector 0 wraps a ComposeContentLambda in ThemeOverride. Selector 1 emits three
 * MenuOption rows with spacers between them, and each row's vector icon is built lazily and kept
 * in a static holder. Any other selector remembers a TextScreenCollector and runs it as a launched
 * effect, shows a card above the pages when there is a message, and lays out a horizontal pager.
 */
package app.menu

import app.mvi.ActionDispatcher
import app.theme.ThemeOverrideKt
import app.ui2.CardStyles
import androidx.compose.material3.ColorScheme
import app.ui2.ComposeLocals
import app.ui2.ElevationSpec
import app.util2.DimensionValue
import androidx.compose.ui.ZIndexElement
import cards.CardContent
import components.ColumnModifier
import components.ComposeResources
import app.support.ComposeScreensKt
import app.support.PageListRenderer
import components.ReusableIcons
import components.VectorDefaults
import app.screens.ComposeContentLambda
import editor.text.state.PutTextScreenState
import editor.text.state.TextScreenCollector
import functions.SuspendFunction
import graphics.BrushHolder
import graphics.ColorSpec
import lambda.ComposableLambdaFactory
import layout.BoxLayoutFactory
import layout.ComposeLayoutDefaults
import layout.PageListContentSlot
import layout.RowArrangement
import layout.SpacerLayout
import node.ComposeUiNode
import pager.BasePagerState
import pager.PagerState
import pages.PagerLayout
import path.PathBuilder
import runtime.ComposeRuntime
import androidx.compose.runtime.Composer
import runtime.ComposerCompanion
import androidx.compose.runtime.ComposerImpl
import runtime.ComposerImplMarker
import runtime.FloatState
import androidx.compose.runtime.MutableState
import shape.RoundedCornerShapes
import tokens.CardElevationTokens
import xml.BoxLayoutHelperDefault
import xml.EmptyModifier
import xml.ModifierCompanion
import unnamed.ComposeNodeFactory
import vector.ImageVectorBuilder
import vector.PathNode
import vector.VectorPaths
import viewer.PageContent

/**
 * Holds captures whose types are fixed only per selector. invoke casts first, second and third to
 * different types in each branch, so a capture that doesn't match the selector fails at its first
 * cast. state is handed on as a MutableState in selector 0 and to PageContent in the default
 * branch, and selector 1 reads its value directly.
 */
class MenuContent(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val state: FloatState,
    @JvmField val selector: Int,
) : SuspendFunction {
    /**
     * p1 is the padding slot, which only selector 0 and the default branch read. p2 is the
     * Composer and p3 carries the caller's changed bit flags as a Number. Every branch returns
     * Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val stateDelegate = state
        val thirdDelegate = third
        val modifier3 = EmptyModifier.instance
        val marginHalo = second
        // Despite the local names, first and second mean different things per branch: a
        // MenuController and a MutableState<Boolean> for selector 0, click callbacks for selector
        // 1, and a PagerState and an ActionDispatcher for the default branch.
        val pageCount = first
        when (selector) {
            0 -> {
                val paddings = p1 as PageListContentSlot
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Skips only when the padding is known to be unchanged and the composer is
                // skipping. When the two bits under mask 6 are clear, the composer is asked about
                // paddings and adds 4 if it changed or 2 if not. Example: changed 16, paddings
                // unchanged, gives 18, and 18 and 0x13 is 18, so the body is skipped. If paddings
                // changed, 20 and 0x13 is 16, so the body recomposes. Bit 0 set, as in 19, never
                // skips.
                if ((((6 and changed).let { mask -> if (mask == 0) changed or (if ((composer as ComposerImpl).changed(paddings)) 4 else 2) else changed } and 0x13) == 18) && (composer as ComposerImpl).isSkipping()) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val modifier2 = androidx.compose.foundation.layout.a_2.l(modifier3, paddings)
                    val rowArrangement = BoxLayoutFactory.measurePolicy(RowArrangement.top, ModifierCompanion.start, composer, 0)
                    val composerImpl = composer as ComposerImpl
                    // The key hash and the local map are read before the node is started, so they
                    // belong to this position in the composition. They are written into the node
                    // further down.
                    val i8 = composerImpl.compoundKeyHash
                    val composition = composerImpl.currentCompositionLocalMap()
                    // This local modifier3 shadows the outer empty modifier for the rest of this
                    // branch, and it is the value handed to setModifier below.
                    val modifier3 = BoxLayoutHelperDefault.materialize(composer, modifier2)
                    // A node is only emitted when the applier is a ComposerImplMarker. Otherwise
                    // invalidApplier is called and the branch throws before touching the slot
                    // table.
                    if (composerImpl.applier !is ComposerImplMarker) {
                        ComposeRuntime.invalidApplier()
                        throw NullPointerException()
                    }
                    // While inserting, a fresh node comes from nodeFactory; on recomposition the
                    // existing node is reused. The ComposeRuntime.set calls that follow target
                    // whichever node this step selects, so they must come after it.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(ComposeUiNode.nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposeRuntime.set(composer, rowArrangement, ComposeUiNode.setMeasurePolicy)
                    ComposeRuntime.set(composer, composition, ComposeUiNode.setCompositionLocals)
                    // The key hash is rewritten only when inserting or when the slot's remembered
                    // value differs from it. Recompositions at an unchanged position therefore
                    // skip that write.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != i8) {
                        ComposeNodeFactory.updateCompositeKeyHash(i8, composerImpl, i8, ComposeUiNode.setCompositeKeyHash)
                    }
                    ComposeRuntime.set(composer, modifier3, ComposeUiNode.setModifier)
                    // ThemeOverride emits the node's children through a ComposeContentLambda. Here
                    // first must be a MenuController and second a MutableState<Boolean>, and third
                    // and state are handed over as MutableState<Any>.
                    ThemeOverrideKt.ThemeOverride(
                        null,
                        false,
                        ComposableLambdaFactory.composableLambda(
                            -456529557,
                            ComposeContentLambda(
                                pageCount as MenuController,
                                marginHalo as MutableState<Boolean>,
                                thirdDelegate as MutableState<Any>,
                                stateDelegate as MutableState<Any>,
                                2,
                            ),
                            composer,
                        ),
                        composer,
                        432,
                        1,
                    )
                    // Closes the node opened by startReusableNode. Leaving it out would leave the
                    // group open for the caller's remaining emissions.
                    composerImpl.end(true)
                }
                return Unit
            }
            1 -> {
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val boxAlignment = ModifierCompanion.centerHorizontally
                // The node's children are placed with the top arrangement and the
                // centerHorizontally alignment; 48 is the flags value passed with them.
                val rowArrangement = BoxLayoutFactory.measurePolicy(RowArrangement.top, boxAlignment, composer, 48)
                val composerImpl = composer as ComposerImpl
                val i14 = composerImpl.compoundKeyHash
                val composition = composerImpl.currentCompositionLocalMap()
                val materializedModifier = BoxLayoutHelperDefault.materialize(composer, modifier3)
                if (composerImpl.applier !is ComposerImplMarker) {
                    ComposeRuntime.invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(ComposeUiNode.nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                ComposeRuntime.set(composer, rowArrangement, ComposeUiNode.setMeasurePolicy)
                ComposeRuntime.set(composer, composition, ComposeUiNode.setCompositionLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != i14) {
                    ComposeNodeFactory.updateCompositeKeyHash(i14, composerImpl, i14, ComposeUiNode.setCompositeKeyHash)
                }
                ComposeRuntime.set(composer, materializedModifier, ComposeUiNode.setModifier)
                // Titles and subtitles are looked up by resource id through the composer on every
                // composition. Unlike the icons, they are not kept between compositions.
                val cameraTitle = ComposeResources.stringResource(composer, 2131886878)
                // Each icon is built once and cached in its holder.
                var cachedIcon = VectorDefaults.icon
                if (cachedIcon === null) {
                    // The CameraAlt vector uses a 24 by 24 viewport and is filled with a black
                    // brush. After the first build it sits in VectorDefaults.icon, so later
                    // compositions pass the null check and reuse it.
                    val builder = ImageVectorBuilder("Outlined.CameraAlt", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
                    val emptyPath = VectorPaths.emptyPath
                    val holder = BrushHolder(ColorSpec.black)
                    val pathBuilder = PathBuilder(4, false)
                    pathBuilder.moveTo(20f, 4f)
                    pathBuilder.horizontalLineToRelative(-3.17f)
                    pathBuilder.lineTo(15f, 2f)
                    pathBuilder.lineTo(9f, 2f)
                    pathBuilder.lineTo(7.17f, 4f)
                    pathBuilder.lineTo(4f, 4f)
                    pathBuilder.curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                    pathBuilder.verticalLineToRelative(12f)
                    pathBuilder.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                    pathBuilder.horizontalLineToRelative(16f)
                    pathBuilder.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                    pathBuilder.lineTo(22f, 6f)
                    pathBuilder.curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                    pathBuilder.close()
                    pathBuilder.moveTo(20f, 18f)
                    pathBuilder.lineTo(4f, 18f)
                    pathBuilder.lineTo(4f, 6f)
                    pathBuilder.horizontalLineToRelative(4.05f)
                    pathBuilder.lineToRelative(1.83f, -2f)
                    pathBuilder.horizontalLineToRelative(4.24f)
                    pathBuilder.lineToRelative(1.83f, 2f)
                    pathBuilder.lineTo(20f, 6f)
                    pathBuilder.verticalLineToRelative(12f)
                    pathBuilder.close()
                    pathBuilder.moveTo(12f, 7f)
                    pathBuilder.curveToRelative(-2.76f, 0f, -5f, 2.24f, -5f, 5f)
                    pathBuilder.reflectiveCurveToRelative(2.24f, 5f, 5f, 5f)
                    pathBuilder.reflectiveCurveToRelative(5f, -2.24f, 5f, -5f)
                    pathBuilder.reflectiveCurveToRelative(-2.24f, -5f, -5f, -5f)
                    pathBuilder.close()
                    pathBuilder.moveTo(12f, 15f)
                    pathBuilder.curveToRelative(-1.65f, 0f, -3f, -1.35f, -3f, -3f)
                    pathBuilder.reflectiveCurveToRelative(1.35f, -3f, 3f, -3f)
                    pathBuilder.reflectiveCurveToRelative(3f, 1.35f, 3f, 3f)
                    pathBuilder.reflectiveCurveToRelative(-1.35f, 3f, -3f, 3f)
                    pathBuilder.close()
                    ImageVectorBuilder.addPath(builder, pathBuilder.nodes, holder)
                    val imageVector = builder.build()
                    cachedIcon = imageVector
                    VectorDefaults.icon = cachedIcon
                }
                val bottom = ComposeResources.stringResource(composer, 2131886879)
                // The option's numeric argument is three times the value read from state. For
                // example, a value of 0.5 gives 1.5. The value is read again before each option,
                // so the three rows can differ if state changes during composition.
                val mask = (stateDelegate.value as DimensionValue).value
                // Here first is the click callback for the CameraAlt option; the flags argument is
                // 0.
                ComposeScreensKt.MenuOption(
                    cameraTitle,
                    cachedIcon,
                    bottom,
                    mask * 3,
                    pageCount as () -> Unit,
                    composer,
                    0,
                )
                // A 16f spacer separates the first and second options; the same spacer follows at
                // the next gap.
                SpacerLayout.spacer(composer, androidx.compose.foundation.layout.d_2.c(modifier3, 16f))
                val galleryTitle = ComposeResources.stringResource(composer, 2131886874)
                // cachedIcon is reused for the Description vector, so from this point it no longer
                // refers to the CameraAlt icon. Each holder is checked on its own.
                cachedIcon = ReusableIcons.icon
                if (cachedIcon === null) {
                    // Same build-once pattern as above, with ReusableIcons.icon as the holder.
                    val builder = ImageVectorBuilder("Outlined.Description", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
                    val emptyPath = VectorPaths.emptyPath
                    val holder = BrushHolder(ColorSpec.black)
                    val pathBuilder = PathBuilder(4, false)
                    pathBuilder.moveTo(8f, 16f)
                    pathBuilder.horizontalLineToRelative(8f)
                    pathBuilder.verticalLineToRelative(2f)
                    pathBuilder.lineTo(8f, 18f)
                    pathBuilder.close()
                    pathBuilder.moveTo(8f, 12f)
                    pathBuilder.horizontalLineToRelative(8f)
                    pathBuilder.verticalLineToRelative(2f)
                    pathBuilder.lineTo(8f, 14f)
                    pathBuilder.close()
                    pathBuilder.moveTo(14f, 2f)
                    pathBuilder.lineTo(6f, 2f)
                    pathBuilder.curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                    pathBuilder.verticalLineToRelative(16f)
                    pathBuilder.curveToRelative(0f, 1.1f, 0.89f, 2f, 1.99f, 2f)
                    pathBuilder.lineTo(18f, 22f)
                    pathBuilder.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                    pathBuilder.lineTo(20f, 8f)
                    pathBuilder.lineToRelative(-6f, -6f)
                    pathBuilder.close()
                    pathBuilder.moveTo(18f, 20f)
                    pathBuilder.lineTo(6f, 20f)
                    pathBuilder.lineTo(6f, 4f)
                    pathBuilder.horizontalLineToRelative(7f)
                    pathBuilder.verticalLineToRelative(5f)
                    pathBuilder.horizontalLineToRelative(5f)
                    pathBuilder.verticalLineToRelative(11f)
                    pathBuilder.close()
                    ImageVectorBuilder.addPath(builder, pathBuilder.nodes, holder)
                    val imageVector2 = builder.build()
                    cachedIcon = imageVector2
                    ReusableIcons.icon = cachedIcon
                }
                val boxMessage = ComposeResources.stringResource(composer, 2131886875)
                val mask2 = (stateDelegate.value as DimensionValue).value
                // Here second is the click callback for the option with the Description icon.
                ComposeScreensKt.MenuOption(
                    galleryTitle,
                    cachedIcon,
                    boxMessage,
                    mask2 * 3,
                    marginHalo as () -> Unit,
                    composer,
                    0,
                )
                SpacerLayout.spacer(composer, androidx.compose.foundation.layout.d_2.c(modifier3, 16f))
                val photosTitle = ComposeResources.stringResource(composer, 2131886876)
                // The third icon is kept in PageListRenderer.icon and built on the first
                // composition that finds that holder null.
                cachedIcon = PageListRenderer.icon
                if (cachedIcon === null) {
                    val builder = ImageVectorBuilder("Outlined.Photo", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
                    val emptyPath = VectorPaths.emptyPath
                    val holder = BrushHolder(ColorSpec.black)
                    val pathBuilder = PathBuilder(4, false)
                    pathBuilder.moveTo(19f, 5f)
                    pathBuilder.verticalLineToRelative(14f)
                    pathBuilder.lineTo(5f, 19f)
                    pathBuilder.lineTo(5f, 5f)
                    pathBuilder.horizontalLineToRelative(14f)
                    val nodes = pathBuilder.nodes
                    // The node list is taken from the builder and a PathNode is appended to it
                    // directly, between builder calls. The list passed to addPath below is this
                    // same local reference.
                    nodes.add(PathNode(0f, -2f))
                    pathBuilder.lineTo(5f, 3f)
                    pathBuilder.curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                    pathBuilder.verticalLineToRelative(14f)
                    pathBuilder.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                    pathBuilder.horizontalLineToRelative(14f)
                    pathBuilder.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                    pathBuilder.lineTo(21f, 5f)
                    pathBuilder.curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                    pathBuilder.close()
                    pathBuilder.moveTo(14.14f, 11.86f)
                    pathBuilder.lineToRelative(-3f, 3.87f)
                    pathBuilder.lineTo(9f, 13.14f)
                    pathBuilder.lineTo(6f, 17f)
                    pathBuilder.horizontalLineToRelative(12f)
                    pathBuilder.lineToRelative(-3.86f, -5.14f)
                    pathBuilder.close()
                    ImageVectorBuilder.addPath(builder, nodes, holder)
                    val imageVector3 = builder.build()
                    cachedIcon = imageVector3
                    PageListRenderer.icon = cachedIcon
                }
                val some = ComposeResources.stringResource(composer, 2131886877)
                val mask3 = (stateDelegate.value as DimensionValue).value
                // Here third is the click callback for the option with the Photo icon.
                ComposeScreensKt.MenuOption(
                    photosTitle,
                    cachedIcon,
                    some,
                    mask3 * 3,
                    thirdDelegate as () -> Unit,
                    composer,
                    0,
                )
                // Closes the single node of this branch. All three options are always emitted,
                // because the branch has no conditional exit.
                composerImpl.end(true)
                return Unit
            }
            else -> {
                val paddings = p1 as PageListContentSlot
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Same skip rule as selector 0: 18 after masking with 0x13 means the padding is
                // unchanged and no forced recompose bit is set.
                if ((((changed and 6).let { mask -> if (mask == 0) changed or (if ((composer as ComposerImpl).changed(paddings)) 4 else 2) else changed } and 0x13) == 18) && (composer as ComposerImpl).isSkipping()) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val composerImpl = composer as ComposerImpl
                    // The remember below is wrapped in its own replace group, closed by end(false)
                    // after it, so its slot stays at a fixed place.
                    composerImpl.startReplaceGroup(-1212118629)
                    val pagerState = pageCount as PagerState
                    val booleanResult = composerImpl.changed(pagerState)
                    val dispatcher = marginHalo as ActionDispatcher
                    val changedAny = booleanResult or composerImpl.changed(dispatcher)
                    var content = composerImpl.rememberedValue()
                    // The collector is rebuilt when either the pager state or the dispatcher
                    // changed, or on the first composition when the slot holds the empty marker.
                    // For example, a new dispatcher with the same pager state makes changedAny
                    // true and a new TextScreenCollector is stored.
                    if (changedAny || content == ComposerCompanion.empty) {
                        content = TextScreenCollector(pagerState as BasePagerState, dispatcher, null)
                        composerImpl.updateRememberedValue(content)
                    }
                    composerImpl.end(false)
                    // The effect is keyed only on pagerState, so it restarts when a different
                    // PagerState is passed in. The remembered collector is its body.
                    ComposeRuntime.launchedEffect(composerImpl, pagerState, content as Function2<Any?, Any?, Any?>)
                    val fillModifier = androidx.compose.foundation.layout.d_2.c
                    val columnScope = ColumnModifier.transform(androidx.compose.foundation.layout.a_2.l(fillModifier, paddings))
                    val alignment = ModifierCompanion.topStart
                    // The outer box and the optional card both use a topStart box measure policy.
                    // The modifier for the outer box is run through ColumnModifier.transform
                    // before it is materialized.
                    val measurePolicy = ComposeLayoutDefaults.boxMeasurePolicy(alignment, false)
                    val keyHash = composerImpl.compoundKeyHash
                    val localMap = composerImpl.currentCompositionLocalMap()
                    val materialized = BoxLayoutHelperDefault.materialize(composerImpl, columnScope)
                    val factory = ComposeUiNode.nodeFactory
                    // The applier check is computed once and reused for the nested card node
                    // below, since both nodes are emitted through the same composer.
                    val validApplier = composerImpl.applier is ComposerImplMarker
                    if (!validApplier) {
                        ComposeRuntime.invalidApplier()
                        throw NullPointerException()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.setMeasurePolicy
                    ComposeRuntime.set(composerImpl, measurePolicy, setMeasurePolicy)
                    val setCompositionLocals = ComposeUiNode.setCompositionLocals
                    ComposeRuntime.set(composerImpl, localMap, setCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.setCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        ComposeNodeFactory.updateCompositeKeyHash(keyHash, composerImpl, keyHash, setCompositeKeyHash)
                    }
                    val setModifier = ComposeUiNode.setModifier
                    ComposeRuntime.set(composerImpl, materialized, setModifier)
                    // This replace group surrounds the optional card, and end(false) closes it
                    // whether or not the card is emitted, so the slot layout stays consistent
                    // either way.
                    composerImpl.startReplaceGroup(1607406851)
                    // In this branch third must be a PutTextScreenState. Its message decides
                    // whether the card appears, and its scrollEnabled feeds the pager.
                    val editContainer = third as PutTextScreenState
                    // With a null message no card node is created and nothing is drawn over the
                    // pages.
                    if (editContainer.message != null) {
                        val shape = RoundedCornerShapes.rounded(8)
                        // Raised above the pager so the card draws on top of the pages.
                        val cardModifier = androidx.compose.foundation.layout.a_2.n(modifier3, 16f, 6f).then(ZIndexElement(1.0f))
                        val cardPolicy = ComposeLayoutDefaults.boxMeasurePolicy(alignment, false)
                        val cardKeyHash = composerImpl.compoundKeyHash
                        val cardLocalMap = composerImpl.currentCompositionLocalMap()
                        val cardMaterialized = BoxLayoutHelperDefault.materialize(composerImpl, cardModifier)
                        if (!validApplier) {
                            ComposeRuntime.invalidApplier()
                            throw NullPointerException()
                        }
                        composerImpl.startReusableNode()
                        if (composerImpl.inserting) {
                            composerImpl.createNode(factory)
                        } else {
                            composerImpl.useNode()
                        }
                        ComposeRuntime.set(composerImpl, cardPolicy, setMeasurePolicy)
                        ComposeRuntime.set(composerImpl, cardLocalMap, setCompositionLocals)
                        if (composerImpl.inserting || composerImpl.rememberedValue() != cardKeyHash) {
                            ComposeNodeFactory.updateCompositeKeyHash(cardKeyHash, composerImpl, cardKeyHash, setCompositeKeyHash)
                        }
                        ComposeRuntime.set(composerImpl, cardMaterialized, setModifier)
                        // The card background comes from the ColorScheme read through the
                        // ComposeLocals.colors composition local; the 0L, 0 and 14 are passed on
                        // unchanged.
                        val colors = CardStyles.colors(
                            (composerImpl.consume(ComposeLocals.colors) as ColorScheme).cardBackground,
                            0L,
                            composerImpl,
                            0,
                            14,
                        )
                        // 0x3e and 1 is 0, so the condition is false and the default elevation is
                        // 4f. The other five states take their values from CardElevationTokens.
                        val defaultElevation = if ((0x3e and 1) != 0) CardElevationTokens.defaultElevation else 4f
                        val pressedElevation = CardElevationTokens.pressedElevation
                        val focusedElevation = CardElevationTokens.focusedElevation
                        val hoveredElevation = CardElevationTokens.hoveredElevation
                        val draggedElevation = CardElevationTokens.draggedElevation
                        val disabledElevation = CardElevationTokens.disabledElevation
                        // The card body is a CardContent lambda built from the edit state, and the
                        // card is given the rounded 8 shape and the colors and elevations above.
                        CardStyles.card(
                            null,
                            shape,
                            colors,
                            ElevationSpec(defaultElevation, pressedElevation, focusedElevation, hoveredElevation, draggedElevation, disabledElevation),
                            ComposableLambdaFactory.composableLambda(-1588773248, CardContent(editContainer, 7), composerImpl),
                            composerImpl,
                            24576,
                        )
                        // Closes the card node, which was opened only inside this if, so it stays
                        // balanced with its startReusableNode.
                        composerImpl.end(true)
                    }
                    composerImpl.end(false)
                    // The padding depends on the page count. With 2 pages the first argument is
                    // 16f, and with 1 or 0 pages it is 4f; the second argument is always 2f.
                    val contentPadding = androidx.compose.foundation.layout.a_2.a(if (pagerState.pageCount() > 1) 16f else 4f, 2f)
                    // Each page is rendered by a PageContent lambda that holds the dispatcher and
                    // state. The lambda is built through composableLambda with a fixed key.
                    val pageContent = ComposableLambdaFactory.composableLambda(-369929286, PageContent(dispatcher, 3, stateDelegate), composerImpl)
                    // The pager shares the remembered collector's pagerState. Scrolling is allowed
                    // only when editContainer.scrollEnabled is true, and the trailing integers are
                    // flags passed through unchanged.
                    PagerLayout.horizontalPager(
                        pagerState,
                        fillModifier,
                        contentPadding,
                        null,
                        0,
                        0.0f,
                        null,
                        null,
                        editContainer.scrollEnabled,
                        false,
                        null,
                        null,
                        null,
                        pageContent,
                        composerImpl,
                        48,
                        3072,
                        7928,
                    )
                    // Closes the outer box node, which holds both the optional card and the pager.
                    composerImpl.end(true)
                }
                return Unit
            }
        }
    }
}
