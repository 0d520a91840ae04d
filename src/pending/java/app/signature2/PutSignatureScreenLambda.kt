/*
 * Compose body written by hand as a function of the composer and the changed flags, with the
 * branch chosen at construction. The top-bar branch remembers a ScreenCallback keyed on the state
 * and dispatcher and hands it to SignatureTopBar. The other branch emits a column layout node
 * itself, setting its measure policy, locals, compound key and modifier, then adds the optional
 * counter and a panel chosen by the control mode. Every startReplaceGroup is matched by
 * endGroup(false) and startNode by endGroup(true), even on the throwing path, so dropping or
 * reordering one leaves the composer's groups unbalanced.
 */
package app.signature2

import ParcelableListHelper
import androidx.compose.foundation.layout.HorizontalAlignElement
import app.callbacks.ScreenCallback
import app.errors.MissingBranchException
import app.graphics.Shapes
import app.layout.Arrangements
import app.layout.Clipping
import app.layout.ColumnPolicies
import app.layout.Spacers
import app.modifier.Alignments
import app.modifier.ComposedModifiers
import app.modifier.EmptyModifier
import app.mvi.ActionDispatcher
import app.node.NodeSetters
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import app.runtime.NodeUpdates
import app.runtime.SlotMarkers
import app.support.StringResolver
import app.textstyle.TextAlignment
import app.ui2.AppColors
import androidx.compose.material3.ColorScheme
import app.ui2.TextBlock
import app.ui2.TypographyLocal
import app.ui2.TypographyTokens
import app.util2.CardShapes
import app.util2.DocumentFormComponents
import app.util2.SignatureTopBar

/**
 * Screen content: branch 0 draws the top bar, any other branch the column with the
 * page counter and the controls for the current [PutSignatureScreenState.controlState].
 */
class PutSignatureScreenLambda(
    private val state: PutSignatureScreenState,
    private val handler: ActionDispatcher,
    private val branch: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * changedArg is the changed bitmask. Its low two bits equal to 2, together with canSkip, let
     * an unchanged recomposition jump straight to the group end.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (branch) {
            0 -> {
                val composer = composerArg as Composer
                // Skip when nothing changed and the composer allows it
                if (((changedArg as Number).toInt() and 3) == 2 && (composer as ComposerImpl).canSkip()) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val modifier = androidx.compose.foundation.layout.d_2.c(EmptyModifier.instance, 80f)
                    val impl = composer as ComposerImpl
                    // This replace group wraps only the remembered callback and is closed before
                    // the top bar renders, so the bar's own slots sit outside it.
                    impl.startReplaceGroup(-1871859064)
                    val screenState = state
                    val stateChanged = impl.changed(screenState)
                    val dispatcher = handler
                    val anyChanged = stateChanged or impl.changed(dispatcher)
                    // The slot holds the EMPTY marker on first composition. The callback is
                    // rebuilt then, or when the state or dispatcher changed; otherwise the stored
                    // instance is reused, so the top bar keeps receiving the same function object.
                    var callback = impl.rememberedValue()
                    if (anyChanged || callback === SlotMarkers.EMPTY) {
                        callback = ScreenCallback(screenState, 14, dispatcher)
                        impl.updateRememberedValue(callback)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val function = callback as (Any?) -> Unit
                    impl.endGroup(false)
                    SignatureTopBar.render(modifier, null, null, false, null, null, null, false, function, impl, 6, 254)
                }
                return Unit
            }
            else -> {
                val composer = composerArg as Composer
                // This uses the same skip rule as the top-bar branch: low bits equal to 2 and
                // canSkip jump to the group end.
                if (((changedArg as Number).toInt() and 3) == 2 && (composer as ComposerImpl).canSkip()) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val root = EmptyModifier.instance
                    // The measure policy stacks children from the top and aligns them to the start
                    // edge.
                    val measurePolicy = ColumnPolicies.measurePolicy(Arrangements.top, Alignments.start, composer, 0)
                    val impl = composer as ComposerImpl
                    // The key hash, current locals and materialized modifier are read before the
                    // node starts, because they are the values written into it below.
                    val keyHash = impl.compoundKeyHash
                    val localMap = impl.currentLocalMap()
                    val materialized = ComposedModifiers.materialize(composer, root)
                    val factory = NodeSetters.factory
                    // The applier type is checked before any node is started, and NodeUpdates
                    // reports a mismatched applier.
                    if (impl.applier !is Applier<*>) {
                        NodeUpdates.invalidApplier()
                    }
                    impl.startNode()
                    // On first insertion a new node is built from the factory; on recomposition
                    // the existing node is reused and only its properties are updated.
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    NodeUpdates.update(composer, measurePolicy, NodeSetters.setMeasurePolicy)
                    NodeUpdates.update(composer, localMap, NodeSetters.setLocalMap)
                    val setHash = NodeSetters.setCompoundHash
                    // The compound key is written when inserting or when the remembered value no
                    // longer matches the current hash, so an unchanged node skips the write.
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        ParcelableListHelper.updateCompoundKey(keyHash, impl, keyHash, setHash)
                    }
                    NodeUpdates.update(composer, materialized, NodeSetters.setModifier)
                    val screenState = state
                    val pageCounter = screenState.pageCounter
                    // This group holds the counter text, so the presence or absence of a counter
                    // does not shift the slots of the panels that follow it.
                    impl.startReplaceGroup(-513508052)
                    val center = Alignments.centerHorizontally
                    // The counter appears only for a non-null pageCounter, centred horizontally
                    // and styled with the counter style and text colour from the composition
                    // locals.
                    if (pageCounter != null) {
                        val typographyLocal = TypographyLocal.local
                        val current = composer as ComposerImpl
                        val counterStyle = (current.consume(typographyLocal) as TypographyTokens).counterStyle
                        val color = (current.consume(AppColors.local) as ColorScheme).textColor
                        TextBlock.text(
                            pageCounter, androidx.compose.foundation.layout.a_2.m(HorizontalAlignElement(center), 4f), color,
                            0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, counterStyle, composer, 0, 0, 65528,
                        )
                    }
                    impl.endGroup(false)
                    val controlState = screenState.controlState
                    val isChoose = controlState is ChooseSignature
                    val rectangle = Shapes.rectangle
                    val dispatcher = handler
                    // ChooseSignature, PutSignature and DeleteSignature share the list panel,
                    // EditSignature gets the edit panel, and any other control state throws.
                    if (!isChoose && controlState !is PutSignature && controlState !is DeleteSignature) {
                        if (controlState !is EditSignature) {
                            // An empty group is opened and closed before throwing, keeping group
                            // starts and ends paired on this path too.
                            impl.startReplaceGroup(-513492987)
                            impl.endGroup(false)
                            throw MissingBranchException(0)
                        }
                        impl.startReplaceGroup(1263164954)
                        val fullWidth = androidx.compose.foundation.layout.d_2.b(root, 1.0f)
                        val colorsLocal = AppColors.local
                        // The edit panel receives the EditSignature state itself and the
                        // dispatcher. Its modifier starts full width, paints the panel background
                        // colour with a rectangle, then clips to the card panel shape.
                        DocumentFormComponents.editSignaturePanel(
                            controlState, dispatcher,
                            androidx.compose.foundation.layout.d_2.c(
                                androidx.compose.foundation.layout.a_2.q(
                                    Clipping.clip(
                                        androidx.compose.foundation.a_2.b(
                                            fullWidth,
                                            ((composer as ComposerImpl).consume(colorsLocal) as ColorScheme).panelBackground,
                                            rectangle,
                                        ),
                                        CardShapes.panelShape(composer),
                                    ),
                                    0.0f, 8f, 0.0f, 16f, 5,
                                ),
                                104f,
                            ),
                            composer, 0,
                        )
                        impl.endGroup(false)
                    } else {
                        impl.startReplaceGroup(1261772713)
                        // Placement mode shows a hint line above the list. Choose and delete modes
                        // put a 40f spacer in its place, each inside its own replace group.
                        if (controlState is PutSignature) {
                            impl.startReplaceGroup(1261834868)
                            // The hint text is resolved from a string resource during composition,
                            // so it follows the current configuration.
                            val hint = StringResolver.resolve(composer, 2131887227)
                            val hintModifier = androidx.compose.foundation.layout.d_2.b(
                                androidx.compose.foundation.layout.d_2.c(
                                    androidx.compose.foundation.layout.a_2.q(root, 0.0f, 8f, 0.0f, 0.0f, 13),
                                    32f,
                                ),
                                1.0f,
                            ).then(HorizontalAlignElement(center))
                            val typographyLocal = TypographyLocal.local
                            val current = composer as ComposerImpl
                            val hintStyle = (current.consume(typographyLocal) as TypographyTokens).hintStyle
                            TextBlock.text(
                                hint, hintModifier, (current.consume(AppColors.local) as ColorScheme).textColor,
                                0L, null, null, null, 0L, null, TextAlignment(3), 0L, 0, false, 0, 0, null, hintStyle, composer, 0, 0, 65016,
                            )
                            impl.endGroup(false)
                        } else {
                            impl.startReplaceGroup(1262502112)
                            Spacers.spacer(composer, androidx.compose.foundation.layout.d_2.c(root, 40f))
                            impl.endGroup(false)
                        }
                        val colorsLocal = AppColors.local
                        // The list panel receives the whole screen state rather than only the
                        // control mode, along with the dispatcher and a background-painted,
                        // clipped, full-width modifier.
                        DocumentFormComponents.signatureListPanel(
                            screenState, dispatcher,
                            androidx.compose.foundation.layout.d_2.b(
                                androidx.compose.foundation.layout.d_2.c(
                                    Clipping.clip(
                                        androidx.compose.foundation.a_2.b(
                                            root,
                                            ((composer as ComposerImpl).consume(colorsLocal) as ColorScheme).panelBackground,
                                            rectangle,
                                        ),
                                        CardShapes.panelShape(composer),
                                    ),
                                    88f,
                                ),
                                1.0f,
                            ),
                            composer, 0,
                        )
                        impl.endGroup(false)
                    }
                    // This closes the layout node opened by startNode; true marks it as a node
                    // group, unlike the replace groups above.
                    impl.endGroup(true)
                }
                return Unit
            }
        }
    }
}
