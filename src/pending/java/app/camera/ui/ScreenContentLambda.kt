/*
 * Draws one of eight pieces of UI, with id choosing both the content and the type composeParam is
 * cast to. The cases are 0 an AppbarButton's icon, 1 a text field screen, 2 an icon centered in a
 * BoxScope, 3 the debug menu app bar, 4 an icon rotated by a State<Float>, 5 a hand-built box
 * holding a bar, 6 a y2_2 value passed on with padding, and any other id the preference list app
 * bar. A composeParam of the wrong type for its branch fails with ClassCastException. Theme
 * colors, strings and drawables are read through the composer during composition.
 */
package app.camera.ui

import J0.h1_2
import J0.s0_2
import J0.y2_2
import app.debug.RegistryRegistrationAction
import app.events.NavigationController
import app.screens.TextFieldScreen
import app.shared.BottomBarModel
import app.util2.DocumentFormComponents
import app.support.HostAndResourceUtils
import app.support.StringResolver
import app.support.TopAppBar
import app.ui.search.TextInputState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.d_2
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalColorScheme
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

class ScreenContentLambda(
    val composeParam: Any,
    val id: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, other: Int) {
        // Nothing to do when the inputs are unchanged
        if ((other and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (this.id) {
            0 -> {
                val button = this.composeParam as AppbarButton
                val icon = button.icon
                composer.startReplaceableGroup(-1918264879)
                // A button without its own color falls back to the theme's onSurface; the group
                // wraps this conditional theme read.
                val color = button.color ?: (composer.consume(LocalColorScheme) as ColorScheme).onSurface
                composer.endReplaceableGroup()
                Icon(
                    icon,
                    button.description,
                    null,
                    color,
                    composer,
                    0,
                    4
                )
            }

            1 -> {
                // Only the text input state's leftButton is forwarded; nothing else in the state
                // is read here.
                TextFieldScreen((this.composeParam as TextInputState).leftButton, composer, 0)
            }

            2 -> {
                val painterA = HostAndResourceUtils.loadDrawableResource(2131230986, composer, 0)
                val description = StringResolver.resolve(composer, 2131887042)
                val onSurface = (composer.consume(LocalColorScheme) as ColorScheme).onSurface
                val modifier = d_2.j(Modifier, 32.dp)
                // align is a BoxScope member, so composeParam must be the enclosing Box's scope
                // for the icon to be centered in it.
                val modifier2 =
                    with(this.composeParam as BoxScope) { modifier.align(Alignment.Center) }
                val layoutColor = onSurface
                val tag = description
                val painter = painterA
                Icon(painter, tag, modifier2, layoutColor, composer, 0, 0)
            }

            3 -> {
                val painterB = HostAndResourceUtils.loadDrawableResource(2131230995, composer, 0)
                val str = StringResolver.resolve(composer, 2131886162)
                composer.startReplaceableGroup(-593317704)
                val navController = this.composeParam as NavigationController
                // The click handler is rebuilt only when navController differs from the last
                // composition or nothing is remembered yet. Later recompositions therefore reuse
                // the same RegistryRegistrationAction instance.
                val changed = composer.changed(navController)
                var rememberedValue = composer.rememberedValue()
                if (changed || rememberedValue == Composer.Empty) {
                    rememberedValue = RegistryRegistrationAction(navController, 0)
                    composer.updateRememberedValue(rememberedValue)
                }
                val function0 = rememberedValue as Function0<Unit>
                composer.endReplaceableGroup()
                val appbarButton =
                    AppbarButton(painterB, str, onClick = function0)
                val leftButton = appbarButton
                // Debug menu bar: fixed title, the remembered action on the left button, no right
                // buttons and no test tag.
                val topAppBarState = AppbarState("Debug Menu", leftButton = leftButton)
                TopAppBar(topAppBarState, null, null, composer, 0, 6)
            }

            4 -> {
                // Reading the State value during composition makes this branch recompose whenever
                // the rotation changes; rotationZ is in degrees.
                val modifier = d_2.j(Modifier, 32.dp).graphicsLayer(
                    rotationZ = (this.composeParam as State<Float>).value
                )
                // A null content description marks the icon as decorative for accessibility
                // services.
                Icon(
                    DocumentFormComponents.painter,
                    null,
                    modifier,
                    0L,
                    composer,
                    48,
                    8
                )
            }

            5 -> {
                // Box layout emitted by hand, holding a bar aligned at the bottom
                val modifier2 = Modifier
                // Box policy: children default to TopStart, and minimum constraints are not
                // propagated to them.
                val measurePolicy =
                    maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val currentCompositeKeyHash = composer.compoundKeyHash
                val compositionLocalScope = composer.currentCompositionLocalMap
                val modifierMaterialize = composer.materialize(modifier2)
                val constructor = ComposeUiNode.Constructor
                val constructor2: () -> ComposeUiNode = constructor
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                // Order matters here: start the reusable node, then create a node on first
                // insertion or reuse the existing one. After that the properties are applied and
                // the children emitted, and endNode closes it.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor2)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(
                    measurePolicy,
                    ComposeUiNode.SetMeasurePolicy
                )
                Updater<ComposeUiNode>(composer).set(
                    compositionLocalScope,
                    ComposeUiNode.SetResolvedCompositionLocals
                )
                val setUpdater = ComposeUiNode.SetCompositeKeyHash
                // The composite key hash reaches the node only on insertion or when it differs
                // from the remembered copy, which avoids redundant updates on recomposition.
                if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
                    composer.updateRememberedValue(currentCompositeKeyHash)
                    composer.apply(currentCompositeKeyHash, setUpdater)
                }
                Updater<ComposeUiNode>(composer).set(
                    modifierMaterialize,
                    ComposeUiNode.SetModifier
                )
                // BottomCenter on the bar overrides the box's TopStart default, so the bar sits at
                // the bottom.
                val modifier3 =
                    with(BoxScopeInstance) { modifier2.align(Alignment.BottomCenter) }
                val color = (composer.consume(LocalColorScheme) as ColorScheme).F
                val model = this.composeParam as BottomBarModel
                // The remembered composable lambda wraps ContentLambda built from the bottom bar
                // model with id 5, and is handed to the call below.
                val lambda = rememberComposableLambda(-1428498440, true, ContentLambda(model, 5), composer)
                h1_2.a(modifier3, color, 0L, 0.0f, null, lambda, composer, 196608)
                composer.endNode()
            }

            6 -> {
                // Two-argument padding is horizontal, then vertical: no side padding, and 80dp
                // above and below.
                val modifier = Modifier.padding(0.dp, 80.dp)
                s0_2.l(this.composeParam as y2_2, modifier, null, composer, 48, 4)
            }

            else -> {
                // Any id outside 0 to 6 lands here, so composeParam must be the back action.
                val function0 = this.composeParam as Function0<Unit>
                composer.startReplaceableGroup(-1998250194)
                val painterC = HostAndResourceUtils.loadDrawableResource(2131230995, composer, 0)
                val backLabel = StringResolver.resolve(composer, 2131886126)
                val appbarButton =
                    AppbarButton(painterC, backLabel, "appbar_back", onClick = function0)
                val leftButton = appbarButton
                composer.endReplaceableGroup()
                val topAppBarState = AppbarState("Preference List", leftButton = leftButton)
                TopAppBar(topAppBarState, null, null, composer, 0, 6)
            }
        }
    }
}
