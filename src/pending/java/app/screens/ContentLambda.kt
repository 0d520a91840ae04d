/*
 * Renders one of several composable bodies per call, chosen by switchIndex. invoke branches on
 * that index and casts the untyped owner and callback fields to the types that branch needs. It
 * then emits an app bar title, a sorting sheet, a theme sheet, a paged list, a secondary button,
 * an environment picker, a grid, a filter sheet, a highlight modifier, a panel view or a promo
 * sheet. Most branches first test the changed flags and take a skip path when the test passes.
 * Each click lambda built here is read back from the composer and rebuilt only when a change check
 * on what it captures is true or the read returns the M0.n_2.a marker. Branch 10 alone returns a
 * modifier; every other branch returns Unit, and any index outside 0 to 11 falls through to the
 * promo sheet.
 */
package app.screens

import J0.J
import J0.L1_2
import J0.M1_2
import J0.b3_2
import J0.i3_2
import J0.j3_2
import J0.n0_2
import R6.N2_2
import R6.N_2
import R6.v3_2
import R6.x3_2
import S6.P_2
import S6.T5_2
import S6.V_2
import S6.Y5_2
import S6.a5_2
import S6.v7_2
import actions.DocumentAction
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.VerticalAlignElement
import buttons.ButtonState
import callbacks.EventAction
import com.quarinix.domain.common.AccentThemeSetting
import com.quarinix.domain.common.DocumentSortingType
import com.quarinix.domain.common.ThemeSetting
import com.quarinix.domain.document.page.PageFilter
import com.quarinix.scanner.data.network.ServerEnvironment
import components.Appbar
import components.Buttons
import components.EnvironmentPicker
import components.Switches
import content.ContentModel
import details.DetailsState
import events.EventHandler
import f1.X
import filters.FilterAction
import filters.FilterState
import grid.GridState
import handlers.ItemHandler
import highlight.PrimaryHighlight
import highlight.SecondaryHighlight
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import lists.ListComposables
import lists.ListEffect
import lists.ListState
import menu.MenuActions
import menu.MenuEntry
import o0.D0_2
import o0.m0_2
import o0.r0_2
import o0.t0_2
import panels.PanelAction
import panels.PanelState
import settings.SettingsActions
import sorting.SortingState
import theme.AccentAction
import theme.ThemeAction
import widgets.HighlightState
import widgets.OptionItems
import widgets.PanelView
import widgets.SheetItems

/**
 * Composable lambda bodies shared in one class; [switchIndex] selects which body runs.
 */
class ContentLambda(
    val owner: Any?,
    val switchIndex: Int,
    val callback: Any?,
) : xg.l_2<Any?, Any?, Any?, Any?> {

    /**
     * Body of branch 11, kept in its own method: it casts owner to PanelState and passes its
     * panel, callback as EventHandler and a modifier to PanelView.content. The modifier is built
     * inside-out from Y0.m_2.a: first a_2.b with field F of the J.a value and X.a, then D0_2.a
     * with T5_2.a(composer), then d_2.b with 1.0f. The changed flags are cast but never tested, so
     * this body has no skip path.
     */
    private fun renderVisibleContent(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any {
        // The scope is only cast and never used afterwards, so a caller passing another scope type
        // fails here with ClassCastException.
        scopeArg as e0.v_2
        val composer = composerArg as M0.o_2
        (changedArg as Number).toInt()
        val panel = (owner as PanelState).panel
        val base = Y0.m_2.a
        val colorScheme = J.a
        val modifier = androidx.compose.foundation.layout.d_2.b(
            D0_2.a(
                androidx.compose.foundation.a_2.b(
                    base,
                    ((composer as M0.t_2).l(colorScheme) as J0.H_2).F,
                    X.a,
                ),
                T5_2.a(composer),
            ),
            1.0f,
        )
        PanelView.content(panel, callback as EventHandler, modifier, composer, 0)
        return Unit
    }

    /**
     * Every branch reads its arguments and the owner and callback fields through casts, so the
     * caller must pair each index with matching types or the cast throws. For example, index 1
     * needs a SortingState owner and a MenuActions callback, while the fallback branch needs a
     * MenuActions owner and a PromoContent callback.
     */
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (switchIndex) {
            // App bar title: owner must be a TitledState and callback an EventHandler. The title
            // is placed with the scope's a(...) call and made clickable with
            // TitleClickAction(handler, 2).
            0 -> {
                val appbarScope = scopeArg as t0_2
                val composer = composerArg as M0.o_2
                val changed = (changedArg as Number).toInt()
                // When both bits of mask 6 are clear, the scope is checked through g and bit 4 or
                // bit 2 is added. Example: changed = 16 gives 16 and 6 = 0. If g returns false,
                // dirty = 18, and 18 and 0x13 = 18, so the skip test can pass. If g returns true,
                // dirty = 20, 20 and 0x13 = 16, and the title is rendered.
                val dirty = if ((changed and 6) == 0) {
                    changed or (if ((composer as M0.t_2).g(appbarScope)) 4 else 2)
                } else {
                    changed
                }
                // Skip when nothing relevant changed.
                if ((dirty and 0x13) == 18 && (composer as M0.t_2).z()) {
                    (composer as M0.t_2).O()
                } else {
                    val title = (owner as TitledState).header.title
                    // The modifier depends on the scope, which is why this branch folds the scope
                    // into the dirty flags; branch 7 ignores its scope and does not.
                    val modifier = appbarScope.a(Y0.m_2.a, Y0.b_2.w)
                    val composerImpl = composer as M0.t_2
                    // Every U(key) call in this class is matched by a later q call, here the
                    // q(false) right after the lambda is read, so keep each pair together when
                    // moving code.
                    composerImpl.U(74887028)
                    val handler = callback as EventHandler
                    val handlerChanged = composerImpl.g(handler)
                    var onClick = composerImpl.J()
                    // The stored lambda is reused unless g reports true for handler or J()
                    // returned the M0.n_2.a marker; in either case a new TitleClickAction is built
                    // and written back through e0.
                    if (handlerChanged || onClick == M0.n_2.a) {
                        onClick = TitleClickAction(handler, 2)
                        composerImpl.e0(onClick)
                    }
                    val onTitleClick = onClick as Function0<Unit>
                    composerImpl.q(false)
                    Appbar.title(
                        title,
                        androidx.compose.foundation.a_2.d(7, modifier, null, onTitleClick, false),
                        composerImpl,
                        0,
                    )
                }
                return Unit
            }

            // Sorting sheet: a header, then three rows for Name, DateOpened and DateCreated whose
            // clicks call DocumentAction with indices 0, 1 and 2 on the MenuActions callback.
            1 -> {
                scopeArg as o0.z_2
                val composer = composerArg as M0.o_2
                val changed = (changedArg as Number).toInt()
                // This branch tests changed without folding in the scope, which it only casts.
                // Example: changed = 16 gives 16 and 0x11 = 16, so rendering is skipped when z()
                // returns true. Changed = 17 gives 17, so the sheet is rendered.
                if ((changed and 0x11) == 16 && (composer as M0.t_2).z()) {
                    (composer as M0.t_2).O()
                } else {
                    val state = owner as SortingState
                    // The direction icon is chosen once from state.ascending, v3_2.b() when true
                    // and x3_2.a() otherwise, and is shared by all three rows.
                    var directionIcon: k1.c_2? = l1.a_2.h(if (state.ascending) v3_2.b() else x3_2.a(), composer)
                    val title = N_2.c(composer, 2131887186)
                    val base = Y0.m_2.a
                    // The 8f value is the horizontal inset reused for the header and for every row
                    // modifier through a_2.o(base, horizontal, 0.0f, 2).
                    val horizontal = 8f
                    SheetItems.header(
                        title,
                        androidx.compose.foundation.layout.a_2.q(
                            androidx.compose.foundation.layout.a_2.o(base, horizontal, 0.0f, 2),
                            0.0f, 0.0f, 0.0f, 2f, 7,
                        ),
                        composer,
                        48,
                        0,
                    )
                    val nameModifier = androidx.compose.foundation.layout.a_2.o(base, horizontal, 0.0f, 2)
                    val nameLabel = N_2.c(composer, 2131887189)
                    val type = DocumentSortingType.Name
                    // sortingType is cast to DocumentSortingType; if it equals none of the three
                    // constants, every row gets the fallback icon.
                    val sortingType = state.sortingType as DocumentSortingType
                    // Only the active sorting option shows the direction icon.
                    var nameIcon: k1.c_2? = if (sortingType == type) directionIcon else null
                    if (nameIcon == null) {
                        // A row that is not the active sort gets an icon built from f1.x_2.i
                        // instead, so this row's MenuEntry never receives a null icon.
                        nameIcon = k1.b_2(f1.x_2.i)
                    }
                    val composerImpl = composer as M0.t_2
                    composerImpl.U(-586697997)
                    val actions = callback as MenuActions
                    // MenuActions is checked with i, not g as in the EventHandler branches; the
                    // lambda is rebuilt only when that check is true or J() returns the marker.
                    val nameChanged = composerImpl.i(actions)
                    var onName = composerImpl.J()
                    val empty = M0.n_2.a
                    if (nameChanged || onName == empty) {
                        onName = DocumentAction(actions, 0)
                        composerImpl.e0(onName)
                    }
                    val onNameClick = onName as Function0<Unit>
                    composerImpl.q(false)
                    SheetItems.item(MenuEntry(nameIcon, nameLabel, false, onNameClick), nameModifier, 0L, composerImpl, 48, 4)

                    val openedModifier = androidx.compose.foundation.layout.a_2.o(base, horizontal, 0.0f, 2)
                    val openedLabel = N_2.c(composerImpl, 2131887188)
                    // Same pattern for DateOpened, with its own group key and DocumentAction index
                    // 1.
                    var openedIcon: k1.c_2? = if (sortingType == DocumentSortingType.DateOpened) directionIcon else null
                    if (openedIcon == null) {
                        openedIcon = k1.b_2(f1.x_2.i)
                    }
                    composerImpl.U(-586683047)
                    val openedChanged = composerImpl.i(actions)
                    var onOpened = composerImpl.J()
                    if (openedChanged || onOpened == empty) {
                        onOpened = DocumentAction(actions, 1)
                        composerImpl.e0(onOpened)
                    }
                    val onOpenedClick = onOpened as Function0<Unit>
                    composerImpl.q(false)
                    SheetItems.item(MenuEntry(openedIcon, openedLabel, false, onOpenedClick), openedModifier, 0L, composerImpl, 48, 4)

                    val createdModifier = androidx.compose.foundation.layout.a_2.o(base, horizontal, 0.0f, 2)
                    val createdLabel = N_2.c(composerImpl, 2131887187)
                    // directionIcon itself is cleared for the last row instead of being copied, so
                    // the DateCreated row keeps the shared icon only when it is the active sort.
                    // The two earlier rows have already read the icon, so clearing it here does
                    // not change them.
                    if (sortingType != DocumentSortingType.DateCreated) {
                        directionIcon = null
                    }
                    if (directionIcon == null) {
                        directionIcon = k1.b_2(f1.x_2.i)
                    }
                    composerImpl.U(-586667846)
                    val createdChanged = composerImpl.i(actions)
                    var onCreated = composerImpl.J()
                    if (createdChanged || onCreated == empty) {
                        onCreated = DocumentAction(actions, 2)
                        composerImpl.e0(onCreated)
                    }
                    val onCreatedClick = onCreated as Function0<Unit>
                    composerImpl.q(false)
                    SheetItems.item(MenuEntry(directionIcon, createdLabel, false, onCreatedClick), createdModifier, 0L, composerImpl, 48, 4)
                }
                return Unit
            }

            // Theme sheet: owner is an optional Pair whose first is a ThemeSetting and whose
            // second is an AccentThemeSetting. The accent row appears only when the second is
            // non-null, and three radio options for AUTO, OFF and ON always follow.
            2 -> {
                scopeArg as o0.z_2
                val composer = composerArg as M0.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as M0.t_2).z()) {
                    (composer as M0.t_2).O()
                } else {
                    val title = N_2.c(composer, 2131887149)
                    val base = Y0.m_2.a
                    SheetItems.header(
                        title,
                        androidx.compose.foundation.layout.a_2.q(
                            androidx.compose.foundation.layout.a_2.o(base, 8f, 0.0f, 2),
                            0.0f, 0.0f, 0.0f, 2f, 7,
                        ),
                        composer,
                        48,
                        0,
                    )
                    val composerImpl = composer as M0.t_2
                    composerImpl.U(-403045576)
                    val settings = owner as Pair<*, *>?
                    val accent = if (settings != null) settings.second as AccentThemeSetting? else null
                    val empty = M0.n_2.a
                    val handler = callback as EventHandler
                    // When accent is null, the whole row and its inner U(-403042943) group are
                    // skipped, while the outer U(-403045576) is still closed by the q(false) after
                    // this block.
                    if (accent != null) {
                        composerImpl.U(-403042943)
                        val rowChanged = composerImpl.g(handler)
                        var onRow = composerImpl.J()
                        if (rowChanged || onRow == empty) {
                            // The row and the switch each get their own lambda, built from
                            // AccentAction indices 12 and 13 respectively, both over the handler
                            // cast to SettingsActions.
                            onRow = AccentAction(handler as SettingsActions, 12)
                            composerImpl.e0(onRow)
                        }
                        val onRowClick = onRow as Function0<Unit>
                        composerImpl.q(false)
                        // The row modifier stacks, innermost first, the clickable a_2.d on base,
                        // then d_2.c with 56f, then a_2.o with 24f.
                        val rowModifier = androidx.compose.foundation.layout.a_2.o(
                            androidx.compose.foundation.layout.d_2.c(
                                androidx.compose.foundation.a_2.d(7, base, null, onRowClick, false),
                                56f,
                            ),
                            24f,
                            0.0f,
                            2,
                        )
                        val rowPolicy = r0_2.b(o0.m_2.a, Y0.b_2.v, composerImpl, 0)
                        val hash = composerImpl.P
                        val locals = composerImpl.n()
                        val materialized = Y0.a_2.d(composerImpl, rowModifier)
                        val factory = x1.j_2.b
                        // Inline layout node: create or reuse it, then apply policy, locals and modifier.
                        if (composerImpl.a !is M0.f_2) {
                            M0.e_2.N()
                        }
                        composerImpl.Y()
                        if (composerImpl.O) {
                            composerImpl.m(factory)
                        } else {
                            composerImpl.h0()
                        }
                        M0.e_2.Z(composerImpl, rowPolicy, x1.j_2.f)
                        M0.e_2.Z(composerImpl, locals, x1.j_2.e)
                        val setHash = x1.j_2.g
                        // The value under setHash is reapplied when O is true or when J() differs
                        // from the current hash P; otherwise the call is skipped.
                        if (composerImpl.O || composerImpl.J() != hash) {
                            unnamed.a_2.v(hash, composerImpl, hash, setHash)
                        }
                        // The materialized modifier is applied last, after policy, locals and
                        // hash, in the same order that branches 5 and 9 use for their inline
                        // nodes.
                        M0.e_2.Z(composerImpl, materialized, x1.j_2.d)
                        val accentLabel = N_2.c(composerImpl, 2131887137)
                        // Text colour comes from field s of the J.a value and text style from
                        // field m of the j3_2.a value, both read through composerImpl.l.
                        val textColor = (composerImpl.l(J.a) as J0.H_2).s
                        val textStyle = (composerImpl.l(j3_2.a) as i3_2).m
                        val alignment = Y0.b_2.w
                        val aligned: Y0.p_2 = VerticalAlignElement(alignment)
                        if (!(1.0f > 0.0)) {
                            val message = unnamed.a_2.q("invalid weight ", 1.0f, "; must be greater than zero")
                            throw IllegalArgumentException(message.toString())
                        }
                        // The label gets a LayoutWeightElement with fill true and weight 1.0f
                        // passed through Dg.k.c, chained after the same Y0.b_2.w alignment that
                        // the switch uses.
                        b3_2.b(
                            accentLabel,
                            aligned.s0(LayoutWeightElement(true, Dg.k.c(1.0f, Float.MAX_VALUE))),
                            textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            textStyle, composerImpl, 0, 0, 65528,
                        )
                        val switchLabel = N_2.c(composerImpl, 2131887137)
                        // settings!! cannot fail here, because accent is only non-null when
                        // settings is non-null.
                        val accentOn = settings!!.second == AccentThemeSetting.ON
                        val element = VerticalAlignElement(alignment)
                        composerImpl.U(1766854496)
                        val switchChanged = composerImpl.g(handler)
                        var onSwitch = composerImpl.J()
                        if (switchChanged || onSwitch == empty) {
                            onSwitch = AccentAction(handler as SettingsActions, 13)
                            composerImpl.e0(onSwitch)
                        }
                        val onSwitchClick = onSwitch as Function0<Unit>
                        composerImpl.q(false)
                        // accentOn is true only when the second value equals
                        // AccentThemeSetting.ON; any other value shows the switch off. The label
                        // uses the same resource id as the text beside it.
                        Switches.row(switchLabel, onSwitchClick, accentOn, element, composerImpl, 0, 0)
                        // q(true) follows the row's children and matches the Y() call of this
                        // inline row; the q(false) after the if block belongs to the outer U call.
                        composerImpl.q(true)
                    }
                    composerImpl.q(false)

                    val autoLabel = N_2.c(composerImpl, 2131887152)
                    // When settings is null, this compares null with AUTO and yields false, so no
                    // radio option is selected.
                    val autoSelected = (if (settings != null) settings.first as ThemeSetting? else null) == ThemeSetting.AUTO
                    composerImpl.U(-403005123)
                    // ThemeAction captures settings, so its lambda is rebuilt when either handler
                    // or settings checks true. The non-short-circuit or runs both checks every
                    // time.
                    val autoChanged = composerImpl.g(handler) or composerImpl.g(settings)
                    var onAuto = composerImpl.J()
                    if (autoChanged || onAuto == empty) {
                        // Keep these indices aligned with the option they sit under: 0 for AUTO, 1
                        // for OFF and 2 for ON.
                        onAuto = ThemeAction(handler as SettingsActions, settings, 0)
                        composerImpl.e0(onAuto)
                    }
                    val onAutoClick = onAuto as Function0<Unit>
                    composerImpl.q(false)
                    // Radio entries pass a null icon, unlike the sheet items in branches 1 and 9.
                    OptionItems.radio(MenuEntry(null, autoLabel, autoSelected, onAutoClick), null, composerImpl, 0)

                    val offLabel = N_2.c(composerImpl, 2131887151)
                    val offSelected = (if (settings != null) settings.first as ThemeSetting? else null) == ThemeSetting.OFF
                    composerImpl.U(-402993508)
                    val offChanged = composerImpl.g(handler) or composerImpl.g(settings)
                    var onOff = composerImpl.J()
                    if (offChanged || onOff == empty) {
                        onOff = ThemeAction(handler as SettingsActions, settings, 1)
                        composerImpl.e0(onOff)
                    }
                    val onOffClick = onOff as Function0<Unit>
                    composerImpl.q(false)
                    OptionItems.radio(MenuEntry(null, offLabel, offSelected, onOffClick), null, composerImpl, 0)

                    val onLabel = N_2.c(composerImpl, 2131887150)
                    val onSelected = (if (settings != null) settings.first as ThemeSetting? else null) == ThemeSetting.ON
                    composerImpl.U(-402981989)
                    val onChanged = composerImpl.g(handler) or composerImpl.g(settings)
                    var onOn = composerImpl.J()
                    if (onChanged || onOn == empty) {
                        onOn = ThemeAction(handler as SettingsActions, settings, 2)
                        composerImpl.e0(onOn)
                    }
                    val onOnClick = onOn as Function0<Unit>
                    composerImpl.q(false)
                    OptionItems.radio(MenuEntry(null, onLabel, onSelected, onOnClick), null, composerImpl, 0)
                }
                return Unit
            }

            // Paged list: owner is a ListState and callback a t0.E_2. An effect keyed on state.key
            // runs a ListEffect, then Y5_2.a renders with ListComposables.content as its item
            // content inside the padding value.
            3 -> {
                val padding = scopeArg as m0_2
                val composer = composerArg as M0.o_2
                val changed = (changedArg as Number).toInt()
                // The padding value is folded into the dirty flags because it builds listModifier
                // below.
                val dirty = if ((changed and 6) == 0) {
                    changed or (if ((composer as M0.t_2).g(padding)) 4 else 2)
                } else {
                    changed
                }
                if ((dirty and 0x13) == 18 && (composer as M0.t_2).z()) {
                    (composer as M0.t_2).O()
                } else {
                    val state = owner as ListState
                    val key = state.key
                    val composerImpl = composer as M0.t_2
                    composerImpl.U(1086299244)
                    val stateChanged = composerImpl.g(state)
                    val listState = callback as t0.E_2
                    val effectChanged = stateChanged or composerImpl.g(listState)
                    var effect = composerImpl.J()
                    // ListEffect captures both state and listState, so it is rebuilt when either
                    // check is true; listState is also cast to t0.d_2 for it.
                    if (effectChanged || effect == M0.n_2.a) {
                        effect = ListEffect(state, listState as t0.d_2, null)
                        composerImpl.e0(effect)
                    }
                    val effectBlock = effect as Function2<Any?, Any?, Any?>
                    composerImpl.q(false)
                    // M0.e_2.f receives state.key rather than the state object, together with the
                    // stored effect block.
                    M0.e_2.f(composerImpl, key, effectBlock)
                    val listModifier = androidx.compose.foundation.layout.a_2.l(Y0.m_2.a, padding)
                    val itemContent = ListComposables.content
                    // callback is cast to t0.E_2 again here instead of reusing listState; both
                    // name the same object.
                    Y5_2.a(
                        callback as t0.E_2, listModifier, null, null, 0, 0.0f, null, null, false, false,
                        null, null, null, itemContent, composerImpl, 100663296, 3072, 7932,
                    )
                }
                return Unit
            }

            // Secondary button: changed is cast but never tested, so there is no skip path. The
            // label, the colours from v7_2.b and the a_2.q modifier with 16f are rebuilt on each
            // call.
            4 -> {
                scopeArg as e0.v_2
                val composer = composerArg as M0.o_2
                (changedArg as Number).toInt()
                val modifier = androidx.compose.foundation.layout.a_2.q(Y0.m_2.a, 0.0f, 0.0f, 0.0f, 16f, 7)
                val label = N_2.c(composer, 2131887012)
                val colors = v7_2.b(composer)
                val composerImpl = composer as M0.t_2
                composerImpl.U(-1585803706)
                val buttonState = owner as ButtonState
                val stateChanged = composerImpl.g(buttonState)
                val handler = callback as EventHandler
                val clickChanged = stateChanged or composerImpl.g(handler)
                var onClick = composerImpl.J()
                if (clickChanged || onClick == M0.n_2.a) {
                    // ButtonClickAction captures the ButtonState and the handler together with
                    // false and 16, and is rebuilt when either captured object checks true.
                    onClick = ButtonClickAction(buttonState, handler, false, 16)
                    composerImpl.e0(onClick)
                }
                val onButtonClick = onClick as Function0<Unit>
                composerImpl.q(false)
                Buttons.secondary(label, modifier, null, false, colors, onButtonClick, composerImpl, 48, 12)
                return Unit
            }

            // Environment picker: an inline layout node holds one option for
            // ServerEnvironment.Prod and one for Staging, each compared against owner as the
            // current selection. They are followed by o0.f_2.b with a d_2.c modifier of 20f.
            5 -> {
                scopeArg as o0.z_2
                val composer = composerArg as M0.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as M0.t_2).z()) {
                    (composer as M0.t_2).O()
                } else {
                    val base = Y0.m_2.a
                    val columnPolicy = o0.x_2.a(o0.m_2.c, Y0.b_2.Y, composer, 0)
                    val composerImpl = composer as M0.t_2
                    val hash = composerImpl.P
                    val locals = composerImpl.n()
                    val materialized = Y0.a_2.d(composer, base)
                    val factory = x1.j_2.b
                    // Inline layout node: create or reuse it, then apply policy, locals and modifier.
                    if (composerImpl.a !is M0.f_2) {
                        M0.e_2.N()
                    }
                    composerImpl.Y()
                    if (composerImpl.O) {
                        composerImpl.m(factory)
                    } else {
                        composerImpl.h0()
                    }
                    M0.e_2.Z(composer, columnPolicy, x1.j_2.f)
                    M0.e_2.Z(composer, locals, x1.j_2.e)
                    val setHash = x1.j_2.g
                    if (composerImpl.O || composerImpl.J() != hash) {
                        unnamed.a_2.v(hash, composerImpl, hash, setHash)
                    }
                    M0.e_2.Z(composer, materialized, x1.j_2.d)
                    val prod = ServerEnvironment.Prod
                    val selected = owner as ServerEnvironment
                    // onSelect is handed straight to both options without being stored, so no
                    // change check guards it.
                    val onSelect = callback as Function1<Any?, Unit>
                    EnvironmentPicker.option(prod, selected, onSelect, composer, 6)
                    EnvironmentPicker.option(ServerEnvironment.Staging, selected, onSelect, composer, 6)
                    o0.f_2.b(composer, androidx.compose.foundation.layout.d_2.c(base, 20f))
                    // q(true) comes after the last child and matches the Y() call above; anything
                    // placed after it sits outside this node's block.
                    composerImpl.q(true)
                }
                return Unit
            }

            // Wraps PaddedContent(padding, owner as g4.E_2, callback as ContentModel, 11) in
            // U0.b_2.c under key 1641847231. That wrapped content is passed as the fourth argument
            // of o0.f_2.a, with null, null and false before it.
            6 -> {
                val padding = scopeArg as m0_2
                val composer = composerArg as M0.o_2
                val changed = (changedArg as Number).toInt()
                // padding is captured by PaddedContent, so it takes part in the dirty flags as in
                // branches 0, 3 and 8.
                val dirty = if ((changed and 6) == 0) {
                    changed or (if ((composer as M0.t_2).g(padding)) 4 else 2)
                } else {
                    changed
                }
                if ((dirty and 0x13) == 18 && (composer as M0.t_2).z()) {
                    (composer as M0.t_2).O()
                } else {
                    o0.f_2.a(
                        null,
                        null,
                        false,
                        U0.b_2.c(
                            1641847231,
                            PaddedContent(padding, owner as g4.E_2, callback as ContentModel, 11),
                            composer,
                        ),
                        composer,
                        3072,
                        7,
                    )
                }
                return Unit
            }

            // Details app bar: works like branch 0 but reads the title from a DetailsState, uses
            // plain Y0.m_2.a instead of a scope-aligned modifier, and its click calls
            // EventAction(handler, 6).
            7 -> {
                scopeArg as t0_2
                val composer = composerArg as M0.o_2
                val changed = (changedArg as Number).toInt()
                // Because the scope is unused here, only the 0x11 test on changed decides whether
                // to skip.
                if ((changed and 0x11) == 16 && (composer as M0.t_2).z()) {
                    (composer as M0.t_2).O()
                } else {
                    val title = (owner as DetailsState).header.title
                    val base = Y0.m_2.a
                    val composerImpl = composer as M0.t_2
                    composerImpl.U(1449158597)
                    val handler = callback as EventHandler
                    val handlerChanged = composerImpl.g(handler)
                    var onClick = composerImpl.J()
                    if (handlerChanged || onClick == M0.n_2.a) {
                        onClick = EventAction(handler, 6)
                        composerImpl.e0(onClick)
                    }
                    val onTitleClick = onClick as Function0<Unit>
                    composerImpl.q(false)
                    Appbar.title(
                        title,
                        androidx.compose.foundation.a_2.d(7, base, null, onTitleClick, false),
                        composerImpl,
                        0,
                    )
                }
                return Unit
            }

            // Grid: padding is applied to Y0.m_2.a through a_2.l, and a5_2.a receives onItemClick
            // as its ninth argument, with 0 and 254 as its trailing ints.
            8 -> {
                val padding = scopeArg as m0_2
                val composer = composerArg as M0.o_2
                val changed = (changedArg as Number).toInt()
                val dirty = if ((changed and 6) == 0) {
                    changed or (if ((composer as M0.t_2).g(padding)) 4 else 2)
                } else {
                    changed
                }
                if ((dirty and 0x13) == 18 && (composer as M0.t_2).z()) {
                    (composer as M0.t_2).O()
                } else {
                    val modifier = androidx.compose.foundation.layout.a_2.l(Y0.m_2.a, padding)
                    val composerImpl = composer as M0.t_2
                    composerImpl.U(-1090834188)
                    val gridState = owner as GridState
                    val stateChanged = composerImpl.g(gridState)
                    val onItem = callback as Function1<Any?, Unit>
                    val handlerChanged = stateChanged or composerImpl.g(onItem)
                    var handler = composerImpl.J()
                    if (handlerChanged || handler == M0.n_2.a) {
                        // ItemHandler wraps onItem together with gridState, with 10 as its first
                        // argument, and is rebuilt when gridState or onItem checks true.
                        handler = ItemHandler(10, gridState, onItem)
                        composerImpl.e0(handler)
                    }
                    val onItemClick = handler as Function1<Any?, Unit>
                    composerImpl.q(false)
                    a5_2.a(modifier, null, null, false, null, null, null, false, onItemClick, composerImpl, 0, 254)
                }
                return Unit
            }

            // Filter sheet: a header, then a toggle row only when state.showToggle is true, then
            // four items for None, Grayscale, BlackAndWhite and Color whose clicks call
            // FilterAction with indices 0 to 3.
            9 -> {
                scopeArg as o0.z_2
                val composer = composerArg as M0.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as M0.t_2).z()) {
                    (composer as M0.t_2).O()
                } else {
                    val state = owner as FilterState
                    // toggleChecked is read once up front; it drives the switch and is captured by
                    // each FilterAction, which is why every filter lambda also checks it.
                    val toggleChecked = state.toggleChecked
                    val title = N_2.c(composer, 2131887058)
                    val base = Y0.m_2.a
                    val horizontal = 8f
                    SheetItems.header(
                        title,
                        androidx.compose.foundation.layout.a_2.q(
                            androidx.compose.foundation.layout.a_2.o(base, horizontal, 0.0f, 2),
                            0.0f, 0.0f, 0.0f, 2f, 7,
                        ),
                        composer,
                        48,
                        0,
                    )
                    val composerImpl = composer as M0.t_2
                    composerImpl.U(1768858902)
                    val empty = M0.n_2.a
                    val showToggle = state.showToggle
                    val handler = callback as EventHandler
                    if (showToggle) {
                        composerImpl.U(1768861677)
                        val rowChanged = composerImpl.g(handler)
                        var onRow = composerImpl.J()
                        if (rowChanged || onRow == empty) {
                            // Tapping the row calls EventAction(handler, 18), while the switch
                            // below calls EventAction(handler, 19).
                            onRow = EventAction(handler, 18)
                            composerImpl.e0(onRow)
                        }
                        val onRowClick = onRow as Function0<Unit>
                        composerImpl.q(false)
                        val rowModifier = androidx.compose.foundation.layout.a_2.o(
                            androidx.compose.foundation.layout.d_2.c(
                                androidx.compose.foundation.a_2.d(7, base, null, onRowClick, false),
                                56f,
                            ),
                            24f,
                            0.0f,
                            2,
                        )
                        val rowPolicy = r0_2.b(o0.m_2.a, Y0.b_2.v, composerImpl, 0)
                        val hash = composerImpl.P
                        val locals = composerImpl.n()
                        val materialized = Y0.a_2.d(composerImpl, rowModifier)
                        val factory = x1.j_2.b
                        // Inline layout node: create or reuse it, then apply policy, locals and modifier.
                        if (composerImpl.a !is M0.f_2) {
                            M0.e_2.N()
                        }
                        composerImpl.Y()
                        if (composerImpl.O) {
                            composerImpl.m(factory)
                        } else {
                            composerImpl.h0()
                        }
                        M0.e_2.Z(composerImpl, rowPolicy, x1.j_2.f)
                        M0.e_2.Z(composerImpl, locals, x1.j_2.e)
                        val setHash = x1.j_2.g
                        if (composerImpl.O || composerImpl.J() != hash) {
                            unnamed.a_2.v(hash, composerImpl, hash, setHash)
                        }
                        M0.e_2.Z(composerImpl, materialized, x1.j_2.d)
                        val toggleLabel = N_2.c(composerImpl, 2131887053)
                        val textColor = (composerImpl.l(J.a) as J0.H_2).s
                        val textStyle = (composerImpl.l(j3_2.a) as i3_2).m
                        val alignment = Y0.b_2.w
                        val aligned: Y0.p_2 = VerticalAlignElement(alignment)
                        if (!(1.0f > 0.0)) {
                            val message = unnamed.a_2.q("invalid weight ", 1.0f, "; must be greater than zero")
                            throw IllegalArgumentException(message.toString())
                        }
                        b3_2.b(
                            toggleLabel,
                            aligned.s0(LayoutWeightElement(true, Dg.k.c(1.0f, Float.MAX_VALUE))),
                            textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            textStyle, composerImpl, 0, 0, 65528,
                        )
                        val switchLabel = N_2.c(composerImpl, 2131887053)
                        val element = VerticalAlignElement(alignment)
                        composerImpl.U(2098270476)
                        val switchChanged = composerImpl.g(handler)
                        var onSwitch = composerImpl.J()
                        if (switchChanged || onSwitch == empty) {
                            onSwitch = EventAction(handler, 19)
                            composerImpl.e0(onSwitch)
                        }
                        val onSwitchClick = onSwitch as Function0<Unit>
                        composerImpl.q(false)
                        // Unlike branch 2, the switch state comes directly from toggleChecked, and
                        // the row's presence is decided by showToggle.
                        Switches.row(switchLabel, onSwitchClick, toggleChecked, element, composerImpl, 0, 0)
                        composerImpl.q(true)
                    }
                    composerImpl.q(false)

                    val noneModifier = androidx.compose.foundation.layout.a_2.o(base, horizontal, 0.0f, 2)
                    val noneLabel = N_2.c(composerImpl, 2131887057)
                    val noneIcon = R6.L_2.b(2131231041, composerImpl, 0)
                    val none = PageFilter.None
                    val filter = state.filter
                    // An item is shown as selected only when state.filter equals its own
                    // PageFilter constant.
                    val noneSelected = filter == none
                    composerImpl.U(1768902880)
                    // h checks the Boolean toggleChecked while g checks the handler. Rebuilding
                    // when toggleChecked changes keeps the flag captured by FilterAction current;
                    // without it, a stored lambda would keep the old value.
                    val noneChanged = composerImpl.g(handler) or composerImpl.h(toggleChecked)
                    var onNone = composerImpl.J()
                    if (noneChanged || onNone == empty) {
                        onNone = FilterAction(handler, toggleChecked, 0)
                        composerImpl.e0(onNone)
                    }
                    val onNoneClick = onNone as Function0<Unit>
                    composerImpl.q(false)
                    SheetItems.item(MenuEntry(noneIcon, noneLabel, noneSelected, onNoneClick), noneModifier, 0L, composerImpl, 48, 4)

                    val grayModifier = androidx.compose.foundation.layout.a_2.o(base, horizontal, 0.0f, 2)
                    val grayLabel = N_2.c(composerImpl, 2131887056)
                    val grayIcon = R6.L_2.b(2131231040, composerImpl, 0)
                    val graySelected = filter == PageFilter.Grayscale
                    composerImpl.U(1768918469)
                    val grayChanged = composerImpl.g(handler) or composerImpl.h(toggleChecked)
                    var onGray = composerImpl.J()
                    if (grayChanged || onGray == empty) {
                        onGray = FilterAction(handler, toggleChecked, 1)
                        composerImpl.e0(onGray)
                    }
                    val onGrayClick = onGray as Function0<Unit>
                    composerImpl.q(false)
                    SheetItems.item(MenuEntry(grayIcon, grayLabel, graySelected, onGrayClick), grayModifier, 0L, composerImpl, 48, 4)

                    val monoModifier = androidx.compose.foundation.layout.a_2.o(base, horizontal, 0.0f, 2)
                    val monoLabel = N_2.c(composerImpl, 2131887054)
                    val monoIcon = R6.L_2.b(2131231038, composerImpl, 0)
                    val monoSelected = filter == PageFilter.BlackAndWhite
                    composerImpl.U(1768934473)
                    val monoChanged = composerImpl.g(handler) or composerImpl.h(toggleChecked)
                    var onMono = composerImpl.J()
                    if (monoChanged || onMono == empty) {
                        onMono = FilterAction(handler, toggleChecked, 2)
                        composerImpl.e0(onMono)
                    }
                    val onMonoClick = onMono as Function0<Unit>
                    composerImpl.q(false)
                    SheetItems.item(MenuEntry(monoIcon, monoLabel, monoSelected, onMonoClick), monoModifier, 0L, composerImpl, 48, 4)

                    // The Color item is last and gets a_2.q with horizontal (8f) in its fourth
                    // position on top of the shared inset, an extra inset the other three items
                    // lack.
                    val colorModifier = androidx.compose.foundation.layout.a_2.q(
                        androidx.compose.foundation.layout.a_2.o(base, horizontal, 0.0f, 2),
                        0.0f, 0.0f, 0.0f, horizontal, 7,
                    )
                    val colorLabel = N_2.c(composerImpl, 2131887055)
                    val colorIcon = R6.L_2.b(2131231039, composerImpl, 0)
                    val colorSelected = filter == PageFilter.Color
                    composerImpl.U(1768951297)
                    val colorChanged = composerImpl.g(handler) or composerImpl.h(toggleChecked)
                    var onColor = composerImpl.J()
                    if (colorChanged || onColor == empty) {
                        onColor = FilterAction(handler, toggleChecked, 3)
                        composerImpl.e0(onColor)
                    }
                    val onColorClick = onColor as Function0<Unit>
                    composerImpl.q(false)
                    SheetItems.item(MenuEntry(colorIcon, colorLabel, colorSelected, onColorClick), colorModifier, 0L, composerImpl, 48, 4)
                }
                return Unit
            }

            // Highlight modifier: scopeArg is the incoming modifier, and the branch returns it
            // either unchanged or with P_2.b applied. It is the only branch whose result is not
            // Unit.
            10 -> {
                var modifier = scopeArg as Y0.p_2
                val composer = composerArg as M0.o_2
                (changedArg as Number).toInt()
                val composerImpl = composer as M0.t_2
                composerImpl.U(370301056)
                // A null owner passes neither type check, so the modifier comes back unchanged.
                val highlight = owner as HighlightState?
                val isPrimary = highlight is PrimaryHighlight
                val id = callback as String?
                if (isPrimary && id == (highlight as PrimaryHighlight).id) {
                    // The primary check runs first. When owner is a PrimaryHighlight with the same
                    // id, P_2.b is applied with 2f, field h of the J.a value and field b of the
                    // M1_2.a value.
                    composerImpl.U(-759112402)
                    modifier = P_2.b(
                        modifier,
                        2f,
                        (composerImpl.l(J.a) as J0.H_2).h,
                        (composerImpl.l(M1_2.a) as L1_2).b,
                    )
                    composerImpl.q(false)
                } else if (highlight is SecondaryHighlight && id == highlight.id) {
                    // A SecondaryHighlight with a matching id gets the same call, except that
                    // field w of the J.a value replaces field h.
                    composerImpl.U(-758855877)
                    modifier = P_2.b(
                        modifier,
                        2f,
                        (composerImpl.l(J.a) as J0.H_2).w,
                        (composerImpl.l(M1_2.a) as L1_2).b,
                    )
                    composerImpl.q(false)
                } else {
                    // The no-match path still makes its own U(-758690740) and q(false) calls, so
                    // all three paths follow the same call pattern.
                    composerImpl.U(-758690740)
                    composerImpl.q(false)
                }
                // This q(false) closes the outer U(370301056); each of the three paths has already
                // closed its inner call.
                composerImpl.q(false)
                return modifier
            }

            11 -> {
                // Branch 11 delegates to renderVisibleContent, whose result is always Unit.
                return renderVisibleContent(scopeArg, composerArg, changedArg)
            }

            else -> {
                // Promo sheet with a close icon, an image, a title, a message and a primary
                // button. Here the roles are swapped compared with branch 1: owner is the
                // MenuActions and callback is the PromoContent.
                val sheetScope = scopeArg as o0.z_2
                val composer = composerArg as M0.o_2
                val changed = (changedArg as Number).toInt()
                val dirty = if ((changed and 6) == 0) {
                    // sheetScope is folded into the dirty flags because its a(...) calls place the
                    // close icon, the image and the message.
                    changed or (if ((composer as M0.t_2).g(sheetScope)) 4 else 2)
                } else {
                    changed
                }
                if ((dirty and 0x13) == 18 && (composer as M0.t_2).z()) {
                    (composer as M0.t_2).O()
                } else {
                    // The close icon is tinted with field B of the J.a value and drawn through
                    // n0_2.a.
                    val closeIcon = R6.L_2.b(2131231009, composer, 0)
                    val closeLabel = N_2.c(composer, 2131886162)
                    val colorScheme = J.a
                    val composerImpl = composer as M0.t_2
                    val iconTint = (composerImpl.l(colorScheme) as J0.H_2).B
                    val base = Y0.m_2.a
                    val topEnd = Y0.b_2.y0
                    val columnScope = sheetScope as o0.A_2
                    // aligned places the close control with Y0.b_2.y0 within the sheet scope. Then
                    // a_2.q adds 4f in its second and third positions, and N2_2.a applies
                    // w0.g_2.a.
                    val aligned = columnScope.a(base, topEnd)
                    val top = 4f
                    val end = top
                    val closeModifier = N2_2.a(
                        androidx.compose.foundation.layout.a_2.q(aligned, 0.0f, top, end, 0.0f, 9),
                        w0.g_2.a,
                    )
                    composerImpl.U(384170643)
                    val actions = owner as MenuActions
                    val closeChanged = composerImpl.i(actions)
                    var onClose = composerImpl.J()
                    val empty = M0.n_2.a
                    if (closeChanged || onClose == empty) {
                        // The close click calls DocumentAction(actions, 6), the same type that
                        // branch 1 builds with indices 0 to 2 for its sort rows.
                        onClose = DocumentAction(actions, 6)
                        composerImpl.e0(onClose)
                    }
                    val onCloseClick = onClose as Function0<Unit>
                    composerImpl.q(false)
                    val clickable = androidx.compose.foundation.a_2.d(7, closeModifier, null, onCloseClick, false)
                    val padding = 16f
                    // The 16f padding sits inside the clickable modifier, and d_2.j then applies
                    // 24f to the padded modifier.
                    val padded = androidx.compose.foundation.layout.a_2.m(clickable, padding)
                    val iconSize = 24f
                    n0_2.a(
                        closeIcon,
                        closeLabel,
                        androidx.compose.foundation.layout.d_2.j(padded, iconSize),
                        iconTint,
                        composerImpl,
                        0,
                        0,
                    )
                    val promo = callback as PromoContent
                    // promo.imageRes is loaded through R6.L_2.b and drawn with promo.title as its
                    // second argument. Its modifier uses Y0.b_2.Z, 16f through a_2.m and 52f
                    // through d_2.j.
                    val image = R6.L_2.b(promo.imageRes, composerImpl, 0)
                    val topCenter = Y0.b_2.Z
                    val imageModifier = androidx.compose.foundation.layout.d_2.j(
                        androidx.compose.foundation.layout.a_2.m(columnScope.a(base, topCenter), padding),
                        52f,
                    )
                    V_2.a(image, promo.title, imageModifier, null, null, 0.0f, null, composerImpl, 0, 120)
                    val typography = j3_2.a
                    val titleStyle = (composerImpl.l(typography) as i3_2).e
                    val titleColor = (composerImpl.l(colorScheme) as J0.H_2).q
                    val titleModifier = androidx.compose.foundation.layout.d_2.b(
                        androidx.compose.foundation.layout.a_2.o(base, 80f, 0.0f, 2),
                        1.0f,
                    )
                    // R1.i_2(3) is used as the text alignment argument for both the title and the
                    // message.
                    val titleAlign = R1.i_2(3)
                    b3_2.b(
                        promo.title, titleModifier, titleColor, 0L, null, null, null, 0L, null, titleAlign,
                        0L, 0, false, 0, 0, null, titleStyle, composerImpl, 48, 0, 65016,
                    )
                    val messageStyle = (composerImpl.l(typography) as i3_2).j
                    val messageColor = (composerImpl.l(colorScheme) as J0.H_2).s
                    // padding (16f) and sidePadding (32f) are reused: 16f goes to the message's
                    // a_2.q call, and 32f goes to a_2.o for both the message and the button.
                    val messageTop = androidx.compose.foundation.layout.a_2.q(base, 0.0f, padding, 0.0f, 0.0f, 13)
                    val sidePadding = 32f
                    val messageModifier = columnScope.a(
                        androidx.compose.foundation.layout.a_2.o(messageTop, sidePadding, 0.0f, 2),
                        topCenter,
                    )
                    val messageAlign = R1.i_2(3)
                    b3_2.b(
                        promo.message, messageModifier, messageColor, 0L, null, null, null, 0L, null, messageAlign,
                        0L, 0, false, 0, 0, null, messageStyle, composerImpl, 0, 0, 65016,
                    )
                    val colors = v7_2.b(composerImpl)
                    // iconSize (24f) is reused in the button's a_2.q call next to 40f, so changing
                    // iconSize also shifts the button.
                    val buttonModifier = androidx.compose.foundation.layout.d_2.b(
                        androidx.compose.foundation.layout.a_2.o(
                            androidx.compose.foundation.layout.a_2.q(base, 0.0f, iconSize, 0.0f, 40f, 5),
                            sidePadding,
                            0.0f,
                            2,
                        ),
                        1.0f,
                    )
                    composerImpl.U(384213815)
                    // PanelAction captures promo as well as actions, so both are checked with i
                    // before the stored lambda is reused; it is built with index 1.
                    val buttonChanged = composerImpl.i(actions) or composerImpl.i(promo)
                    var onButton = composerImpl.J()
                    if (buttonChanged || onButton == empty) {
                        onButton = PanelAction(actions, 1, promo)
                        composerImpl.e0(onButton)
                    }
                    val onButtonClick = onButton as Function0<Unit>
                    composerImpl.q(false)
                    Buttons.primary(promo.buttonText, buttonModifier, null, false, colors, onButtonClick, composerImpl, 48, 12)
                    // The sheet ends with o0.f_2.b given D0_2.a(base, T5_2.a(...)), the same D0_2
                    // and T5_2 pair that renderVisibleContent uses.
                    o0.f_2.b(composerImpl, D0_2.a(base, T5_2.a(composerImpl)))
                }
                return Unit
            }
        }
    }
}
