/*
 * Renders one of seven composable screen pieces, chosen by layoutMode, so that a single function
 * object can serve as several Compose content lambdas. The three Any? constructor fields are
 * untyped slots. Each branch casts them to the types it needs, so a wrong combination for a mode
 * fails with ClassCastException only when that branch runs. Each branch first applies the skip
 * check, then builds click handlers in the composer's remember slots, keyed on the objects they
 * capture. It then calls a shared app bar, button or layout component. Branch 6 and the default
 * branch emit layout nodes directly: they open a node, set its measure policy, locals, key hash
 * and modifier, add children, and close it.
 */
package app.ui.search

import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.VerticalAlignElement
import app.bottombar.BottomBarAction
import app.camera.ui.AppbarButton
import app.camera.ui.AppbarState
import app.camera.ui.PageCountPager
import app.camera.ui.TextContent
import app.clicks.ClickClosure
import app.documents.DocumentsState
import app.documents.flow.CoroutineScopeJob
import app.geometry.LaunchAction
import app.geometry.ScannerScreenState
import app.icons.IconComposables
import app.mainscreen.CameraSearch
import app.mainscreen.ClickLambda
import app.mainscreen.LaunchCallback
import app.menu.MenuComposables
import app.menu.ScannerNavigation
import app.mvi.ActionDispatcher
import app.screens.StrokeScreens
import app.settings.SettingsScreenState
import app.state.StateAction
import app.stroke.StrokeState
import app.support.ActionButton
import app.support.AppIcons
import app.support.ComposeUtil
import app.support.PainterResources
import app.support.StringResolver
import app.support.TopAppBar
import app.ui2.AppColors
import androidx.compose.material3.ColorScheme
import app.ui2.FloatingButtons
import app.ui2.LoadingIndicator
import app.ui2.TextBlock
import app.ui2.TextButtons
import app.ui2.TypographyLocal
import app.ui2.TypographyTokens
import app.util2.ElevationPadding
import app.util2.PageComposables
import app.util2.ShootUi
import app.util2.ThemeHelpers
import composelambda.ComposableLambdas
import coroutinecontext.ContextScope
import coroutinescope.CoroutineScope
import graphics.ColorValues
import graphics.ShapeDefaults
import layouts.Arrangements
import layouts.BoxLayout
import layouts.ColumnLayout
import layouts.InsetsModifiers
import layouts.RowLayout
import layouts.Spacers
import lazylist.ListScrollState
import node.NodeSetters
import pager.PagerState
import androidx.compose.runtime.Applier
import runtime.ComposeNodes
import androidx.compose.runtime.Composer
import runtime.ComposerConstants
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import scrollable.ScrollableState
import style.TextAlignment
import xml.Alignments
import xml.ComposedModifiers
import xml.ModifierCompanion
import unnamed.ComposeHelpers
import vector.VectorPainters

/**
 * The Compose runtime calls each instance with the current composer and a changed bitmask. The
 * fields are fixed at construction and are read again on every invocation.
 */
class ComposeScreenLambda(
    val callback: Any?,
    val targetId: Any?,
    val uiState: Any?,
    val layoutMode: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Values 0 to 6 each select their own branch. Any other value, including a negative one, falls
     * to the else branch.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val rectangleShape = ShapeDefaults.RECTANGLE
        val modifier = ModifierCompanion.INSTANCE
        // EMPTY is the sentinel that rememberedValue returns for a slot that has never been
        // written. Every remember block below compares against it by identity before building a
        // new value.
        val empty = ComposerConstants.EMPTY
        when (layoutMode) {
            0 -> {
                // If the low two bits of changed equal 2 and the composer is also skipping, the
                // whole body is bypassed and the previous output is kept. Every branch repeats
                // this check before doing any work.
                if (changed and 3 == 2 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // In this branch targetId must be a String. A blank value such as "  "
                    // disables the button, while "a" enables it.
                    val enabled = !(targetId as String).isBlank()
                    // uiState supplies the button text. It is wrapped in a remembered composable
                    // lambda so the content keeps its identity between recompositions.
                    val content = ComposableLambdas.rememberComposableLambda(2099330564, TextContent(uiState as String, 2), composer)
                    TextButtons.textButton(callback as () -> Unit, null, enabled, null, null, null, null, null, null, content, composer, 805306368, 506)
                }
            }
            1 -> {
                if (changed and 3 == 2 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Window inset padding from ElevationPadding is added to the modifier before
                    // it reaches the controls.
                    val paddedModifier = InsetsModifiers.windowInsetsPadding(modifier, ElevationPadding.padding(composer))
                    // In this branch callback carries the screen state, targetId the job and
                    // uiState the dispatcher.
                    ShootUi.controls(
                        callback as ScannerScreenState,
                        targetId as CoroutineScopeJob,
                        uiState as ActionDispatcher,
                        paddedModifier,
                        composer,
                        0,
                        0
                    )
                }
            }
            2 -> {
                if (changed and 3 == 2 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val composerImpl = composer as ComposerImpl
                    // This replace group wraps both arms of the debug check, so the slot layout
                    // has the same shape whether or not the button exists. The end(false) that
                    // follows the if/else closes it.
                    composerImpl.startReplaceGroup(-1380061216)
                    val debugButton: AppbarButton?
                    if ((callback as SettingsScreenState).debugButtonEnabled) {
                        val icon = PainterResources.painterResource(2131231107, composerImpl, 0)
                        val label = StringResolver.stringResource(composerImpl, 2131887136)
                        composerImpl.startReplaceGroup(-1380053851)
                        val dispatcher = targetId as ActionDispatcher
                        val dispatcherChanged = composerImpl.changed(dispatcher)
                        var remembered = composerImpl.rememberedValue()
                        // The click lambda is rebuilt only when the dispatcher instance has
                        // changed or the slot is new. Repeated recompositions with the same
                        // dispatcher therefore reuse the same lambda.
                        if (dispatcherChanged || remembered === empty) {
                            remembered = ClickLambda(dispatcher, 29)
                            composerImpl.updateRememberedValue(remembered)
                        }
                        val onClick = remembered as () -> Unit
                        composerImpl.end(false)
                        debugButton = AppbarButton(icon, label, null, null, onClick, 12)
                    } else {
                        debugButton = null
                    }
                    composerImpl.end(false)
                    val title = StringResolver.stringResource(composerImpl, 2131887136)
                    // The action list holds one element when the debug button exists and none
                    // otherwise. uiState is read as the list scroll state that produces the bar
                    // colours.
                    TopAppBar.topAppBar(
                        AppbarState(title, true, null, if (debugButton != null) listOf(debugButton) else emptyList()),
                        ComposeUtil.colors(uiState as ListScrollState, composerImpl), null, composerImpl, 384, 0
                    )
                }
            }
            3 -> {
                if (changed and 3 == 2 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val composerImpl = composer as ComposerImpl
                    composerImpl.startReplaceGroup(954044272)
                    // No key is checked here. The dismiss action is therefore built from the
                    // MutableState in uiState on the first composition and reused for as long as
                    // this slot lives.
                    var remembered = composerImpl.rememberedValue()
                    if (remembered === empty) {
                        remembered = StateAction(uiState as MutableState<*>, 3)
                        composerImpl.updateRememberedValue(remembered)
                    }
                    val onDismiss = remembered as () -> Unit
                    composerImpl.end(false)
                    val dispatcher = targetId as ActionDispatcher
                    // In this branch callback is the stroke state and targetId the dispatcher that
                    // the screen receives next to the dismiss action.
                    StrokeScreens.strokeScreen(callback as StrokeState, dispatcher, onDismiss, composerImpl, 384)
                }
            }
            4 -> {
                if (changed and 3 == 2 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val composerImpl = composer as ComposerImpl
                    composerImpl.startReplaceGroup(374822178)
                    // In this branch callback is the single dispatcher that all three closures
                    // share. Each closure has its own replace group and remember slot, and each is
                    // rebuilt only if the dispatcher changed.
                    val dispatcher = callback as ActionDispatcher
                    val backChanged = composerImpl.changed(dispatcher)
                    var backRemembered = composerImpl.rememberedValue()
                    if (backChanged || backRemembered === empty) {
                        // The three closures differ only in the integer passed with the
                        // dispatcher: 3 for the back button, and 4 and 5 for the two overflow
                        // buttons.
                        backRemembered = ClickClosure(dispatcher, 3)
                        composerImpl.updateRememberedValue(backRemembered)
                    }
                    val onBack = backRemembered as () -> Unit
                    composerImpl.end(false)
                    composerImpl.startReplaceGroup(-1998250194)
                    val backIcon = PainterResources.painterResource(2131230995, composerImpl, 0)
                    val backLabel = StringResolver.stringResource(composerImpl, 2131886126)
                    // This button is built from the back icon and label. It goes into
                    // AppbarState's third slot, separately from the overflow list.
                    val debugButton = AppbarButton(backIcon, backLabel, "appbar_back", null, onBack, 8)
                    composerImpl.end(false)
                    val secondIcon = PainterResources.painterResource(2131231045, composerImpl, 0)
                    val secondLabel = StringResolver.stringResource(composerImpl, 2131887092)
                    composerImpl.startReplaceGroup(374832713)
                    val secondChanged = composerImpl.changed(dispatcher)
                    var secondRemembered = composerImpl.rememberedValue()
                    if (secondChanged || secondRemembered === empty) {
                        secondRemembered = ClickClosure(dispatcher, 4)
                        composerImpl.updateRememberedValue(secondRemembered)
                    }
                    val onSecondClick = secondRemembered as () -> Unit
                    composerImpl.end(false)
                    val action = AppbarButton(secondIcon, secondLabel, null, null, onSecondClick, 12)
                    val thirdIcon = VectorPainters.rememberVectorPainter(AppIcons.actionIcon(), composerImpl)
                    val title = StringResolver.stringResource(composerImpl, 2131886919)
                    composerImpl.startReplaceGroup(374842879)
                    val thirdChanged = composerImpl.changed(dispatcher)
                    var thirdRemembered = composerImpl.rememberedValue()
                    if (thirdChanged || thirdRemembered === empty) {
                        thirdRemembered = ClickClosure(dispatcher, 5)
                        composerImpl.updateRememberedValue(thirdRemembered)
                    }
                    val onThirdClick = thirdRemembered as () -> Unit
                    composerImpl.end(false)
                    // The overflow order is fixed: the button with the second icon comes first,
                    // then the button with the vector icon.
                    val overflowButtons = listOf(action, AppbarButton(thirdIcon, title, null, null, onThirdClick, 12))
                    // targetId supplies the scroll-based colours. uiState is the navigation that
                    // is passed, together with the dispatcher, into the bar's remembered content
                    // lambda.
                    TopAppBar.topAppBarWithContent(
                        AppbarState(null, true, debugButton, overflowButtons, 1),
                        ComposeUtil.scrollColors(targetId as ScrollableState, composerImpl),
                        null,
                        ComposableLambdas.rememberComposableLambda(791668586, CameraSearch(uiState as ScannerNavigation, 7, dispatcher), composerImpl),
                        composerImpl,
                        3072,
                        4
                    )
                }
            }
            5 -> {
                if (changed and 3 == 2 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val composerImpl = composer as ComposerImpl
                    composerImpl.startReplaceGroup(374915305)
                    // The launch callback captures scope, job and navigation, so all three act as
                    // keys. Scope and job are compared by instance and navigation through changed,
                    // and any difference rebuilds the callback.
                    val scope = callback as CoroutineScope
                    val scopeChanged = composerImpl.changedInstance(scope)
                    val job = targetId as CoroutineScopeJob
                    val jobChanged = scopeChanged or composerImpl.changedInstance(job)
                    val navigation = uiState as ScannerNavigation
                    val anyChanged = jobChanged or composerImpl.changed(navigation)
                    var remembered = composerImpl.rememberedValue()
                    if (anyChanged || remembered === empty) {
                        remembered = LaunchCallback(scope as ContextScope, job, navigation)
                        composerImpl.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    composerImpl.end(false)
                    // The floating button is tinted with the tint colour of the ColorScheme read
                    // from AppColors.local.
                    FloatingButtons.floatingButton(
                        onClick, null, null, (composerImpl.consume(AppColors.local) as ColorScheme).tint, 0L, null, null,
                        MenuComposables.fabContent, composerImpl, 12582912, 118
                    )
                }
            }
            6 -> {
                if (changed and 3 == 2 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fullWidth = androidx.compose.foundation.layout.d_2.b(modifier, 1.0f)
                    val colorsLocal = AppColors.local
                    val composerImpl = composer as ComposerImpl
                    // The background takes the theme surface colour with a rectangle shape, and
                    // window inset padding is applied on top.
                    val boxModifier = InsetsModifiers.windowInsetsPadding(
                        androidx.compose.foundation.a_2.b(fullWidth, (composerImpl.consume(colorsLocal) as ColorScheme).surface, rectangleShape),
                        ElevationPadding.padding(composer)
                    )
                    // Outer box node
                    val boxPolicy = BoxLayout.boxMeasurePolicy(Alignments.TopStart, false)
                    // The key hash, locals and materialized modifier are gathered before the node
                    // opens and are written into it right after.
                    val boxKeyHash = composerImpl.compoundKeyHash
                    val boxLocals = composerImpl.currentCompositionLocalMap()
                    val boxMaterialized = ComposedModifiers.materializeModifier(composer, boxModifier)
                    val nodeFactory = NodeSetters.factory
                    // The applier check is evaluated once here and reused when the inner column
                    // node is emitted.
                    val hasApplier = composerImpl.applier is Applier<*>
                    if (!hasApplier) {
                        ComposeNodes.invalidApplier()
                    }
                    // startReusableNode must be followed by exactly one of two calls: createNode
                    // when inserting for the first time, or useNode when recomposing. A matching
                    // end(true) after the children closes the node.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.setMeasurePolicy
                    ComposeNodes.updateNode(composer, boxPolicy, setMeasurePolicy)
                    val setLocals = NodeSetters.setCompositionLocalMap
                    ComposeNodes.updateNode(composer, boxLocals, setLocals)
                    val setKeyHash = NodeSetters.setCompositeKeyHash
                    // The key hash is written only while inserting or when the stored value
                    // differs from the current hash, so an unchanged node is not updated again.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                        ComposeHelpers.applyCompositeKeyHash(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                    }
                    val setModifier = NodeSetters.setModifier
                    ComposeNodes.updateNode(composer, boxMaterialized, setModifier)
                    composerImpl.startReplaceGroup(1141438980)
                    val state = callback as DocumentsState
                    // The progress bar is drawn only while the state is loading. Its replace group
                    // is opened and closed either way, so the slot layout does not depend on the
                    // flag.
                    if (state.isLoading) {
                        val progressModifier = androidx.compose.foundation.layout.d_2.c(
                            androidx.compose.foundation.layout.d_2.b(modifier, 1.0f), 2f
                        )
                        LoadingIndicator.linear(
                            0.0f, 0, 390, 24, (composerImpl.consume(colorsLocal) as ColorScheme).tint,
                            ColorValues.TRANSPARENT, composer, progressModifier
                        )
                    }
                    composerImpl.end(false)
                    // Inner column node
                    val columnModifier = androidx.compose.foundation.layout.d_2.b(modifier, 1.0f)
                    // The inner column stacks its children from the top with start alignment.
                    val columnPolicy = ColumnLayout.columnMeasurePolicy(Arrangements.TOP, Alignments.Start, composer, 0)
                    val columnKeyHash = composerImpl.compoundKeyHash
                    val columnLocals = composerImpl.currentCompositionLocalMap()
                    val columnMaterialized = ComposedModifiers.materializeModifier(composer, columnModifier)
                    if (!hasApplier) {
                        ComposeNodes.invalidApplier()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposeNodes.updateNode(composer, columnPolicy, setMeasurePolicy)
                    ComposeNodes.updateNode(composer, columnLocals, setLocals)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                        ComposeHelpers.applyCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                    }
                    ComposeNodes.updateNode(composer, columnMaterialized, setModifier)
                    composerImpl.startReplaceGroup(-1949507265)
                    val title = state.title
                    // The title text appears only when state.title is non-null. It uses the body
                    // style, the onSurface colour and a HorizontalAlignElement with
                    // CenterHorizontally.
                    if (title != null) {
                        val bodyStyle = (composerImpl.consume(TypographyLocal.local) as TypographyTokens).body
                        val textColor = (composerImpl.consume(colorsLocal) as ColorScheme).onSurface
                        val centerHorizontally = Alignments.CenterHorizontally
                        TextBlock.text(
                            title,
                            androidx.compose.foundation.layout.a_2.q(HorizontalAlignElement(centerHorizontally), 0.0f, 8f, 0.0f, 0.0f, 13),
                            textColor, 0L, null, null, null, 0L, null, TextAlignment(3), 0L, 0, false, 0, 0, null,
                            bodyStyle, composer, 0, 0, 65016
                        )
                    }
                    composerImpl.end(false)
                    composerImpl.startReplaceGroup(-1949491085)
                    // The page indicator needs more than one document. With one document nothing
                    // is shown. With two or more, targetId is read as the pager that drives it.
                    if (state.documents.size > 1) {
                        PageComposables.pageIndicator(state, (targetId as PagerState) as PageCountPager, composer, 0)
                    }
                    composerImpl.end(false)
                    // The action row is always emitted, with uiState as its dispatcher.
                    PageComposables.actionRow(state, uiState as ActionDispatcher, composer, 0)
                    // Nodes close in the reverse order of opening: the first end(true) closes the
                    // column and the second closes the outer box.
                    composerImpl.end(true)
                    composerImpl.end(true)
                }
            }
            else -> {
                if (changed and 3 == 2 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // This branch handles every layoutMode not matched above. It builds a row on
                    // the surface colour with window inset padding, holding two labeled buttons, a
                    // weighted spacer and an icon button.
                    val fullWidth = androidx.compose.foundation.layout.d_2.b(modifier, 1.0f)
                    val colorsLocal = AppColors.local
                    val composerImpl = composer as ComposerImpl
                    val rowModifier = InsetsModifiers.windowInsetsPadding(
                        androidx.compose.foundation.layout.a_2.m(
                            androidx.compose.foundation.a_2.b(fullWidth, (composerImpl.consume(colorsLocal) as ColorScheme).surface, rectangleShape),
                            8f
                        ),
                        ElevationPadding.padding(composer)
                    )
                    // Row node
                    val rowPolicy = RowLayout.rowMeasurePolicy(Arrangements.START, Alignments.Top, composer, 0)
                    val keyHash = composerImpl.compoundKeyHash
                    val locals = composerImpl.currentCompositionLocalMap()
                    val materialized = ComposedModifiers.materializeModifier(composer, rowModifier)
                    val nodeFactory = NodeSetters.factory
                    if (composerImpl.applier !is Applier<*>) {
                        ComposeNodes.invalidApplier()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposeNodes.updateNode(composer, rowPolicy, NodeSetters.setMeasurePolicy)
                    ComposeNodes.updateNode(composer, locals, NodeSetters.setCompositionLocalMap)
                    val setKeyHash = NodeSetters.setCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        ComposeHelpers.applyCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    ComposeNodes.updateNode(composer, materialized, NodeSetters.setModifier)
                    val firstLabel = StringResolver.stringResource(composer, 2131886206)
                    val firstIcon = PainterResources.painterResource(2131231018, composer, 0)
                    composerImpl.startReplaceGroup(1236846651)
                    // In this branch callback is the dispatcher for all three row buttons.
                    val dispatcher = callback as ActionDispatcher
                    val firstChanged = composerImpl.changed(dispatcher)
                    var firstRemembered = composerImpl.rememberedValue()
                    if (firstChanged || firstRemembered === empty) {
                        // BottomBarAction gets 6 here and 7 for the last button, both with the
                        // same dispatcher. Each is rebuilt only when the dispatcher changes.
                        firstRemembered = BottomBarAction(dispatcher, 6)
                        composerImpl.updateRememberedValue(firstRemembered)
                    }
                    val onFirstClick = firstRemembered as () -> Unit
                    composerImpl.end(false)
                    ActionButton.labeled(firstLabel, null, firstIcon, false, null, null, onFirstClick, composer, 0, 58)
                    val secondLabel = StringResolver.stringResource(composer, 2131887098)
                    val secondIcon = PainterResources.painterResource(2131231095, composer, 0)
                    composerImpl.startReplaceGroup(1236854854)
                    // The second button's launch action captures scope, dispatcher and job, so a
                    // change to any of them rebuilds it. Scope and job are compared by instance
                    // and the dispatcher through changed.
                    val scope = targetId as CoroutineScope
                    val scopeChanged = composerImpl.changedInstance(scope)
                    val job = uiState as CoroutineScopeJob
                    val anyChanged = scopeChanged or composerImpl.changedInstance(job) or composerImpl.changed(dispatcher)
                    var secondRemembered = composerImpl.rememberedValue()
                    if (anyChanged || secondRemembered === empty) {
                        secondRemembered = LaunchAction(scope as ContextScope, dispatcher, job)
                        composerImpl.updateRememberedValue(secondRemembered)
                    }
                    val onSecondClick = secondRemembered as () -> Unit
                    composerImpl.end(false)
                    ActionButton.labeled(secondLabel, null, secondIcon, false, null, null, onSecondClick, composer, 0, 58)
                    // Weighted spacer that pushes the last button to the end of the row
                    if (!(1.0f > 0.0)) {
                        val message = ComposeHelpers.concat("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    Spacers.spacer(composer, LayoutWeightElement(true, 1.0f.coerceAtMost(Float.MAX_VALUE)))
                    val buttonColors = ThemeHelpers.iconButtonColors(composer)
                    val heightModifier = androidx.compose.foundation.layout.d_2.c(modifier, 48f)
                    val centerVertically = Alignments.CenterVertically
                    // VerticalAlignElement is chained after the height modifier, which centres the
                    // icon button vertically within the row.
                    val buttonModifier = heightModifier.then(VerticalAlignElement(centerVertically))
                    composerImpl.startReplaceGroup(1236863321)
                    val thirdChanged = composerImpl.changed(dispatcher)
                    var thirdRemembered = composerImpl.rememberedValue()
                    if (thirdChanged || thirdRemembered === empty) {
                        thirdRemembered = BottomBarAction(dispatcher, 7)
                        composerImpl.updateRememberedValue(thirdRemembered)
                    }
                    val onThirdClick = thirdRemembered as () -> Unit
                    composerImpl.end(false)
                    ActionButton.icon(onThirdClick, buttonModifier, false, buttonColors, IconComposables.content, composer, 24576, 4)
                    // Closes the row node that was opened with startReusableNode above.
                    composerImpl.end(true)
                }
            }
        }
    }
}
