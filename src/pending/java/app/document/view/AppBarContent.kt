/*
 * Draws one of three screens inside a constraint layout scope, picked by variant: 0 and 1 each
 * have a branch, and every other value takes the last one. Each branch sets openAppBar, calls
 * layoutScope.d() and takes two refs from layoutScope.c().b. It then emits a TopAppBar with a
 * close button, followed by an ActionButton, and places each one through g_2 with a constraint
 * block. Both click handlers are MenuClickAction objects on the dispatcher. Handlers and
 * constraint blocks are kept through the composer's J and e0, so they are rebuilt only when g
 * reports that their input changed.
 */
package app.document.view

import M0.g0_2
import M0.n_2
import androidx.compose.runtime.Composer as o_2
import M0.t_2
import Y1.g_2
import Y1.h_2
import app.camera.ui.AppbarButton
import app.camera.ui.AppbarState
import common.contentInsets
import common.primaryButtonColors
import app.support.ActionButton
import app.support.TopAppBar
import design.iconPainter
import design.localizedString
import kotlin.jvm.internal.Lambda
import menu.MenuClickAction
import app.mvi.ActionDispatcher
import o0.D0_2
import app.screens.ConstraintBlock
import app.signature2.ConstraintSetLambda
import editor.text.state.TextPageConstraints

// Constraint layout content with a top app bar and a bottom action button; the variant selects the screen's texts and actions.
public class AppBarContent(
    public val openAppBar: g0_2<Unit>,
    public val layoutScope: h_2,
    public val onUpdate: Function0<Unit>,
    public val dispatcher: ActionDispatcher,
    public val variant: Int
) : Lambda<Unit>(2), Function2<o_2, Int, Unit> {

    /**
     * Values read back from J() come out untyped and are cast to Function0 or Function1, so these
     * casts are unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    public override operator fun invoke(composer: o_2, changed: Int) {
        // Per-variant codes: 0 uses MenuClickAction 1 and 2, ConstraintBlock 8 and
        // AppBarConstraints. 1 uses 8 and 9, ConstraintBlock 11 and ConstraintSetLambda. Any other
        // value, for example 2 or -1, uses 10 and 11, ConstraintBlock 12 and TextPageConstraints.
        when (variant) {
            0 -> {
                // Skip check on the low two bits of changed. With changed = 6, 6 and 3 gives 2, so
                // when z() is true only O() runs and nothing is drawn. With changed = 7 the result
                // is 3 and the content is always built.
                if ((changed and 3) == 2 && (composer as t_2).z()) {
                    (composer as t_2).O()
                } else {
                    openAppBar.setValue(Unit)
                    val scope = layoutScope
                    // d() runs before c() is read, and every branch keeps this order.
                    scope.d()
                    val composerImpl = composer as t_2
                    composerImpl.U(-325751651)
                    val refs = scope.c().b as h_2
                    // The first b() call gives the app bar ref and the second gives the button
                    // ref. Swapping them would hand each composable the other's constraints.
                    val appBarRef = refs.b()
                    val buttonRef = refs.b()
                    val title = localizedString(composerImpl, 2131887016)
                    composerImpl.U(-149047295)
                    val dispatcher = this.dispatcher
                    // The close handler is rebuilt only when g(dispatcher) is true or J() returned
                    // the n_2.a sentinel. The new object is then passed to e0, so a new dispatcher
                    // always yields a new handler, and otherwise the kept one is reused.
                    val dispatcherChanged = composerImpl.g(dispatcher)
                    var onClose = composerImpl.J()
                    // The sentinel is compared by identity (===), not by equals.
                    val empty = n_2.a
                    if (dispatcherChanged || onClose === empty) {
                        onClose = MenuClickAction(dispatcher, 1)
                        composerImpl.e0(onClose)
                    }
                    val onCloseAction = onClose as Function0<Unit>
                    composerImpl.q(false)
                    composerImpl.U(936906009)
                    // The close button is built the same way in all three branches, with the same
                    // icon, description and "appbar_close" tag. Only its click code differs.
                    val closeIcon = iconPainter(2131231009, composerImpl, 0)
                    val closeDescription = localizedString(composerImpl, 2131886162)
                    val closeButton = AppbarButton(closeIcon, closeDescription, "appbar_close", onClick = onCloseAction)
                    composerImpl.q(false)
                    val appBarState = AppbarState(title, true, closeButton)
                    composerImpl.U(-149042619)
                    // The app bar's constraint block captures buttonRef, so it is keyed on
                    // g(buttonRef) and rebuilt whenever that ref changes.
                    val refChanged = composerImpl.g(buttonRef)
                    var appBarConstraints = composerImpl.J()
                    if (refChanged || appBarConstraints === empty) {
                        appBarConstraints = ConstraintBlock(buttonRef, 8)
                        composerImpl.e0(appBarConstraints)
                    }
                    val appBarConstrain = appBarConstraints as Function1<Y1.b_2, Unit>
                    composerImpl.q(false)
                    // The app bar is placed through g_2 with its ref and block. The trailing 0 and
                    // 4 are passed through unchanged.
                    TopAppBar(appBarState, g_2(appBarRef, appBarConstrain), null, composerImpl, 0, 4)
                    composerImpl.U(-149032101)
                    var buttonConstraints = composerImpl.J()
                    // The button block is a shared object with no key, so it is stored once, the
                    // first time J() returns the sentinel, and never rebuilt.
                    if (buttonConstraints === empty) {
                        buttonConstraints = AppBarConstraints
                        composerImpl.e0(buttonConstraints)
                    }
                    val buttonConstrain = buttonConstraints as Function1<Y1.b_2, Unit>
                    composerImpl.q(false)
                    // The constrained modifier is passed to a_2.q with 16.0f as the only non-zero
                    // value and 11 last, then combined with contentInsets through D0_2.a.
                    val buttonModifier = D0_2.a(
                        androidx.compose.foundation.layout.a_2.q(g_2(buttonRef, buttonConstrain), 0.0f,
                            0.0f, 16.0f, 0.0f, 11), contentInsets(composerImpl))
                    val buttonText = localizedString(composerImpl, 2131886123)
                    val buttonColors = primaryButtonColors(composerImpl)
                    composerImpl.U(-149018176)
                    // The action handler is also keyed on the dispatcher but uses its own slot, so
                    // the close and action handlers keep different codes.
                    val clickChanged = composerImpl.g(dispatcher)
                    var onButtonClick = composerImpl.J()
                    if (clickChanged || onButtonClick === empty) {
                        onButtonClick = MenuClickAction(dispatcher, 2)
                        composerImpl.e0(onButtonClick)
                    }
                    val onButtonClickAction = onButtonClick as Function0<Unit>
                    composerImpl.q(false)
                    // The button's text, modifier, colors and handler come from the steps above;
                    // null, false, 0 and 12 are fixed in every branch.
                    ActionButton(buttonText, buttonModifier, null, false, buttonColors, onButtonClickAction, composerImpl, 0, 12)
                    // Every U(...) in a branch has a matching q(false). Five pairs wrap each kept
                    // value, and this last call pairs with the U at the start of the branch.
                    // Dropping one would leave the pairs unbalanced.
                    composerImpl.q(false)
                }
                // Unit is returned on both the skip path and the drawing path.
                return Unit
            }
            // Same steps as variant 0, but here the title, both click codes and the
            // ConstraintBlock code differ, and ConstraintSetLambda places the button.
            1 -> {
                if ((changed and 3) == 2 && (composer as t_2).z()) {
                    (composer as t_2).O()
                } else {
                    openAppBar.setValue(Unit)
                    val scope = layoutScope
                    scope.d()
                    val composerImpl = composer as t_2
                    composerImpl.U(1263963174)
                    val refs = scope.c().b as h_2
                    val appBarRef = refs.b()
                    val buttonRef = refs.b()
                    val title = localizedString(composerImpl, 2131887226)
                    composerImpl.U(-513410271)
                    val dispatcher = this.dispatcher
                    val dispatcherChanged = composerImpl.g(dispatcher)
                    var onClose = composerImpl.J()
                    val empty = n_2.a
                    if (dispatcherChanged || onClose === empty) {
                        onClose = MenuClickAction(dispatcher, 8)
                        composerImpl.e0(onClose)
                    }
                    val onCloseAction = onClose as Function0<Unit>
                    composerImpl.q(false)
                    composerImpl.U(936906009)
                    val closeIcon = iconPainter(2131231009, composerImpl, 0)
                    val closeDescription = localizedString(composerImpl, 2131886162)
                    val closeButton = AppbarButton(closeIcon, closeDescription, "appbar_close", onClick = onCloseAction)
                    composerImpl.q(false)
                    val appBarState = AppbarState(title, true, closeButton)
                    composerImpl.U(-513403931)
                    val refChanged = composerImpl.g(buttonRef)
                    var appBarConstraints = composerImpl.J()
                    if (refChanged || appBarConstraints === empty) {
                        appBarConstraints = ConstraintBlock(buttonRef, 11)
                        composerImpl.e0(appBarConstraints)
                    }
                    val appBarConstrain = appBarConstraints as Function1<Y1.b_2, Unit>
                    composerImpl.q(false)
                    TopAppBar(appBarState, g_2(appBarRef, appBarConstrain), null, composerImpl, 0, 4)
                    // In this branch and the last one, the button text and colors are read before
                    // the button block is fetched, whereas variant 0 reads them after.
                    val buttonText = localizedString(composerImpl, 2131887102)
                    val buttonColors = primaryButtonColors(composerImpl)
                    composerImpl.U(-513389925)
                    var buttonConstraints = composerImpl.J()
                    if (buttonConstraints === empty) {
                        // ConstraintSetLambda is stored on first use only, like AppBarConstraints
                        // in variant 0.
                        buttonConstraints = ConstraintSetLambda
                        composerImpl.e0(buttonConstraints)
                    }
                    val buttonConstrain = buttonConstraints as Function1<Y1.b_2, Unit>
                    composerImpl.q(false)
                    val buttonModifier = D0_2.a(
                        androidx.compose.foundation.layout.a_2.q(g_2(buttonRef, buttonConstrain), 0.0f,
                            0.0f, 16.0f, 0.0f, 11), contentInsets(composerImpl))
                    // The action handler uses code 9, paired with close code 8 in this branch.
                    composerImpl.U(-513379576)
                    val clickChanged = composerImpl.g(dispatcher)
                    var onButtonClick = composerImpl.J()
                    if (clickChanged || onButtonClick === empty) {
                        onButtonClick = MenuClickAction(dispatcher, 9)
                        composerImpl.e0(onButtonClick)
                    }
                    val onButtonClickAction = onButtonClick as Function0<Unit>
                    composerImpl.q(false)
                    ActionButton(buttonText, buttonModifier, null, false, buttonColors, onButtonClickAction, composerImpl, 0, 12)
                    // Closes the pair opened by U(1263963174) at the start of this branch.
                    composerImpl.q(false)
                }
                return Unit
            }
            else -> {
                if ((changed and 3) == 2 && (composer as t_2).z()) {
                    (composer as t_2).O()
                } else {
                    openAppBar.setValue(Unit)
                    val scope = layoutScope
                    scope.d()
                    val composerImpl = composer as t_2
                    composerImpl.U(-1713232157)
                    val refs = scope.c().b as h_2
                    val appBarRef = refs.b()
                    val buttonRef = refs.b()
                    val title = localizedString(composerImpl, 2131887075)
                    composerImpl.U(1607308823)
                    val dispatcher = this.dispatcher
                    val dispatcherChanged = composerImpl.g(dispatcher)
                    var onClose = composerImpl.J()
                    val empty = n_2.a
                    if (dispatcherChanged || onClose === empty) {
                        // The close code is 10 and the action code below is 11. Here 11 is a
                        // MenuClickAction code, separate from the ConstraintBlock 11 in variant 1.
                        onClose = MenuClickAction(dispatcher, 10)
                        composerImpl.e0(onClose)
                    }
                    val onCloseAction = onClose as Function0<Unit>
                    composerImpl.q(false)
                    composerImpl.U(936906009)
                    val closeIcon = iconPainter(2131231009, composerImpl, 0)
                    val closeDescription = localizedString(composerImpl, 2131886162)
                    val closeButton = AppbarButton(closeIcon, closeDescription, "appbar_close", onClick = onCloseAction)
                    composerImpl.q(false)
                    val appBarState = AppbarState(title, true, closeButton)
                    composerImpl.U(1607315163)
                    val refChanged = composerImpl.g(buttonRef)
                    var appBarConstraints = composerImpl.J()
                    if (refChanged || appBarConstraints === empty) {
                        appBarConstraints = ConstraintBlock(buttonRef, 12)
                        composerImpl.e0(appBarConstraints)
                    }
                    val appBarConstrain = appBarConstraints as Function1<Y1.b_2, Unit>
                    composerImpl.q(false)
                    TopAppBar(appBarState, g_2(appBarRef, appBarConstrain), null, composerImpl, 0, 4)
                    val buttonText = localizedString(composerImpl, 2131887102)
                    val buttonColors = primaryButtonColors(composerImpl)
                    composerImpl.U(1607329169)
                    var buttonConstraints = composerImpl.J()
                    if (buttonConstraints === empty) {
                        // TextPageConstraints is stored on first use and never rebuilt, because no
                        // g check guards it.
                        buttonConstraints = TextPageConstraints
                        composerImpl.e0(buttonConstraints)
                    }
                    val buttonConstrain = buttonConstraints as Function1<Y1.b_2, Unit>
                    composerImpl.q(false)
                    val buttonModifier = D0_2.a(
                        androidx.compose.foundation.layout.a_2.q(g_2(buttonRef, buttonConstrain), 0.0f,
                            0.0f, 16.0f, 0.0f, 11), contentInsets(composerImpl))
                    composerImpl.U(1607339458)
                    val clickChanged = composerImpl.g(dispatcher)
                    var onButtonClick = composerImpl.J()
                    if (clickChanged || onButtonClick === empty) {
                        onButtonClick = MenuClickAction(dispatcher, 11)
                        composerImpl.e0(onButtonClick)
                    }
                    val onButtonClickAction = onButtonClick as Function0<Unit>
                    composerImpl.q(false)
                    ActionButton(buttonText, buttonModifier, null, false, buttonColors, onButtonClickAction, composerImpl, 0, 12)
                    // Closes the pair opened by U(-1713232157) at the start of this branch.
                    composerImpl.q(false)
                }
                return Unit
            }
        }
    }
}
