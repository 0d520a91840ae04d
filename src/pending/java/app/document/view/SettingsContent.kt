/*
 * Renders one of several settings-screen pieces, chosen by the index given at construction: a
 * zoomable panel host (indexes 0, 4 and 5), a floating action button (1), a row of four action
 * items (2), a back-only app bar (3), and a titled app bar for any other index. Every branch first
 * checks the change flags and the composer state so an unchanged group can be skipped. Each branch
 * then reads remembered slots in a fixed order, so every slot lines up with the same value on each
 * recomposition. Click handlers wrap the host dispatcher and are rebuilt only when the host
 * instance changes. In the panel branches, a zoom state feeds a detector, and the detector, a flag
 * state and a tracker state then feed both the measure policy and the nested SettingsPanel
 * content.
 */
package app.document.view

import actions.ActionInvoker
import app.camera.ui.AppbarButton
import app.camera.ui.AppbarState
import composition.KeyHashUpdates
import constraint.DensityState
import constraint.ZoomDetector
import constraint.ZoomState
import app.mvi.ActionDispatcher
import graphics.ShapePresets
import insets.SystemInsets
import lambdas.ComposableLambdaFactory
import layout.Arrangements
import layout.BoxLayoutFactory
import layout.BoxMeasurePolicy
import app.util2.ElevationPadding
import layout.RowMeasurePolicy
import layout.SpacerHolder
import app.mainscreen.FunctionDelegateWrapper
import mainscreen.MainActions
import app.mainscreen.ScreenSlots
import app.ui2.AppColors
import material.ClipModifier
import androidx.compose.material3.ColorScheme
import material.FabDefaults
import material.FabElevation
import measure.DialogHost
import measure.MeasurePolicy
import node.ComposeUiNodeStatics
import node.NodeFactory
import node.NodeUpdater
import painter.Painter
import platform.CompositionLocals
import androidx.compose.runtime.Applier
import runtime.ComposeRuntime
import androidx.compose.runtime.Composer
import runtime.ComposerCompanion
import androidx.compose.runtime.ComposerImpl
import runtime.CompositionLocal
import runtime.CompositionLocalMap
import runtime.EmptyMarker
import androidx.compose.runtime.MutableState
import app.screens.BadgeMeasurePolicy
import app.screens.ModifierCallback
import app.screens.ToggleStateAction
import semantics.ModifierFactory
import shapes.RoundedShape
import shapes.ShapeDefaults
import app.support.ActionButton
import app.support.HostAndResourceUtils
import app.support.StringResolver
import app.support.TopAppBar
import tokens.ElevationTokens
import xml.Alignment
import xml.BoxLayoutHelper
import androidx.compose.ui.Modifier
import xml.ModifierRoot
import xml.VerticalAlignment
import unit.Density

/**
 * Composable body object. host supplies the click targets and index picks the branch that invoke
 * renders. Both are read-only vals, so showing a different piece needs a different instance.
 */
class SettingsContent(val host: ActionDispatcher, val index: Int) : Function2<Composer, Int, Unit> {
    /**
     * Called with the composer and the change flags in i. Only the low two bits of i are read. The
     * branch is chosen from index on every call.
     */
    override fun invoke(composer: Composer, i: Int) {
        // Local alias of host, used as the changedInstance key and as the argument to the click
        // wrappers. The panel branches pass host itself, which is the same object.
        val dispatcher: ActionDispatcher = host
        val modifierRoot: ModifierRoot = ModifierRoot.INSTANCE
        // Marker that rememberedValue returns for a slot that has not been filled yet. Each
        // remember below compares against it by identity (===) to decide whether to create the
        // value.
        val empty: EmptyMarker = ComposerCompanion.empty
        // Any index outside 0..5, including negative values, falls through to the else branch.
        when (index) {
            // Panel branch. Branches 4 and 5 repeat it step for step and differ only in the
            // numbers handed to the holders and to SettingsPanel.
            0 -> {
                // Nothing changed since the last composition: skip this group
                if ((i and 3) == 2 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // Built before any group is opened and not remembered, so it is recreated on
                    // every composition that reaches this point.
                    val modifier: Modifier = androidx.compose.foundation.layout.d_2.b(modifierRoot, 1.0f)
                    val composerImpl = composer as ComposerImpl
                    // The outer group opened here stays open until the end(false) after
                    // DialogHost.layout. The inner group is opened and closed with nothing inside.
                    // Start and end calls must pair up in nesting order.
                    composerImpl.startReplaceGroup(-1003410150)
                    composerImpl.startReplaceGroup(212064437)
                    composerImpl.end(false)
                    // The density is read from CompositionLocals on each pass, but it is only used
                    // when the density-state slot is still empty.
                    val localDensity: Density =
                        composerImpl.consume(CompositionLocals.localDensity) as Density
                    // Slot reads are positional: each rememberedValue returns the next slot. These
                    // remembers must keep their order and count, or a later read would get another
                    // slot's object and its cast would fail.
                    var densityValue = composerImpl.rememberedValue()
                    if (densityValue === empty) {
                        // Created only on the first composition, from the density current at that
                        // time. Later compositions reuse this object even if the local density
                        // changes.
                        densityValue = DensityState(localDensity)
                        composerImpl.updateRememberedValue(densityValue)
                    }
                    val remember = densityValue as DensityState
                    var zoomValue = composerImpl.rememberedValue()
                    if (zoomValue === empty) {
                        zoomValue = ZoomState()
                        composerImpl.updateRememberedValue(zoomValue)
                    }
                    val remember2 = zoomValue as ZoomState
                    var flagValue = composerImpl.rememberedValue()
                    if (flagValue === empty) {
                        // Boolean state that starts as false. The same instance goes to both
                        // BadgeMeasurePolicy and ToggleStateAction.
                        flagValue = ComposeRuntime.mutableStateOf(false, EmptyMarker.defaultPolicy)
                        composerImpl.updateRememberedValue(flagValue)
                    }
                    val remember3 = flagValue as MutableState<Any?>
                    var detectorValue = composerImpl.rememberedValue()
                    if (detectorValue === empty) {
                        // The detector wraps the zoom-state instance from the previous slot.
                        // Neither slot is keyed, so the pair is created together once and then
                        // kept.
                        detectorValue = ZoomDetector(remember2)
                        composerImpl.updateRememberedValue(detectorValue)
                    }
                    val remember4 = detectorValue as ZoomDetector
                    var trackerValue = composerImpl.rememberedValue()
                    if (trackerValue === empty) {
                        // neverEqualPolicy makes every write count as a change, so writing Unit
                        // again still notifies readers. An equality-based policy would drop such
                        // writes, because Unit always equals itself.
                        trackerValue = ComposeRuntime.mutableStateOf(Unit, EmptyMarker.neverEqualPolicy)
                        composerImpl.updateRememberedValue(trackerValue)
                    }
                    val remember5 = trackerValue as MutableState<Unit>
                    // Kotlin's `or` does not short-circuit, so changed(257) runs even when
                    // changed(remember) is true. Both calls occupy slots, and skipping one would
                    // shift every later slot read. The constant 257 is compared with the value
                    // stored in its slot, so once stored it reports no change. In steady state,
                    // only a new density-state instance rebuilds the policy.
                    val policyChanged = composerImpl.changed(remember) or composerImpl.changed(257)
                    var policyValue = composerImpl.rememberedValue()
                    if (policyChanged || policyValue === empty) {
                        // The policy holds the tracker, density state, detector and flag. The
                        // trailing 7 is also given to ToggleStateAction and ModifierCallback in
                        // this branch, while branches 4 and 5 pass 11 and 12.
                        val policy = BadgeMeasurePolicy(remember5, remember, remember4, remember3, 7)
                        composerImpl.updateRememberedValue(policy)
                        policyValue = policy
                    }
                    val remember6 = policyValue as MeasurePolicy
                    var toggleValue = composerImpl.rememberedValue()
                    if (toggleValue === empty) {
                        // The toggle action is remembered without a key, so it keeps the first
                        // flag state and detector. Those two slots are never rebuilt either, so
                        // the references stay in step.
                        toggleValue = ToggleStateAction(remember3, remember4, 7)
                        composerImpl.updateRememberedValue(toggleValue)
                    }
                    val remember7 = toggleValue as Function0<Unit>
                    val densityChanged = composerImpl.changed(remember)
                    var callbackValue = composerImpl.rememberedValue()
                    if (densityChanged || callbackValue === empty) {
                        // The semantics callback is rebuilt only when the density-state instance
                        // differs from the one seen in the last composition.
                        callbackValue = ModifierCallback(remember, 7)
                        composerImpl.updateRememberedValue(callbackValue)
                    }
                    // Lays out the SettingsPanel content with the remembered policy. SettingsPanel
                    // receives the tracker, zoom state, toggle action and host, plus 0 here versus
                    // 1 and 2 in branches 4 and 5. The lambda key 1200550679 is the same in all
                    // three panel branches.
                    DialogHost.layout(
                        ModifierFactory.semantics(
                            modifier,
                            false,
                            callbackValue as Function1<Any?, Unit>
                        ),
                        ComposableLambdaFactory.composableLambda(
                            1200550679,
                            SettingsPanel(
                                remember5,
                                remember2,
                                remember7,
                                host,
                                0
                            ),
                            composerImpl
                        ),
                        remember6,
                        composerImpl,
                        48
                    )
                    // Closes the outer group opened at the start of this branch, after the layout
                    // call has emitted its content.
                    composerImpl.end(false)
                }
            }

            1 -> {
                // For example, i = 6 gives 6 and 3 = 2, so a skipping composer skips the whole
                // body. i = 7 gives 3, which composes the body even when the composer is skipping.
                if ((i and 3) == 2 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // Box policy aligned top-start. It is applied to the node below through
                    // setMeasurePolicy.
                    val boxMeasurePolicy: MeasurePolicy =
                        BoxLayoutFactory.boxMeasurePolicy(Alignment.topStart, false)
                    val composerImpl = composer as ComposerImpl
                    // The key hash and local map are captured before startNode, so they describe
                    // the position where the node is emitted.
                    val keyHash: Int = composerImpl.compoundKeyHash
                    val localMap: CompositionLocalMap = composerImpl.currentCompositionLocalMap()
                    // The modifier is materialized against this composer before the node exists,
                    // then set on the node through setModifier below.
                    val modifier: Modifier = BoxLayoutHelper.materializeModifier(composer, modifierRoot)
                    val factory: NodeFactory = ComposeUiNodeStatics.constructor
                    // Emitting a node requires an Applier. Any other applier type is handed to
                    // ComposeRuntime.invalidApplier before a node is started.
                    if (composerImpl.applier !is Applier<*>) {
                        ComposeRuntime.invalidApplier()
                    }
                    // Emit the layout node and apply its properties
                    composerImpl.startNode()
                    // On first composition (inserting), a new node is built from the factory. On
                    // recomposition, the existing node at this position is reused, and the
                    // updateNode calls below set each property on it.
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposeRuntime.updateNode(composer, boxMeasurePolicy, ComposeUiNodeStatics.setMeasurePolicy)
                    ComposeRuntime.updateNode(composer, localMap, ComposeUiNodeStatics.setResolvedCompositionLocals)
                    val setKeyHash: NodeUpdater = ComposeUiNodeStatics.setCompositeKeyHash
                    // The key hash is written when the node is new or when the stored slot value
                    // differs from the current hash. For example, a stored 17 with a current hash
                    // of 42 triggers the update, while 42 against 42 does not.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        KeyHashUpdates.update(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    ComposeRuntime.updateNode(composer, modifier, ComposeUiNodeStatics.setModifier)
                    // Button styling: a round shape, four elevations from ElevationTokens in
                    // default, pressed, focused and hovered order, and the primary colour from the
                    // app's colour-scheme local.
                    val shape: RoundedShape = ShapeDefaults.roundShape
                    val fabDefault: Int = FabDefaults.defaultValue
                    val defaultElevation: Float = ElevationTokens.defaultElevation
                    val pressedElevation: Float = ElevationTokens.pressedElevation
                    val focusedElevation: Float = ElevationTokens.focusedElevation
                    val hoveredElevation: Float = ElevationTokens.hoveredElevation
                    val elevation = FabElevation(defaultElevation, pressedElevation, focusedElevation, hoveredElevation)
                    val localColors: CompositionLocal = AppColors.localColorScheme
                    val j3: Long = ((composer as ComposerImpl).consume(localColors) as ColorScheme).primary
                    // The same size value feeds both the innermost call and the last argument of
                    // the outer call, so changing it affects both.
                    val size = 80f
                    val buttonModifier: Modifier = androidx.compose.foundation.layout.a_2.k(
                        androidx.compose.foundation.layout.a_2.m(
                            androidx.compose.foundation.layout.d_2.j(modifierRoot, size),
                            8f
                        ),
                        0f,
                        size
                    )
                    // This replace group gives the click handler's slot its own group, apart from
                    // the neighbouring slots.
                    composerImpl.startReplaceGroup(-734029834)
                    // changedInstance compares the host by identity with the last composition. A
                    // new host builds a new wrapper; otherwise the previous wrapper is reused, so
                    // the button receives the same function object.
                    val hostChanged = composerImpl.changedInstance(dispatcher)
                    var clickValue = composerImpl.rememberedValue()
                    if (hostChanged || clickValue === empty) {
                        // The host is cast to MainActions here. A host that is not a MainActions
                        // throws ClassCastException on first composition or after a host change.
                        clickValue = FunctionDelegateWrapper(dispatcher as MainActions, 0)
                        composerImpl.updateRememberedValue(clickValue)
                    }
                    val onClick = clickValue as Function0<Unit>
                    composerImpl.end(false)
                    // Emits the button inside the box node, with its content supplied by
                    // ScreenSlots.fabContent.
                    ClipModifier.button(
                        onClick,
                        buttonModifier,
                        shape,
                        j3,
                        0L,
                        elevation,
                        null,
                        ScreenSlots.fabContent,
                        composer,
                        12582960,
                        80
                    )
                    // end(true) closes the node started by startNode. It must come after all of
                    // the node's child emissions.
                    composerImpl.end(true)
                }
            }

            2 -> {
                if ((i and 3) == 2 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // Row modifier chain: the surfaceContainer colour with a rectangle shape, then
                    // the values 16f and 10f, then padding for the current system insets. Modifier
                    // order decides which step wraps which.
                    val modifier: Modifier = androidx.compose.foundation.layout.d_2.b(modifierRoot, 1.0f)
                    val localColors: CompositionLocal = AppColors.localColorScheme
                    val composerImpl = composer as ComposerImpl
                    val elevation: Modifier =
                        ElevationPadding.padding(
                            androidx.compose.foundation.layout.a_2.n(
                                androidx.compose.foundation.a_2.b(
                                    modifier,
                                    (composerImpl.consume(localColors) as ColorScheme).surfaceContainer,
                                    ShapePresets.rectangle
                                ),
                                16f,
                                10f
                            ),
                            SystemInsets.current(composer)
                        )
                    // Row policy with children packed from the start and centred vertically.
                    val alignment: VerticalAlignment = Alignment.centerVertically
                    val rowMeasurePolicy: RowMeasurePolicy = BoxMeasurePolicy.rowMeasurePolicy(
                        Arrangements.start,
                        alignment,
                        composer,
                        48
                    )
                    // The same node-emission steps as branch 1, here using the row policy and the
                    // inset-padded modifier.
                    val keyHash: Int = composerImpl.compoundKeyHash
                    val localMap: CompositionLocalMap = composerImpl.currentCompositionLocalMap()
                    val rowModifier: Modifier = BoxLayoutHelper.materializeModifier(composer, elevation)
                    val factory: NodeFactory = ComposeUiNodeStatics.constructor
                    if (composerImpl.applier !is Applier<*>) {
                        ComposeRuntime.invalidApplier()
                    }
                    // Emit the layout node and apply its properties
                    composerImpl.startNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposeRuntime.updateNode(composer, rowMeasurePolicy, ComposeUiNodeStatics.setMeasurePolicy)
                    ComposeRuntime.updateNode(composer, localMap, ComposeUiNodeStatics.setResolvedCompositionLocals)
                    val setKeyHash: NodeUpdater = ComposeUiNodeStatics.setCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        KeyHashUpdates.update(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    ComposeRuntime.updateNode(composer, rowModifier, ComposeUiNodeStatics.setModifier)
                    // Scope object used for the weight calls on each item.
                    val rowScope: SpacerHolder = SpacerHolder.INSTANCE
                    // Each item reads its label and icon by resource id. The four items are
                    // emitted in the order they appear in the row.
                    val s: String = StringResolver.stringResource(composer, 2131887226)
                    val painter: Painter =
                        HostAndResourceUtils.painterResource(
                            2131231111,
                            composer,
                            0
                        )
                    // Every item gets the same weight of 1.0f with true, so no item is weighted
                    // above another.
                    val itemModifier: Modifier = rowScope.weight(modifierRoot, 1.0f, true)
                    // Each item's click wrapper sits in its own replace group with a distinct key,
                    // so the four remembered wrappers never share a slot. The wrappers differ only
                    // in the numbers 7, 8, 9 and 10.
                    composerImpl.startReplaceGroup(1449180548)
                    val hostChanged = composerImpl.changedInstance(dispatcher)
                    var rememberValue = composerImpl.rememberedValue()
                    if (hostChanged || rememberValue === empty) {
                        rememberValue = FunctionDelegateWrapper(dispatcher, 7)
                        composerImpl.updateRememberedValue(rememberValue)
                    }
                    val remember = rememberValue as Function0<Unit>
                    composerImpl.end(false)
                    // The label, modifier, icon and handler are the per-item inputs. The false and
                    // the two nulls are the same for all four items.
                    TopAppBar.barItem(
                        s,
                        itemModifier,
                        painter,
                        false,
                        null,
                        null,
                        remember,
                        composer,
                        0,
                        56
                    )
                    val s2: String = StringResolver.stringResource(composer, 2131887223)
                    val painter2: Painter =
                        HostAndResourceUtils.painterResource(
                            2131230989,
                            composer,
                            0
                        )
                    val itemModifier2: Modifier = rowScope.weight(modifierRoot, 1.0f, true)
                    // Second item, with the same remember-per-host pattern and wrapper number 8.
                    composerImpl.startReplaceGroup(1449190434)
                    val hostChanged2 = composerImpl.changedInstance(dispatcher)
                    var rememberValue2 = composerImpl.rememberedValue()
                    if (hostChanged2 || rememberValue2 === empty) {
                        rememberValue2 = FunctionDelegateWrapper(dispatcher, 8)
                        composerImpl.updateRememberedValue(rememberValue2)
                    }
                    val remember2 = rememberValue2 as Function0<Unit>
                    composerImpl.end(false)
                    TopAppBar.barItem(
                        s2,
                        itemModifier2,
                        painter2,
                        false,
                        null,
                        null,
                        remember2,
                        composer,
                        0,
                        56
                    )
                    val s3: String = StringResolver.stringResource(composer, 2131886218)
                    val painter3: Painter =
                        HostAndResourceUtils.painterResource(
                            2131231083,
                            composer,
                            0
                        )
                    val itemModifier3: Modifier = rowScope.weight(modifierRoot, 1.0f, true)
                    // Third item, with wrapper number 9.
                    composerImpl.startReplaceGroup(1449200165)
                    val hostChanged3 = composerImpl.changedInstance(dispatcher)
                    var rememberValue3 = composerImpl.rememberedValue()
                    if (hostChanged3 || rememberValue3 === empty) {
                        rememberValue3 = FunctionDelegateWrapper(dispatcher, 9)
                        composerImpl.updateRememberedValue(rememberValue3)
                    }
                    val remember3 = rememberValue3 as Function0<Unit>
                    composerImpl.end(false)
                    TopAppBar.barItem(
                        s3,
                        itemModifier3,
                        painter3,
                        false,
                        null,
                        null,
                        remember3,
                        composer,
                        0,
                        56
                    )
                    val s4: String = StringResolver.stringResource(composer, 2131887229)
                    val painter4: Painter =
                        HostAndResourceUtils.painterResource(
                            2131231122,
                            composer,
                            0
                        )
                    val itemModifier4: Modifier = rowScope.weight(modifierRoot, 1.0f, true)
                    // Fourth item, with wrapper number 10. Its group is closed before barItem
                    // runs, like the others.
                    composerImpl.startReplaceGroup(1449210538)
                    val hostChanged4 = composerImpl.changedInstance(dispatcher)
                    var rememberValue4 = composerImpl.rememberedValue()
                    if (hostChanged4 || rememberValue4 === empty) {
                        rememberValue4 = FunctionDelegateWrapper(dispatcher, 10)
                        composerImpl.updateRememberedValue(rememberValue4)
                    }
                    val remember4 = rememberValue4 as Function0<Unit>
                    composerImpl.end(false)
                    TopAppBar.barItem(
                        s4,
                        itemModifier4,
                        painter4,
                        false,
                        null,
                        null,
                        remember4,
                        composer,
                        0,
                        56
                    )
                    // Closes the row node opened by startNode, after all four items have been
                    // emitted.
                    composerImpl.end(true)
                }
            }

            // App bar with a back button only. No layout node is started in this branch, so there
            // is no end(true).
            3 -> {
                if ((i and 3) == 2 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val composerImpl = composer as ComposerImpl
                    // The back handler is FunctionDelegateWrapper number 14, rebuilt only when the
                    // host instance changes.
                    composerImpl.startReplaceGroup(-1039441320)
                    val hostChanged = composerImpl.changedInstance(dispatcher)
                    var rememberValue = composerImpl.rememberedValue()
                    if (hostChanged || rememberValue === empty) {
                        rememberValue = FunctionDelegateWrapper(dispatcher, 14)
                        composerImpl.updateRememberedValue(rememberValue)
                    }
                    val remember = rememberValue as Function0<Unit>
                    composerImpl.end(false)
                    // Builds the back button from an icon, a label and the tag "appbar_back". The
                    // else branch uses the same group key and the same construction.
                    composerImpl.startReplaceGroup(-1998250194)
                    val backIcon: Painter = HostAndResourceUtils.painterResource(2131230995, composerImpl, 0)
                    val backLabel: String = StringResolver.stringResource(composerImpl, 2131886126)
                    val backButton = AppbarButton(backIcon, backLabel, "appbar_back", null, remember, 8)
                    composerImpl.end(false)
                    // The empty title string means this bar shows no title text, only the back
                    // button.
                    ActionButton.render(
                        AppbarState("", false, backButton, null, 10),
                        null,
                        null,
                        composerImpl,
                        0,
                        6
                    )
                }
            }

            // Repeats branch 0 with 11 as the holder number and 1 for SettingsPanel. The slot
            // order must match branch 0's pattern within this branch.
            4 -> {
                if ((i and 3) == 2 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val modifier2: Modifier = androidx.compose.foundation.layout.d_2.b(modifierRoot, 1.0f)
                    val composerImpl = composer as ComposerImpl
                    // As in branch 0, the outer group stays open until after the layout call, and
                    // the inner group is empty.
                    composerImpl.startReplaceGroup(-1003410150)
                    composerImpl.startReplaceGroup(212064437)
                    composerImpl.end(false)
                    val localDensity2: Density =
                        composerImpl.consume(CompositionLocals.localDensity) as Density
                    var densityValue = composerImpl.rememberedValue()
                    if (densityValue === empty) {
                        densityValue = DensityState(localDensity2)
                        composerImpl.updateRememberedValue(densityValue)
                    }
                    val remember5 = densityValue as DensityState
                    var zoomValue = composerImpl.rememberedValue()
                    if (zoomValue === empty) {
                        zoomValue = ZoomState()
                        composerImpl.updateRememberedValue(zoomValue)
                    }
                    val remember6 = zoomValue as ZoomState
                    var flagValue = composerImpl.rememberedValue()
                    if (flagValue === empty) {
                        flagValue = ComposeRuntime.mutableStateOf(false, EmptyMarker.defaultPolicy)
                        composerImpl.updateRememberedValue(flagValue)
                    }
                    val remember7 = flagValue as MutableState<Any?>
                    var detectorValue = composerImpl.rememberedValue()
                    if (detectorValue === empty) {
                        detectorValue = ZoomDetector(remember6)
                        composerImpl.updateRememberedValue(detectorValue)
                    }
                    val remember8 = detectorValue as ZoomDetector
                    var trackerValue = composerImpl.rememberedValue()
                    if (trackerValue === empty) {
                        trackerValue = ComposeRuntime.mutableStateOf(Unit, EmptyMarker.neverEqualPolicy)
                        composerImpl.updateRememberedValue(trackerValue)
                    }
                    val remember9 = trackerValue as MutableState<Unit>
                    // The non-short-circuit `or` keeps both changed calls running, so the slot
                    // positions stay stable.
                    val policyChanged = composerImpl.changed(remember5) or composerImpl.changed(257)
                    var policyValue = composerImpl.rememberedValue()
                    if (policyChanged || policyValue === empty) {
                        val policy = BadgeMeasurePolicy(remember9, remember5, remember8, remember7, 11)
                        composerImpl.updateRememberedValue(policy)
                        policyValue = policy
                    }
                    val remember10 = policyValue as MeasurePolicy
                    var toggleValue = composerImpl.rememberedValue()
                    if (toggleValue === empty) {
                        toggleValue = ToggleStateAction(remember7, remember8, 11)
                        composerImpl.updateRememberedValue(toggleValue)
                    }
                    val remember11 = toggleValue as Function0<Unit>
                    val densityChanged = composerImpl.changed(remember5)
                    var callbackValue = composerImpl.rememberedValue()
                    if (densityChanged || callbackValue === empty) {
                        callbackValue = ModifierCallback(remember5, 11)
                        composerImpl.updateRememberedValue(callbackValue)
                    }
                    // Passes this branch's remembered tracker, zoom state and toggle action into
                    // SettingsPanel with 1.
                    DialogHost.layout(
                        ModifierFactory.semantics(
                            modifier2,
                            false,
                            callbackValue as Function1<Any?, Unit>
                        ),
                        ComposableLambdaFactory.composableLambda(
                            1200550679,
                            SettingsPanel(
                                remember9,
                                remember6,
                                remember11,
                                host,
                                1
                            ),
                            composerImpl
                        ),
                        remember10,
                        composerImpl,
                        48
                    )
                    composerImpl.end(false)
                }
            }

            // Repeats branch 0 with 12 as the holder number and 2 for SettingsPanel.
            5 -> {
                if ((i and 3) == 2 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val modifier3: Modifier = androidx.compose.foundation.layout.d_2.b(modifierRoot, 1.0f)
                    val composerImpl = composer as ComposerImpl
                    composerImpl.startReplaceGroup(-1003410150)
                    composerImpl.startReplaceGroup(212064437)
                    composerImpl.end(false)
                    val localDensity3: Density =
                        composerImpl.consume(CompositionLocals.localDensity) as Density
                    var densityValue = composerImpl.rememberedValue()
                    if (densityValue === empty) {
                        densityValue = DensityState(localDensity3)
                        composerImpl.updateRememberedValue(densityValue)
                    }
                    val remember13 = densityValue as DensityState
                    var zoomValue = composerImpl.rememberedValue()
                    if (zoomValue === empty) {
                        zoomValue = ZoomState()
                        composerImpl.updateRememberedValue(zoomValue)
                    }
                    val remember14 = zoomValue as ZoomState
                    var flagValue = composerImpl.rememberedValue()
                    if (flagValue === empty) {
                        flagValue = ComposeRuntime.mutableStateOf(false, EmptyMarker.defaultPolicy)
                        composerImpl.updateRememberedValue(flagValue)
                    }
                    val remember15 = flagValue as MutableState<Any?>
                    var detectorValue = composerImpl.rememberedValue()
                    if (detectorValue === empty) {
                        detectorValue = ZoomDetector(remember14)
                        composerImpl.updateRememberedValue(detectorValue)
                    }
                    val remember16 = detectorValue as ZoomDetector
                    var trackerValue = composerImpl.rememberedValue()
                    if (trackerValue === empty) {
                        trackerValue = ComposeRuntime.mutableStateOf(Unit, EmptyMarker.neverEqualPolicy)
                        composerImpl.updateRememberedValue(trackerValue)
                    }
                    val remember17 = trackerValue as MutableState<Unit>
                    val policyChanged = composerImpl.changed(remember13) or composerImpl.changed(257)
                    var policyValue = composerImpl.rememberedValue()
                    if (policyChanged || policyValue === empty) {
                        // The policy is assigned straight into policyValue before being stored,
                        // which gives the same result as the temporary used in branches 0 and 4.
                        policyValue = BadgeMeasurePolicy(remember17, remember13, remember16, remember15, 12)
                        composerImpl.updateRememberedValue(policyValue)
                    }
                    val remember18 = policyValue as MeasurePolicy
                    var toggleValue = composerImpl.rememberedValue()
                    if (toggleValue === empty) {
                        toggleValue = ToggleStateAction(remember15, remember16, 12)
                        composerImpl.updateRememberedValue(toggleValue)
                    }
                    val remember19 = toggleValue as Function0<Unit>
                    val densityChanged = composerImpl.changed(remember13)
                    var callbackValue = composerImpl.rememberedValue()
                    if (densityChanged || callbackValue === empty) {
                        callbackValue = ModifierCallback(remember13, 12)
                        composerImpl.updateRememberedValue(callbackValue)
                    }
                    // Passes this branch's remembered state into SettingsPanel with 2, reusing
                    // lambda key 1200550679.
                    DialogHost.layout(
                        ModifierFactory.semantics(
                            modifier3,
                            false,
                            callbackValue as Function1<Any?, Unit>
                        ),
                        ComposableLambdaFactory.composableLambda(
                            1200550679,
                            SettingsPanel(
                                remember17,
                                remember14,
                                remember19,
                                host,
                                2
                            ),
                            composerImpl
                        ),
                        remember18,
                        composerImpl,
                        48
                    )
                    // Closes the outer group of this branch.
                    composerImpl.end(false)
                }
            }

            else -> {
                // Titled app bar for every index not matched above.
                if ((i and 3) == 2 && (composer as ComposerImpl).skipping) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // The title is read before the group opens. This is the only app bar branch
                    // with a title taken from a resource.
                    val s5: String = StringResolver.stringResource(composer, 2131886190)
                    val composerImpl = composer as ComposerImpl
                    composerImpl.startReplaceGroup(81325634)
                    val hostChanged = composerImpl.changedInstance(dispatcher)
                    var rememberValue = composerImpl.rememberedValue()
                    if (hostChanged || rememberValue === empty) {
                        // Uses ActionInvoker with 5 instead of FunctionDelegateWrapper. It is
                        // still rebuilt only when the host instance changes.
                        rememberValue = ActionInvoker(dispatcher, 5)
                        composerImpl.updateRememberedValue(rememberValue)
                    }
                    val remember21 = rememberValue as Function0<Unit>
                    composerImpl.end(false)
                    composerImpl.startReplaceGroup(-1998250194)
                    val backIcon: Painter = HostAndResourceUtils.painterResource(2131230995, composerImpl, 0)
                    val backLabel: String = StringResolver.stringResource(composerImpl, 2131886126)
                    val backButton = AppbarButton(backIcon, backLabel, "appbar_back", null, remember21, 8)
                    composerImpl.end(false)
                    // The app bar state combines the resolved title with the back button built
                    // just above.
                    ActionButton.render(
                        AppbarState(s5, false, backButton, null, 10),
                        null,
                        null,
                        composerImpl,
                        0,
                        6
                    )
                }
            }
        }
    }
}
