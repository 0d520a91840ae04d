/*
 * Keeps five captured values and a case number, and each invoke runs one of five bodies chosen by
 * that number. Cases 0, 1, 2 and the default case take a Composer and change flags. They skip when
 * Compose allows it; otherwise they emit a menu, an app bar laid out with constraint refs, a
 * back-stack destination with its effect, or an MCP status panel. Case 3 instead takes a value
 * type and a list, and fills the list with keyframes read from an XML parser. Replace groups and
 * nodes open and close in strict pairs, so every start must keep its matching end when editing.
 */
package app.ui.components

import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.util.AttributeSet
import android.util.TypedValue
import animation.TransitionState
import animation.ValueConverter
import app.R
import appbar.ActionsConstraint
import appbar.AppBarAction
import appbar.AppBarConfig
import appbar.AppBarConstraints
import appbar.AppBarIcon
import appbar.TitleConstraints
import callbacks.DefaultClick
import compose.AppBarItems
import compose.Buttons
import compose.OwnersProvider
import compose.Painters
import compose.Strings
import constraint.ConstrainAsModifier
import constraint.ConstraintScope
import contents.DestinationContent
import effects.EntryEffect
import functions.TriFunction
import handlers.McpClickHandler
import kotlin.jvm.internal.Lambda
import lambdas.ComposableLambda
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.BoxPolicies
import layout.LayoutModifiers
import layout.RowPolicies
import layout.RowScopeInstance
import layoutrefs.RefConstraints
import mcp.MCPClientStatus
import mcp.McpConstraints
import navigation.BackStackEntry
import navigator.Destination
import navigator.Navigator
import node.NodeSetters
import org.xmlpull.v1.XmlPullParser
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import runtime.ComposerDefaults
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import runtime.RuntimeHelpers
import saveable.StateHolderImpl
import scroll.ScrollState
import snapshots.StateList
import theme.Spacing
import theme.Typography
import xml.Alignments
import xml.ComposedModifiers
import xml.EmptyModifier
import androidx.compose.ui.Modifier
import unnamed.CompositeKeys
import vector.KeyframeParser
import vector.ValueType
import viewmodel.McpViewModel

/**
 * Several lambda bodies merged into one class; [caseId] selects the body that runs.
 */
class ComposeScreenLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    /**
     * Picks the branch in invoke: 0, 1, 2 and 3 have their own branch, and every other value falls
     * through to the MCP panel branch.
     */
    @JvmField val caseId: Int
    /**
     * Roles by case. first is MutableState (0, 1, default), Navigator (2) or Resources (3). second
     * is TransitionState (0), ConstraintScope (1, default), BackStackEntry (2) or XmlPullParser
     * (3). third is ScrollState (0), StateHolderImpl (2) or a nullable Resources.Theme (3). fourth
     * is Modifier (0), AppBarConfig (1), StateList (2), AttributeSet (3) or McpViewModel
     * (default). fifth is ComposableLambda (0), TriFunction (1), Destination (2), ValueConverter
     * (3) or MCPClientStatus (default). A value paired with the wrong caseId fails with
     * ClassCastException at its cast.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?

    constructor(second: Any?, first: Any?, third: Any?, fourth: Any?, fifth: Any?, caseId: Int) : super(2) {
        // Arguments arrive with second ahead of first, but each is stored under its own name, so
        // the field names, not the argument order, decide what each case reads.
        this.caseId = caseId
        this.second = second
        this.first = first
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Typed entry for the constraint-layout bodies: case 1 and the default case read first as this
     * MutableState and second as this ConstraintScope, and the Function0 is stored in third.
     */
    constructor(state: MutableState, scope: ConstraintScope, function0: Function0<*>, fourth: Any?, fifth: Any?, caseId: Int) : super(2) {
        this.caseId = caseId
        this.first = state
        this.second = scope
        this.third = function0
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * The casts to MutableList and to Function1 are unchecked generic casts, so a wrong element or
     * argument type fails later, at the point of use, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseId) {
            0 -> {
                val composer = p1 as Composer
                // The body is skipped only when the low two bits of the change flags equal 2 and
                // the composer allows skipping. For example, flags 6 give 6 and 3 = 2 and may
                // skip, while flags 7 give 3 and run the body.
                if (((p2 as Number).toInt() and 3) == 2 && (composer as ComposerImpl).isSkipping()) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    // Forwards the captured values in the order MenuContents.render takes them,
                    // with 48 as its change flags.
                    val content = fifth as ComposableLambda
                    MenuContents.render(second as TransitionState, first as MutableState, third as ScrollState, fourth as Modifier, content, composer, 48)
                }
                return Unit
            }
            // Lays out an app bar inside a constraint scope: a navigation button, a row of actions
            // and a title row, each placed through its own ref.
            1 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && (composer as ComposerImpl).isSkipping()) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    (first as MutableState).value = Unit
                    // The state write and the scope reset come before any createRef, so on each
                    // composition the refs are requested afresh in a fixed order: navigation,
                    // actions, title.
                    val scope = second as ConstraintScope
                    scope.reset()
                    val impl = composer as ComposerImpl
                    // Opens the group that wraps this whole body; the final end(false) of this
                    // case, after the title node is closed, ends it.
                    impl.startReplaceGroup(-1140543735)
                    val refsScope = scope.refsHolder().scope as ConstraintScope
                    val navigationRef = refsScope.createRef()
                    val actionsRef = refsScope.createRef()
                    val titleRef = refsScope.createRef()
                    val config = fourth as AppBarConfig
                    // navigation is a var because a config with no navigation gets a default
                    // action built below.
                    var navigation = config.navigation
                    impl.startReplaceGroup(-590979461)
                    val empty = ComposerDefaults.empty
                    // With no navigation in the config, a default action is built from the
                    // DefaultNavigation icon, an empty label and a click handler that is
                    // remembered once and reused afterwards.
                    if (navigation == null) {
                        impl.startReplaceGroup(-178286486)
                        val icon = AppBarIcon.DefaultNavigation
                        impl.startReplaceGroup(1424754268)
                        // rememberedValue returns the empty sentinel the first time this slot is
                        // reached; only then is a DefaultClick created and stored.
                        var rememberedClick = impl.rememberedValue()
                        if (rememberedClick === empty) {
                            rememberedClick = DefaultClick(1)
                            impl.updateRememberedValue(rememberedClick)
                        }
                        val onClick = rememberedClick as Function0<Any?>
                        impl.end(false)
                        navigation = AppBarAction(icon, "", null, null, onClick, 12)
                        // These two end calls close the remember group and then the null-branch
                        // group, in reverse order of opening.
                        impl.end(false)
                    }
                    impl.end(false)
                    impl.startReplaceGroup(-590975329)
                    // The navigation constraints are rebuilt on first composition or when the
                    // config differs from the last one seen; otherwise the stored
                    // AppBarConstraints is reused.
                    val configChanged = impl.changed(config)
                    var rememberedNavigation = impl.rememberedValue()
                    if (configChanged || rememberedNavigation === empty) {
                        rememberedNavigation = AppBarConstraints(config, 0)
                        impl.updateRememberedValue(rememberedNavigation)
                    }
                    val navigationConstraints = rememberedNavigation as Function1<Any?, Any?>
                    impl.end(false)
                    AppBarItems.action(navigation, ConstrainAsModifier(navigationRef, navigationConstraints), impl, 0, 0)
                    impl.startReplaceGroup(-590962476)
                    var rememberedActions = impl.rememberedValue()
                    if (rememberedActions === empty) {
                        // The actions constraints are a shared instance that does not depend on
                        // the config, so they are stored once with no change key.
                        rememberedActions = ActionsConstraint.instance
                        impl.updateRememberedValue(rememberedActions)
                    }
                    val actionsConstraints = rememberedActions as Function1<Any?, Any?>
                    impl.end(false)
                    val actionsModifier = ConstrainAsModifier(actionsRef, actionsConstraints)
                    val start = Arrangements.start
                    val centerVertically = Alignments.centerVertically
                    // The actions row measures its children with start arrangement and vertical
                    // centring.
                    val actionsPolicy = RowPolicies.rowMeasurePolicy(start, centerVertically, impl, 0)
                    val actionsKeyHash = impl.compoundKeyHash
                    val actionsLocals = impl.currentCompositionLocalMap()
                    val actionsMaterialized = ComposedModifiers.materialize(impl, actionsModifier)
                    val createActionsNode = NodeSetters.create
                    // The applier check runs once and its result is reused for the title node; a
                    // failing check is reported through invalidApplier before any node is created.
                    val hasApplier = impl.applier is Applier<*>
                    if (!hasApplier) {
                        RuntimeHelpers.invalidApplier()
                    }
                    // Node emission shared by both rows: create a new node while inserting,
                    // otherwise reuse the existing one, then push the measure policy, composition
                    // locals, key hash and modifier into it.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(createActionsNode)
                    } else {
                        impl.useNode()
                    }
                    RuntimeHelpers.setNodeValue(impl, actionsPolicy, NodeSetters.setMeasurePolicy)
                    RuntimeHelpers.setNodeValue(impl, actionsLocals, NodeSetters.setCompositionLocals)
                    val setActionsKeyHash = NodeSetters.setCompositeKeyHash
                    // The composite key hash is written only on insert or when the stored value
                    // differs, so an unchanged hash causes no node update.
                    if (impl.inserting || impl.rememberedValue() != actionsKeyHash) {
                        CompositeKeys.update(actionsKeyHash, impl, actionsKeyHash, setActionsKeyHash)
                    }
                    RuntimeHelpers.setNodeValue(impl, actionsMaterialized, NodeSetters.setModifier)
                    impl.startReplaceGroup(-151669389)
                    // Each configured action is emitted inside the row without a constraint
                    // modifier; an empty list leaves the row with no children.
                    for (action in config.actions as List<AppBarAction>) {
                        AppBarItems.action(action, null, impl, 0, 2)
                    }
                    impl.end(false)
                    // end(true) closes the actions row node, which was opened by
                    // startReusableNode; a plain end(false) would not match it.
                    impl.end(true)
                    impl.startReplaceGroup(-590947873)
                    // The title constraints depend on the config and on both neighbouring refs, so
                    // a change in any of them rebuilds the constraints. or is used instead of ||
                    // so that all three changed calls run and keep their slots in step on every
                    // pass.
                    val refsChanged = impl.changed(config) or impl.changed(navigationRef) or impl.changed(actionsRef)
                    var rememberedTitle = impl.rememberedValue()
                    if (refsChanged || rememberedTitle === empty) {
                        rememberedTitle = TitleConstraints(config, navigationRef, actionsRef, 0)
                        impl.updateRememberedValue(rememberedTitle)
                    }
                    val titleConstraints = rememberedTitle as Function1<Any?, Any?>
                    impl.end(false)
                    val titleModifier = ConstrainAsModifier(titleRef, titleConstraints)
                    val titlePolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, centerVertically, impl, 0)
                    val titleKeyHash = impl.compoundKeyHash
                    val titleLocals = impl.currentCompositionLocalMap()
                    val titleMaterialized = ComposedModifiers.materialize(impl, titleModifier)
                    val createTitleNode = NodeSetters.create
                    if (!hasApplier) {
                        RuntimeHelpers.invalidApplier()
                    }
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(createTitleNode)
                    } else {
                        impl.useNode()
                    }
                    RuntimeHelpers.setNodeValue(impl, titlePolicy, NodeSetters.setMeasurePolicy)
                    RuntimeHelpers.setNodeValue(impl, titleLocals, NodeSetters.setCompositionLocals)
                    val setTitleKeyHash = NodeSetters.setCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != titleKeyHash) {
                        CompositeKeys.update(titleKeyHash, impl, titleKeyHash, setTitleKeyHash)
                    }
                    RuntimeHelpers.setNodeValue(impl, titleMaterialized, NodeSetters.setModifier)
                    // The caller's title content runs in the row scope with this composer and
                    // change flags 6.
                    val rowScope = RowScopeInstance.instance
                    (fifth as TriFunction).invoke(rowScope, impl, 6)
                    // Closes the title row node and then the group that wraps this case.
                    impl.end(true)
                    impl.end(false)
                }
                return Unit
            }
            // Shows one back-stack entry: it sets up a disposable effect for the entry and
            // provides the entry's owners around the destination content.
            2 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && (composer as ComposerImpl).isSkipping()) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val impl = composer as ComposerImpl
                    val entry = second as BackStackEntry
                    // changedInstance compares the entry by identity and changed compares the
                    // navigator by equality; combining them with or keeps both slot reads.
                    val entryChanged = impl.changedInstance(entry)
                    val navigator = first as Navigator
                    val changed = entryChanged or impl.changed(navigator)
                    var rememberedEffect = impl.rememberedValue()
                    // A new EntryEffect is built on first composition or when the entry or the
                    // navigator changed, and it is handed to disposableEffect together with the
                    // entry.
                    if (changed || rememberedEffect === ComposerDefaults.empty) {
                        rememberedEffect = EntryEffect(fourth as StateList, entry, navigator, 25)
                        impl.updateRememberedValue(rememberedEffect)
                    }
                    RuntimeHelpers.disposableEffect(entry, rememberedEffect as Function1<Any?, Any?>, impl)
                    // The destination content comes from ComposableLambdas.remember under a fixed
                    // key, wrapping a DestinationContent for this entry.
                    val content = ComposableLambdas.remember(-497631156, DestinationContent(fifth as Destination, 14, entry), impl)
                    // Provides the entry and the state holder from third around that content, with
                    // change flags 384.
                    OwnersProvider.provide(entry, third as StateHolderImpl, content, impl, 384)
                }
                return Unit
            }
            // Reads the keyframe children of a propertyValuesHolder into p2 and returns the value
            // type to use for them; p1 is a type already known, or null when the type must be
            // inferred.
            3 -> {
                var valueType = p1 as ValueType?
                val list = p2 as MutableList<Any?>
                val evaluator = fifth as ValueConverter
                val parser = second as XmlPullParser
                // Advances once before the first check, so the event the parser sits on at entry
                // is never examined as a keyframe.
                parser.next()
                var firstType: ValueType? = null
                // defaultType is reset to Float at the top of each pass, before the exit test, so
                // after the loop ends it always holds Float.
                var defaultType: ValueType
                // Reads keyframe elements until the enclosing propertyValuesHolder ends.
                while (true) {
                    // The loop stops when isAtEnd reports true or at an END_TAG (event 3) named
                    // propertyValuesHolder; every other event is passed over by the next() at the
                    // bottom.
                    val atEnd = KeyframeParser.isAtEnd(parser as XmlResourceParser)
                    defaultType = ValueType.Float
                    if (atEnd || parser.eventType == 3 && parser.name == "propertyValuesHolder") {
                        break
                    }
                    // Only a START_TAG event (2) named keyframe produces an entry.
                    if (parser.eventType == 2 && parser.name == "keyframe") {
                        val attrs = KeyframeParser.keyframeAttrs
                        val resources = first as Resources
                        val theme = third as Resources.Theme?
                        val set = fourth as AttributeSet
                        // Attributes are resolved through the theme when one is given, so themed
                        // references resolve; without a theme they are read from the resources
                        // alone.
                        val array = theme?.obtainStyledAttributes(set, attrs, 0, 0)
                            ?: resources.obtainAttributes(set, attrs)
                        val keyframe = try {
                            if (valueType == null) {
                                // With no known type, the int at index 2 (default 4) and the
                                // TypedValue type of the value at index 0 go to inferType; a null
                                // result keeps the Float default.
                                val typeIndex = array.getInt(2, 4)
                                // A missing value at index 0 is reported to inferType as
                                // TypedValue.TYPE_NULL.
                                val inferredType = KeyframeParser.inferType(intArrayOf(array.peekValue(0)?.type ?: TypedValue.TYPE_NULL), typeIndex)
                                if (inferredType != null) {
                                    defaultType = inferredType
                                }
                            } else {
                                // A type passed in by the caller is used for every keyframe, and
                                // no inference is done.
                                defaultType = valueType
                            }
                            // Builds the keyframe from the float at index 3 (default 0), the value
                            // at index 1 converted through the evaluator, and the chosen type.
                            KeyframeParser.createKeyframe(array, array.getFloat(3, 0.0f), KeyframeParser.readValue(array, resources, theme, 1, evaluator), defaultType,
                                0)
                        } finally {
                            // The typed array is recycled even when reading the attributes or
                            // creating the keyframe throws.
                            array.recycle()
                        }
                        // Only the first keyframe's type is recorded, so later keyframes cannot
                        // change the returned type.
                        if (firstType == null) {
                            firstType = defaultType
                        }
                        list.add(keyframe)
                    }
                    parser.next()
                }
                // The result is the first keyframe's type when there are keyframes. Otherwise it
                // is the input type, or Float when the input was null. For example, a null input
                // with no keyframe elements returns ValueType.Float, while a null input whose
                // first keyframe is inferred as type T returns T.
                if (firstType == null) {
                    if (valueType == null) {
                        valueType = defaultType
                    }
                } else {
                    valueType = firstType
                }
                return valueType
            }
            else -> {
                // Lays out the MCP panel inside a constraint scope: a close button, a status box
                // holding a title with its own click handler, and a description text button.
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && (composer as ComposerImpl).isSkipping()) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    (first as MutableState).value = Unit
                    // As in case 1, the state write and the reset come before the refs are
                    // created, here in the order close, status, description.
                    val scope = second as ConstraintScope
                    scope.reset()
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(1022708571)
                    val refsScope = scope.refsHolder().scope as ConstraintScope
                    val closeRef = refsScope.createRef()
                    val statusRef = refsScope.createRef()
                    val descriptionRef = refsScope.createRef()
                    impl.startReplaceGroup(1141371545)
                    val viewModel = fourth as McpViewModel
                    // Each of the three click handlers is a McpClickHandler over the view model
                    // with a different number (5, 6, 7), and each is rebuilt only when the view
                    // model changes.
                    val viewModelChanged = impl.changed(viewModel)
                    var rememberedClose = impl.rememberedValue()
                    val empty = ComposerDefaults.empty
                    if (viewModelChanged || rememberedClose === empty) {
                        rememberedClose = McpClickHandler(viewModel, 5)
                        impl.updateRememberedValue(rememberedClose)
                    }
                    val onClose = rememberedClose as Function0<Any?>
                    impl.end(false)
                    impl.startReplaceGroup(936906009)
                    // The close icon and its label are read from resources inside their own
                    // replace group; the label comes from the close_button string.
                    val icon = Painters.painterResource(R.drawable.icon_cross_circle_fill, impl, 0)
                    val label = Strings.stringResource(impl, R.string.close_button)
                    val closeAction = AppBarAction(icon, label, "appbar_close", null, onClose, 8)
                    impl.end(false)
                    // Every piece starts from the empty modifier, so each one carries only the
                    // constraints and decorations chained onto it here.
                    val modifier = EmptyModifier.instance
                    impl.startReplaceGroup(1141375930)
                    var rememberedCloseConstraints = impl.rememberedValue()
                    if (rememberedCloseConstraints === empty) {
                        rememberedCloseConstraints = McpConstraints.closeButton
                        impl.updateRememberedValue(rememberedCloseConstraints)
                    }
                    val closeConstraints = rememberedCloseConstraints as Function1<Any?, Any?>
                    impl.end(false)
                    AppBarItems.action(closeAction, ConstraintScope.constrainAs(modifier, closeRef, closeConstraints), impl, 0, 0)
                    val padded = androidx.compose.foundation.layout.a_2.q(modifier, 0.0f, 0.0f, 64.0f, 0.0f, 11)
                    impl.startReplaceGroup(1141391010)
                    // The status constraints depend on the close and description refs and are
                    // rebuilt when either changes; or keeps both changed slots read.
                    val refsChanged = impl.changed(closeRef) or impl.changed(descriptionRef)
                    var rememberedStatusConstraints = impl.rememberedValue()
                    if (refsChanged || rememberedStatusConstraints === empty) {
                        rememberedStatusConstraints = RefConstraints(closeRef, descriptionRef, 4)
                        impl.updateRememberedValue(rememberedStatusConstraints)
                    }
                    val statusConstraints = rememberedStatusConstraints as Function1<Any?, Any?>
                    impl.end(false)
                    val statusModifier = ConstraintScope.constrainAs(padded, statusRef, statusConstraints)
                    // The status is a Box node aligned top-start, emitted with the same
                    // create-or-reuse steps as the app bar rows in case 1.
                    val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.topStart, false)
                    val keyHash = impl.compoundKeyHash
                    val locals = impl.currentCompositionLocalMap()
                    val materialized = ComposedModifiers.materialize(impl, statusModifier)
                    val createNode = NodeSetters.create
                    if (impl.applier !is Applier<*>) {
                        RuntimeHelpers.invalidApplier()
                    }
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(createNode)
                    } else {
                        impl.useNode()
                    }
                    RuntimeHelpers.setNodeValue(impl, boxPolicy, NodeSetters.setMeasurePolicy)
                    RuntimeHelpers.setNodeValue(impl, locals, NodeSetters.setCompositionLocals)
                    val setKeyHash = NodeSetters.setCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        CompositeKeys.update(keyHash, impl, keyHash, setKeyHash)
                    }
                    RuntimeHelpers.setNodeValue(impl, materialized, NodeSetters.setModifier)
                    // The status text is read from the captured client status each time this body
                    // composes; fifth is a fixed field, so a different status object needs a new
                    // instance of this class.
                    val status = (fifth as MCPClientStatus).status.text
                    impl.startReplaceGroup(-1949555854)
                    val statusViewModelChanged = impl.changed(viewModel)
                    var rememberedStatusClick = impl.rememberedValue()
                    if (statusViewModelChanged || rememberedStatusClick === empty) {
                        rememberedStatusClick = McpClickHandler(viewModel, 6)
                        impl.updateRememberedValue(rememberedStatusClick)
                    }
                    val onStatusClick = rememberedStatusClick as Function0<Any?>
                    impl.end(false)
                    // The title's modifier is built from the empty modifier and the status click
                    // handler.
                    AppBarItems.title(status, androidx.compose.foundation.a_2.d(7, modifier, null, onStatusClick, false), impl, 0)
                    // Closes the status box node.
                    impl.end(true)
                    val description = Strings.stringResource(impl, R.string.mcp_description)
                    val style = Typography.current(impl)
                    impl.startReplaceGroup(1141417721)
                    var rememberedDescriptionConstraints = impl.rememberedValue()
                    if (rememberedDescriptionConstraints === empty) {
                        rememberedDescriptionConstraints = McpConstraints.description
                        impl.updateRememberedValue(rememberedDescriptionConstraints)
                    }
                    val descriptionConstraints = rememberedDescriptionConstraints as Function1<Any?, Any?>
                    impl.end(false)
                    // The description is constrained to its ref and then passed through
                    // LayoutModifiers.sized with the current Spacing value.
                    val descriptionModifier = LayoutModifiers.sized(ConstraintScope.constrainAs(modifier, descriptionRef, descriptionConstraints), Spacing.current(impl))
                    impl.startReplaceGroup(1141426990)
                    val descriptionViewModelChanged = impl.changed(viewModel)
                    var rememberedDescriptionClick = impl.rememberedValue()
                    if (descriptionViewModelChanged || rememberedDescriptionClick === empty) {
                        rememberedDescriptionClick = McpClickHandler(viewModel, 7)
                        impl.updateRememberedValue(rememberedDescriptionClick)
                    }
                    val onDescriptionClick = rememberedDescriptionClick as Function0<Any?>
                    impl.end(false)
                    // The description is a text button in the current typography style, and it
                    // calls the third click handler.
                    Buttons.textButton(description, descriptionModifier, null, false, style, onDescriptionClick, impl, 0, 12)
                    // Closes the group that wraps this case.
                    impl.end(false)
                }
                return Unit
            }
        }
    }
}
