/*
 * Draws one of many screen bodies from a single object: an integer kind picks the body, and three
 * untyped values given at construction supply its inputs. When the object is invoked, it also
 * receives a scope value from the slot it fills. That value may be scaffold padding, a constraints
 * scope, a column scope or an image scope. invoke switches on kind. Short bodies are drawn inline,
 * and longer ones go to private block methods that cast first, second, third and scope to the
 * types that body needs. Click handlers and effects are built as small action objects inside
 * remember, keyed on their inputs, so recomposition reuses them. If a kind is paired with values
 * of the wrong types, the first cast in its branch throws ClassCastException.
 */
package app.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.paging.compose.LazyPagingItems
import app.callbacks.StateCallbacks
import app.support.ActionButton
import app.components.ContentItemCard
import app.components.DelayedContent
import app.components.EmptyScanList
import app.components.ExportOptions
import app.components.ExportPreview
import app.components.LoadingOverlay
import app.components.PageIndicator
import app.components.ScanListSection
import app.components.ScreenTopBar
import app.components.ShortcutCard
import app.components.SwitchRow
import app.components.ValueInput
import app.components.collapsedIcon
import app.components.expandedIcon
import app.components.screenScroll
import app.content.ContentListState
import app.content.HintVisibilityEffect
import app.content.ScrollPositionEffect
import app.content.SheetActions
import app.debug.DebugItemState
import app.debug.ToggleOption
import app.document.DocumentPagesState
import app.document.PageSyncEffect
import app.document.pages.DocumentPageContent
import app.email.EmailFormContents
import app.email.EmailFormState
import app.export.ExportPreviewReady
import app.export.ExportState
import app.formats.FormatOption
import app.formats.OptionCallbacks
import app.home.HomeContent
import app.input.InputListener
import app.layout.InputState
import app.layout.fillRemaining
import app.lists.ContentListItems
import app.mappers.ValueMappers
import app.mvi.ActionDispatcher
import app.pages.PageChangeEffect
import app.pages.PagesState
import app.preview.PreviewState
import app.preview.SignatureGridItems
import app.previewbar.PreviewBarState
import app.result.ResultState
import app.scanlist.InputHandlers
import app.scanlist.ScanListHeaderState
import app.scanlist.ShortcutVisibilityEffect
import app.settings.SettingsActions
import app.settings.SettingsState
import app.ui.common.BannerContent
import app.ui.common.DocumentPagerState
import app.ui.common.LoadingOverlayState
import app.ui.common.LoadingOverlayStates
import app.ui.common.TopBarSpec
import app.ui.menu.MenuCallbacks
import app.ui.menu.MenuContents
import app.ui.menu.MenuOption
import app.viewer.PagerPageContent
import app.welcome.WelcomeLayoutContent
import app.welcome.WelcomeState
import app.widgets.LazyColumnContent
import app.widgets.PreviewBottomBar
import app.widgets.PreviewContent
import app.widgets.PreviewPlaceholder
import app.widgets.ResultContent
import app.widgets.SettingsHeader
import app.widgets.SettingsRow
import app.widgets.SettingsSectionTitle
import app.widgets.SettingsSwitchRow
import app.widgets.SheetOptionRow
import app.widgets.SheetTitle
import app.widgets.secondaryButtonColors
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import com.quarinix.domain.document.objects.SignatureGateway
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/** Composable content blocks; [kind] selects which one is drawn. */
class ComposeBlocks(first: Any?, second: Any?, third: Any?, kind: Int) {
    /**
     * Picks the branch in invoke. Each of 0 through 17 has its own branch, and any other value
     * draws the two-option sheet in the else branch.
     */
    @JvmField
    val kind: Int = kind

    /**
     * Its type depends on kind. For example, kind 2 reads paging items here, kind 5 a ScrollState
     * and kind 7 an optional loading slot.
     */
    @JvmField
    val first: Any? = first

    /**
     * Its type depends on kind. It is often a flow, a header, a pager state or a second callback.
     */
    @JvmField
    val second: Any? = second

    /**
     * In most branches this holds the ActionDispatcher that the branch's action objects send to.
     * In kinds 3, 7, 10 and 15 it holds a callback, an error slot or a label instead.
     */
    @JvmField
    val third: Any? = third

    /**
     * Swaps the last two values so the dispatcher lands in third, where the branches read it.
     */
    constructor(first: Any?, dispatcher: ActionDispatcher, second: Any?, kind: Int) : this(first, second, dispatcher, kind)

    /**
     * Fixes kind at 2, the scan-list branch. Items go to first, the header to second and the
     * dispatcher to third, the order that branch casts them in.
     */
    constructor(dispatcher: ActionDispatcher, items: LazyPagingItems<*>, header: ScanListHeaderState) :
        this(items, header, dispatcher, 2)

    /**
     * As an operator, the object can be called like a composable lambda. scope is that lambda's
     * parameter or receiver, and the branch for kind decides its type.
     */
    @Composable
    operator fun invoke(scope: Any?) {
        when (kind) {
            // Home body, padded by the scaffold insets passed in as scope. It uses first as the
            // home state, second as a flow and third as the dispatcher.
            0 -> {
                val padding = scope as PaddingValues
                HomeContent(
                    first as HomeState,
                    second as Flow<*>,
                    third as ActionDispatcher,
                    Modifier.fillMaxSize().padding(padding),
                )
            }
            // first is an optional Painter, second the label's padding and third the label. A null
            // icon leaves only the label.
            1 -> {
                // Icon above a centered label inside an action button.
                val icon = first as Painter?
                val label = third as String
                Column {
                    val centered = Alignment.CenterHorizontally
                    if (icon != null) {
                        Icon(
                            icon,
                            label,
                            Modifier.height(24.dp).padding(bottom = 4.dp).align(centered),
                            LocalContentColor.current,
                        )
                    }
                    // Labels are capped at two lines and clipped rather than ellipsized. The 11sp
                    // line height keeps two lines of bodySmall short enough for a compact button.
                    Text(
                        label,
                        Modifier.align(centered).padding(second as PaddingValues),
                        color = LocalContentColor.current,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Clip,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodySmall.copy(lineHeight = 11.sp),
                    )
                }
            }
            2 -> {
                val constraints = scope as BoxWithConstraintsScope
                // Uses the user's font scale, not the density. For example, a maxWidth of 400dp at
                // scale 1.0 shows the shortcuts, but the same width at scale 1.15 hides them, and
                // so does 360dp at any scale.
                val fontScale = LocalDensity.current.fontScale
                // Shortcuts only fit on wide screens with a normal font scale.
                val showShortcuts = constraints.maxWidth > 360.dp && fontScale < 1.1f
                val dispatcher = third as ActionDispatcher
                // Relaunched each time showShortcuts flips, so the dispatcher hears about every
                // change in visibility. Because the effect object is remembered on both the
                // dispatcher and the flag, each flip builds a new one carrying the current flag.
                LaunchedEffect(
                    showShortcuts,
                    remember(dispatcher, showShortcuts) { ShortcutVisibilityEffect(dispatcher, showShortcuts, null) },
                )
                Column(Modifier.background(MaterialTheme.colorScheme.surface, RectangleShape)) {
                    ScreenTopBar(TopBarSpec(stringResource(2131886880), true), Modifier.fillMaxWidth(), null)
                    if (showShortcuts) {
                        // IntrinsicSize.Max makes every card as tall as the tallest one.
                        // horizontalScroll lets the three cards run wider than the screen.
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .height(IntrinsicSize.Max)
                                .padding(top = 8.dp, bottom = 16.dp)
                                .horizontalScroll(rememberScrollState()),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The 4dp spacers at both ends, together with the 12dp gaps from
                            // spacedBy, give 16dp before the first card and after the last.
                            Spacer(Modifier.width(4.dp))
                            // Each card takes an icon resource, two string resources and a
                            // ScanListActions built on the same dispatcher. The codes 8, 9 and 10
                            // tell the three cards apart, and each object is remembered on the
                            // dispatcher.
                            ShortcutCard(
                                null,
                                2131231051,
                                2131886882,
                                2131886881,
                                remember(dispatcher) { ScanListActions(dispatcher, 8) },
                            )
                            ShortcutCard(
                                null,
                                2131231052,
                                2131886884,
                                2131886883,
                                remember(dispatcher) { ScanListActions(dispatcher, 9) },
                            )
                            ShortcutCard(
                                null,
                                2131231112,
                                2131886889,
                                2131886888,
                                remember(dispatcher) { ScanListActions(dispatcher, 10) },
                            )
                            Spacer(Modifier.width(4.dp))
                        }
                    }
                    val items = first as LazyPagingItems<*>
                    // With no items, the divider, header and list are all replaced by the
                    // empty-list view, which fills the column.
                    if (items.itemCount > 0) {
                        // A 1dp strip, drawn with a background colour, that separates the
                        // shortcuts from the list header.
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(MaterialTheme.colorScheme.outlineVariant, RectangleShape)
                        )
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            val header = second as ScanListHeaderState
                            // The title and the chevron share one click target, which sends code
                            // 11. Because clickable comes before padding, the 16dp padding counts
                            // as part of the tap area.
                            Row(
                                Modifier
                                    .clickable(onClick = remember(dispatcher) { ScanListActions(dispatcher, 11) })
                                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 4.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                            ) {
                                Text(
                                    header.title,
                                    Modifier.align(Alignment.CenterVertically).padding(end = 8.dp),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.labelLarge,
                                )
                                // The chevron follows header.isExpanded. rememberVectorPainter
                                // turns the chosen ImageVector into a painter for Icon.
                                Icon(
                                    rememberVectorPainter(
                                        if (header.isExpanded) expandedIcon() else collapsedIcon()
                                    ),
                                    header.title,
                                    Modifier.align(Alignment.CenterVertically).size(20.dp),
                                    MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                            // Takes all the width left over, which pushes the layout-toggle icon
                            // to the right edge.
                            Spacer(Modifier.weight(1f, true))
                            // The icon resource depends on isGridMode. The order of modifiers is
                            // clickable, then padding, then size, so the 24dp icon gets a tap area
                            // that includes its 16dp padding, and a tap sends code 12.
                            Icon(
                                painterResource(if (header.isGridMode) 2131231020 else 2131231045),
                                header.title,
                                Modifier
                                    .align(Alignment.CenterVertically)
                                    .clickable(onClick = remember(dispatcher) { ScanListActions(dispatcher, 12) })
                                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 4.dp)
                                    .size(24.dp),
                                MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                        // Gets the same header state as the row above, so the list and the header
                        // stay in step on expansion and grid mode.
                        ScanListSection(header, items, dispatcher)
                    } else {
                        EmptyScanList(Modifier.fillMaxSize())
                    }
                }
            }
            // Progress sheet: a title from first, an optional subtitle from second, a progress bar
            // with no progress value (indeterminate), and a cancel button that calls third.
            3 -> {
                val sheetScope = scope as ColumnScope
                Text(
                    first as String,
                    Modifier.padding(horizontal = 24.dp).padding(top = 16.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium,
                )
                // A null subtitle drops the text and its 16dp bottom gap, so the bar then sits
                // right under the title.
                val subtitle = second as String?
                if (subtitle != null) {
                    Text(
                        subtitle,
                        Modifier.padding(horizontal = 24.dp).padding(top = 4.dp, bottom = 16.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                LinearProgressIndicator(
                    Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(bottom = 8.dp),
                    color = MaterialTheme.colorScheme.primary,
                )
                val onCancel = third as () -> Unit
                // align(CenterHorizontally) exists only inside ColumnScope, which is why the
                // modifier is built with(sheetScope). The cancel lambda is wrapped in
                // MenuCallbacks code 2 and remembered on that lambda.
                TextButton(
                    onClick = remember(onCancel) { MenuCallbacks(2, onCancel) },
                    modifier = with(sheetScope) { Modifier.align(Alignment.CenterHorizontally) }
                        .padding(bottom = 8.dp),
                    content = MenuContents.cancelLabel,
                )
            }
            4 -> {
                val padding = scope as PaddingValues
                Box(Modifier.padding(padding)) {
                    val preview = first as PreviewState
                    val dispatcher = third as ActionDispatcher
                    // Until the preview is ready, only a full-size placeholder is drawn, with no
                    // message or bottom bar.
                    if (preview.isReady) {
                        PreviewContent(preview, dispatcher, second as SharedFlow<*>, null)
                        val message = preview.message
                        if (message != null) {
                            // Drawn after PreviewContent in the same Box, so it floats on top at
                            // the bottom centre. clip comes before background so the 60% alpha
                            // surface fill takes the extraLarge shape. The outer padding is 64dp
                            // horizontal and 20dp vertical, and the inner padding is 16dp by 12dp.
                            Text(
                                message,
                                Modifier
                                    .align(Alignment.BottomCenter)
                                    .padding(64.dp, 20.dp)
                                    .clip(MaterialTheme.shapes.extraLarge)
                                    .background(
                                        MaterialTheme.colorScheme.surface.copy(alpha = 0.6f),
                                        RectangleShape,
                                    )
                                    .padding(16.dp, 12.dp),
                                color = MaterialTheme.colorScheme.onSurface,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.titleSmall,
                            )
                        }
                        val bottomBar: PreviewBarState? = preview.bottomBar
                        // The bottom bar appears only when the preview state carries one. It is
                        // drawn last, so it stacks above the content and the message.
                        if (bottomBar != null) {
                            PreviewBottomBar(bottomBar, dispatcher, null)
                        }
                    } else {
                        PreviewPlaceholder(Modifier.fillMaxSize(), dispatcher)
                    }
                }
            }
            5 -> {
                val padding = scope as PaddingValues
                // Scrolls with a ScrollState supplied in first. The scroll position belongs to
                // whoever created that state, not to this body.
                Column(Modifier.padding(padding).verticalScroll(first as ScrollState)) {
                    val settings = second as SettingsState
                    val dispatcher = third as ActionDispatcher
                    SettingsHeader(
                        settings.header,
                        Modifier.padding(horizontal = 16.dp).padding(top = 16.dp, bottom = 8.dp),
                        dispatcher,
                    )
                    SettingsSectionTitle(stringResource(2131887153))
                    // Each row gets an icon resource, a title, an optional subtitle and a
                    // SettingsActions object. Codes 0 to 7 tell the eight tappable rows apart, and
                    // each object is remembered on the dispatcher.
                    SettingsRow(
                        2131231013,
                        stringResource(2131887149),
                        settings.primaryOptionLabel,
                        null,
                        remember(dispatcher) { SettingsActions(dispatcher, 0) },
                    )
                    SettingsRow(
                        2131231100,
                        stringResource(2131887165),
                        settings.secondaryOptionLabel,
                        null,
                        remember(dispatcher) { SettingsActions(dispatcher, 1) },
                    )
                    // isHighlighted changes only the icon. The title and subtitle of this row stay
                    // the same.
                    val highlightIcon = if (settings.isHighlighted) 2131231061 else 2131231048
                    SettingsRow(
                        highlightIcon,
                        stringResource(2131887170),
                        stringResource(2131887171),
                        null,
                        remember(dispatcher) { SettingsActions(dispatcher, 2) },
                    )
                    // With an account name, the name becomes the title and one subtitle resource
                    // is shown. A null name swaps in a fallback title and a different subtitle
                    // resource.
                    val accountName = settings.accountName
                    val accountTitle = accountName ?: stringResource(2131887163)
                    val accountSubtitle = stringResource(if (accountName != null) 2131887157 else 2131887164)
                    SettingsRow(
                        2131231084,
                        accountTitle,
                        accountSubtitle,
                        null,
                        remember(dispatcher) { SettingsActions(dispatcher, 3) },
                    )
                    SettingsRow(
                        2131231098,
                        stringResource(2131887159),
                        stringResource(2131887160),
                        null,
                        remember(dispatcher) { SettingsActions(dispatcher, 4) },
                    )
                    // The switch position comes from isToggleEnabled. Any change goes out as
                    // SettingsActions code 5, and the switch shows the new value only after the
                    // state changes.
                    SettingsSwitchRow(
                        stringResource(2131887138),
                        stringResource(2131887139),
                        settings.isToggleEnabled,
                        null,
                        remember(dispatcher) { SettingsActions(dispatcher, 5) },
                    )
                    SettingsSectionTitle(stringResource(2131887156))
                    SettingsRow(
                        2131231109,
                        stringResource(2131887158),
                        null,
                        null,
                        remember(dispatcher) { SettingsActions(dispatcher, 6) },
                    )
                    SettingsRow(
                        2131231019,
                        stringResource(2131887172),
                        null,
                        null,
                        remember(dispatcher) { SettingsActions(dispatcher, 7) },
                    )
                    // Gets the delay 5000L and a content object built from the same settings and
                    // dispatcher.
                    DelayedContent(null, null, 5000L, null, SettingsSectionContent(settings, dispatcher, 5))
                }
            }
            // Kinds 6 to 9 and 11 to 17 hand off to private methods that read the same three
            // fields and the same scope.
            6 -> SignatureGridBlock(scope)
            7 -> ImageStateBlock(scope)
            8 -> PagesBlock(scope)
            9 -> ExportBlock(scope)
            // Emits an icon, a 12dp gap and a text with no container of its own, so the caller's
            // layout (for example a Row) arranges them. A null second leaves the icon without a
            // content description.
            10 -> {
                Icon(first as ImageVector, second as String?)
                Spacer(Modifier.width(12.dp))
                Text(third as String)
            }
            11 -> ValueInputBlock(scope)
            12 -> WelcomeBlock(scope)
            13 -> ContentListBlock(scope)
            14 -> EmailFormBlock(scope)
            15 -> DebugItemBlock(scope)
            16 -> DocumentPagerBlock(scope)
            17 -> ResultBlock(scope)
            else -> {
                // Every kind outside 0 to 17 lands here: first is a CoroutineScope, second a
                // SheetState and third the dispatcher.
                Spacer(Modifier.height(12.dp))
                SheetTitle(stringResource(2131886289))
                val coroutineScope = first as CoroutineScope
                val sheetState = second as SheetState
                val dispatcher = third as ActionDispatcher
                // Each option's SheetActions is remembered on all three values, so a new scope,
                // sheet state or dispatcher builds a new handler. Codes 2 and 3 tell the two rows
                // apart.
                SheetOptionRow(
                    MenuOption(
                        painterResource(2131231071),
                        stringResource(2131886287),
                        false,
                        remember(coroutineScope, sheetState, dispatcher) {
                            SheetActions(coroutineScope, sheetState, dispatcher, 2)
                        },
                    )
                )
                SheetOptionRow(
                    MenuOption(
                        painterResource(2131231052),
                        stringResource(2131886288),
                        false,
                        remember(coroutineScope, sheetState, dispatcher) {
                            SheetActions(coroutineScope, sheetState, dispatcher, 3)
                        },
                    )
                )
                // The spacer is exactly as tall as the navigation-bar inset, which keeps the last
                // option above the system bar.
                Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
            }
        }
    }

    /**
     * Grid of signatures inside scaffold padding. first is a State that holds them, second the
     * coroutine scope and third the gateway, and the item content is remembered on all three.
     */
    @Composable
    private fun SignatureGridBlock(scope: Any?) {
        val padding = scope as PaddingValues
        val signatures = first as State<*>
        val coroutineScope = second as CoroutineScope
        val gateway = third as SignatureGateway
        LazyVerticalGrid(
            columns = q0.a_2(),
            modifier = Modifier.fillMaxSize().padding(padding),
            content = remember(signatures, coroutineScope, gateway) {
                SignatureGridItems(signatures as MutableState<*>, coroutineScope, gateway, 3)
            },
        )
    }

    /**
     * Content slot for a coil subcompose image. It reads the painter's current state and runs the
     * matching custom slot (loading from first, success from second, error from third) when one
     * was given; otherwise it draws the default image content.
     */
    @Composable
    private fun ImageStateBlock(scope: Any?) {
        val imageScope = scope as SubcomposeAsyncImageScope
        val state = imageScope.painter.state
        // Starts true and is cleared only after a custom slot runs, so each state draws exactly
        // one of the custom slot or the default. Empty, and any state whose slot is null, falls
        // through to the default.
        var showDefault = true
        when (state) {
            is AsyncImagePainter.State.Loading -> {
                val loading =
                    first as (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit)?
                if (loading != null) {
                    imageScope.loading(state)
                    showDefault = false
                }
            }
            is AsyncImagePainter.State.Success -> {
                val success =
                    second as (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit)?
                if (success != null) {
                    imageScope.success(state)
                    showDefault = false
                }
            }
            is AsyncImagePainter.State.Error -> {
                val error =
                    third as (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit)?
                if (error != null) {
                    imageScope.error(state)
                    showDefault = false
                }
            }
            is AsyncImagePainter.State.Empty -> {}
        }
        if (showDefault) {
            imageScope.SubcomposeAsyncImageContent()
        }
    }

    @Composable
    private fun PagesBlock(scope: Any?) {
        val padding = scope as PaddingValues
        Column(Modifier.padding(padding).fillMaxSize()) {
            val pagesState = first as PagesState
            val title = pagesState.title
            // Shown only for a non-null title. Padding before the background sets the outer
            // margin, and padding after it sets the inner margin of the pill.
            if (title != null) {
                Text(
                    pagesState.title,
                    Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 8.dp, bottom = 4.dp)
                        .background(MaterialTheme.colorScheme.surfaceBright, MaterialTheme.shapes.small)
                        .padding(16.dp, 4.dp),
                    style = MaterialTheme.typography.labelLarge,
                )
            }
            val pagerState = second as PagerState
            val dispatcher = third as ActionDispatcher
            // Restarts only when the pagerState object changes. A new effect object remembered for
            // a changed dispatcher is not the one running until the pager state changes too.
            LaunchedEffect(
                pagerState,
                remember(pagerState, dispatcher) { PageChangeEffect(pagerState, dispatcher, null) },
            )
            Box(fillRemaining(Modifier)) {
                // When there is more than one page, 36dp of horizontal content padding lets the
                // neighbouring pages show at the edges; a single page gets 10dp. For example, a
                // pageCount of 3 gives 36dp on each side.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = if (pagerState.pageCount > 1) 36.dp else 10.dp),
                    pageContent = PagerPageContent(pagerState, pagesState, dispatcher, 1),
                )
                // Drawn after the pager in the same Box, so the indicator sits over the pages at
                // the bottom centre.
                PageIndicator(pagesState, dispatcher, Modifier.align(Alignment.BottomCenter))
            }
        }
    }

    @Composable
    private fun ExportBlock(scope: Any?) {
        val paddings = scope as PaddingValues
        val state = first as ExportState
        val scrollState = second as ScrollState
        // With a ready preview, the pages sit above the options, split by a 4dp outline bar, and
        // each part gets its height from fillRemaining. Without one, the options alone fill the
        // padded area.
        if (state.preview is ExportPreviewReady) {
            Column(Modifier.padding(paddings)) {
                ExportPreview((state.preview as ExportPreviewReady).pages, fillRemaining(Modifier.fillMaxWidth()))
                Spacer(
                    Modifier
                        .height(4.dp)
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.outline, RectangleShape)
                )
                ExportOptions(state, scrollState, fillRemaining(Modifier.fillMaxWidth()))
            }
        } else {
            ExportOptions(state, scrollState, Modifier.fillMaxSize().padding(paddings))
        }
        // Loading takes priority over an error. For example, isLoading true together with an error
        // message shows the loading overlay. An error overlay is built only when loading is false
        // and the message is non-null and non-empty, and anything else gives a hidden overlay.
        val loadingMessage = stringResource(2131887211)
        val overlay = if (state.isLoading) {
            LoadingOverlayState(isVisible = true, isLoading = true, message = loadingMessage)
        } else {
            val errorMessage = state.errorMessage
            if (errorMessage != null && errorMessage.length != 0) {
                LoadingOverlayStates.forError(errorMessage, true)
            } else {
                LoadingOverlayState(isVisible = false)
            }
        }
        val dispatcher = third as ActionDispatcher
        // The overlay sits inside the scaffold padding plus 20dp by 24dp. Dismissing it sends
        // SettingsActions code 25.
        LoadingOverlay(
            overlay,
            Modifier.fillMaxSize().padding(paddings).padding(20.dp, 24.dp),
            onDismiss = remember(dispatcher) { SettingsActions(dispatcher, 25) },
        )
    }

    @Composable
    private fun ValueInputBlock(scope: Any?) {
        // Padding comes from first here; scope is not read.
        val modifier = Modifier.fillMaxSize().padding(first as PaddingValues)
        // Starts from the first FormatOption's key. first() throws NoSuchElementException if
        // options is empty.
        val initialKey = FormatOption.options.first().key
        // These mappers are remembered with no keys, so each is built once for as long as this
        // block stays in composition. Codes 26 and 27 select the two mappers.
        val formatValue = remember { ValueMappers(26) }
        val parseValue = remember { ValueMappers(27) }
        val listener = third as InputListener
        // Rebuilt only when the listener changes, so ValueInput keeps the same change callback
        // across recompositions.
        val onValueChange = remember(listener) { StateCallbacks(listener, 9) }
        ValueInput(
            second as InputState,
            initialKey,
            modifier,
            formatValue = formatValue,
            parseValue = parseValue,
            onValueChange = onValueChange,
        )
    }

    @Composable
    private fun WelcomeBlock(scope: Any?) {
        val constraints = scope as BoxWithConstraintsScope
        // Two thresholds on the available height. At 700dp, compactHeight is false and shortHeight
        // is true, so spacing is 32dp. At 600dp both are true and spacing drops to 16dp.
        val compactHeight = constraints.maxHeight < 680.dp
        val shortHeight = constraints.maxHeight < 750.dp
        val spacing = if (compactHeight) 16.dp else 32.dp
        val state = first as WelcomeState
        // Draws nothing while loading or when an error is set. The layout appears only once
        // loading ends with no error.
        if (!state.isLoading && state.error == null) {
            val onDone = second as () -> Unit
            val dispatcher = third as ActionDispatcher
            ConstraintLayout(Modifier.padding(horizontal = 32.dp).fillMaxSize()) {
                WelcomeLayoutContent(state, dispatcher, shortHeight, spacing, compactHeight, onDone)
            }
        }
    }

    @Composable
    private fun ContentListBlock(scope: Any?) {
        val paddings = scope as PaddingValues
        // firstHeight is written from the Box's onSizeChanged through StateCallbacks code 10.
        // secondHeight is passed to the list items and to the scroll effect, and it is also a key
        // of that effect. scrolled is shared by the banner derivation and the list items.
        val firstHeight = remember { mutableIntStateOf(0) }
        val secondHeight = remember { mutableIntStateOf(0) }
        val scrolled = remember { mutableStateOf(false) }
        val listState = first as LazyListState
        val isScrolling = listState.isScrollInProgress
        val scrolledValue = scrolled.value
        // Rebuilt whenever scrolling starts or stops, or when scrolled flips. derivedStateOf then
        // recomputes from listState and scrolled through ScrollHintDerivations code 22.
        val showBanner = remember(isScrolling, scrolledValue) {
            derivedStateOf(ScrollHintDerivations(listState, 22, scrolled))
        }
        // The banner animation reads this flag, not showBanner directly. HintVisibilityEffect gets
        // both states and is relaunched each time showBanner's value changes.
        val bannerVisible = remember { mutableStateOf(false) }
        val showBannerValue = showBanner.value
        LaunchedEffect(showBannerValue, remember(showBanner) { HintVisibilityEffect(bannerVisible, showBanner, null) })
        val dispatcher = third as ActionDispatcher
        val contentState = second as ContentListState
        // Relaunched when secondHeight changes or when either scroll edge flips. For example,
        // reaching the end of the list turns canScrollForward false and starts the effect again.
        LaunchedEffect(
            secondHeight.intValue,
            listState.canScrollBackward,
            listState.canScrollForward,
            remember(dispatcher, listState, contentState) {
                ScrollPositionEffect(dispatcher, listState, contentState, secondHeight, null)
            },
        )
        Box(
            Modifier
                .fillMaxSize()
                .padding(paddings)
                .onSizeChanged(remember { StateCallbacks(firstHeight, 10) })
        ) {
            // Two or more items go in the lazy list. Exactly one is drawn as a single centred
            // card, not a list, and zero items leave only the banner layer.
            if (contentState.items.size > 1) {
                LazyColumnContent(
                    Modifier.fillMaxSize(),
                    listState,
                    content = remember(contentState, dispatcher) {
                        ContentListItems(contentState, dispatcher, firstHeight, secondHeight, scrolled)
                    },
                )
            } else {
                val item = contentState.items.firstOrNull()
                if (item != null) {
                    ContentItemCard(
                        item,
                        Modifier.padding(8.dp).fillMaxWidth().align(Alignment.Center),
                        false,
                        dispatcher,
                    )
                }
            }
            // Needs both a banner in the state and the visibility flag. It slides and fades in
            // from the top centre and reverses the same way when hidden.
            val showBannerNow = contentState.banner != null && bannerVisible.value
            AnimatedVisibility(
                showBannerNow,
                Modifier.align(Alignment.TopCenter),
                slideInVertically() + fadeIn(),
                slideOutVertically() + fadeOut(),
                content = BannerContent(contentState, 6),
            )
        }
    }

    @Composable
    private fun EmailFormBlock(scope: Any?) {
        val innerPadding = scope as PaddingValues
        Column(
            Modifier.padding(horizontal = 24.dp).padding(innerPadding).fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val state = first as EmailFormState
            // The heading resource depends on isUpdate. The explanatory text below it is the same
            // in both cases.
            Text(
                stringResource(if (state.isUpdate) 2131886230 else 2131886229),
                Modifier.fillMaxWidth().padding(top = 36.dp),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.headlineLarge,
            )
            Text(
                stringResource(2131886221),
                Modifier.fillMaxWidth().padding(top = 16.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodyLarge,
            )
            val errorMessage = state.errorMessage
            val dispatcher = third as ActionDispatcher
            // The value comes from state.input. Edits go to the dispatcher through InputHandlers
            // code 11, so the field changes only once the state does. The FocusRequester in second
            // lets the caller move focus here, and the error look is on whenever errorMessage is
            // non-null.
            OutlinedTextField(
                state.input.value,
                remember(dispatcher) { InputHandlers(dispatcher, 11) },
                Modifier.padding(top = 40.dp).fillMaxWidth().focusRequester(second as FocusRequester),
                textStyle = MaterialTheme.typography.bodyLarge,
                label = EmailFormContents.label,
                isError = errorMessage != null,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
                singleLine = true,
            )
            // The error text appears only for a non-null message. It sits under the field with
            // 16dp side insets, in the error colour.
            if (errorMessage != null) {
                Text(
                    state.errorMessage,
                    Modifier.align(Alignment.Start).padding(start = 16.dp, top = 4.dp, end = 16.dp),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Takes the height left over, keeping the heading, text and field at the top of the
            // column.
            Spacer(fillRemaining(Modifier))
        }
    }

    @Composable
    private fun DebugItemBlock(scope: Any?) {
        val padding = scope as PaddingValues
        // Scaffold padding first, then fillMaxSize, then 16dp. Padding placed before the scroll
        // modifier stays fixed, while the 16dp after it moves with the content.
        Column(
            Modifier
                .padding(padding)
                .fillMaxSize()
                .padding(16.dp)
                .screenScroll()
                .padding(16.dp)
        ) {
            val details = first as DebugItemState
            val title = details.title
            // A null title or subtitle becomes empty text, so both rows are always laid out.
            Text(
                title ?: "",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium,
            )
            val subtitle = details.subtitle
            Text(
                subtitle ?: "",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium,
            )
            // second takes one Any? argument. The three buttons each wrap it in OptionCallbacks
            // with codes 3, 4 and 5, remembered on the callback, and each button has a description
            // text under it.
            val onOptionSelected = second as (Any?) -> Unit
            HorizontalDivider(Modifier.padding(vertical = 4.dp))
            ActionButton(
                stringResource(2131886194),
                Modifier.padding(vertical = 4.dp),
                colors = secondaryButtonColors(),
                onClick = remember(onOptionSelected) { OptionCallbacks(onOptionSelected, 3) },
            )
            Text(stringResource(2131886195), style = MaterialTheme.typography.bodySmall)
            HorizontalDivider(Modifier.padding(vertical = 4.dp))
            ActionButton(
                stringResource(2131886192),
                Modifier.padding(vertical = 4.dp),
                colors = secondaryButtonColors(),
                onClick = remember(onOptionSelected) { OptionCallbacks(onOptionSelected, 4) },
            )
            Text(stringResource(2131886193), style = MaterialTheme.typography.bodySmall)
            HorizontalDivider(Modifier.padding(vertical = 4.dp))
            ActionButton(
                stringResource(2131886196),
                Modifier.padding(vertical = 4.dp),
                colors = secondaryButtonColors(),
                onClick = remember(onOptionSelected) { OptionCallbacks(onOptionSelected, 5) },
            )
            Text(stringResource(2131886197), style = MaterialTheme.typography.bodySmall)
            val option = details.option
            // Only a ToggleOption gets a switch, and a null isChecked shows it off. Toggling calls
            // third through MenuCallbacks code 9. Any other option type shows a line with
            // details.type.
            if (option is ToggleOption) {
                val isChecked = option.isChecked ?: false
                val onToggle = third as () -> Unit
                SwitchRow("", remember(onToggle) { MenuCallbacks(9, onToggle) }, isChecked)
            } else {
                Text("Type not supported yet " + details.type, style = MaterialTheme.typography.bodySmall)
            }
        }
    }

    @Composable
    private fun DocumentPagerBlock(scope: Any?) {
        val padding = scope as PaddingValues
        val pagerState = first as DocumentPagerState
        val dispatcher = third as ActionDispatcher
        // Restarts only when pagerState changes, as with the page-change effect in PagesBlock.
        LaunchedEffect(pagerState, remember(pagerState, dispatcher) { PageSyncEffect(pagerState, dispatcher, null) })
        val pages = second as DocumentPagesState
        // Uses the same rule of 36dp or 10dp content padding, by page count, as PagesBlock.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.padding(padding),
            contentPadding = PaddingValues(horizontal = if (pagerState.pageCount > 1) 36.dp else 10.dp),
            key = remember(pages) { StateCallbacks(pages, 13) },
            pageContent = DocumentPageContent(pages, 1, pagerState),
        )
    }

    @Composable
    private fun ResultBlock(scope: Any?) {
        val padding = scope as PaddingValues
        Box(Modifier.padding(padding)) {
            // Arguments are passed as first, third, second: the result state, the dispatcher, then
            // the shared flow, which is the order ResultContent takes them in.
            ResultContent(first as ResultState, third as ActionDispatcher, second as SharedFlow<*>, null)
        }
    }
}
