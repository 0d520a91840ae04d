/*
 * Helpers around a format builder plus one composable screen. Each format helper runs
 * caller-supplied lambdas against nested builders from the outer builder and wraps each nested
 * result's formats in a FormatSpec. It then appends the combined entry to the outer builder's
 * build() result, which addLiteral and collectFormats also use directly. stateDispatchContent lays
 * out a scaffold from a PutSignatureScreenState and an ActionDispatcher, remembering values
 * derived from the state between recompositions.
 */
package app.util2

import java.util.ArrayList
import animation.SignaturePagerContent
import app.mvi.ActionDispatcher
import app.format.FormatBuilder
import app.formatting.FormatGroup
import app.formatting.FormatList
import app.formatting.FormatSpec
import app.formatting.LiteralFormat
import app.formatting.ZeroFormat
import androidx.compose.material3.ColorScheme
import app.material.ColorSchemeMap
import app.ui2.ScaffoldLayout
import app.pager.PagerStates
import app.pages.PageLambda
import app.signature.BottomBarContent
import app.signature.ControlStateEmpty
import app.signature2.PutSignatureScreenState
import app.support.ComposableLambdaFactory
import app.topbar.TopBarContent
import androidx.compose.runtime.Composer
import app.ui2.ComposerCompanion
import androidx.compose.runtime.ComposerImpl
import com.quarinix.feature.textrecognizer.api.StateDispatchRestart

fun stateDispatchContent(
    state: PutSignatureScreenState,
    dispatch: ActionDispatcher,
    composer: Composer,
    ci: Int
) {
    val composer = composer as ComposerImpl
    composer.startRestartGroup2(10303897)
    val n1: Int
    // Each argument owns three bits of the change mask: state in 0x0e and dispatch in 0x70. A slot
    // is compared only if the caller left it zero, giving 4 or 32 when changed and 2 or 16 when
    // the same.
    if ((ci and 6) == 0) {
        n1 = (if (composer.changed(state)) 4 else 2) or ci
    } else {
        n1 = ci
    }
    val n2 = if ((ci and 0x30) == 0) n1 or (if (composer.changed(dispatch)) 32 else 16) else n1
    // 0x13 picks bit 0 and each slot's same bit; 18 means both arguments reported same, so the
    // body is skipped.
    if ((n2 and 0x13) == 18 && composer.skipping()) {
        composer.skipToGroupEnd()
    } else {
        val pages2 = state.pages
        composer.startReplaceGroup2(-1203063823)
        val pagesChanged = composer.changed(pages2)
        var pageSource = composer.rememberedValue()
        val empty = ComposerCompanion.empty
        // Rebuilt only on first composition or when pages changes, so the pager keeps receiving
        // the same function.
        if (pagesChanged || pageSource === empty) {
            pageSource = PageLambda(pages2, 22)
            composer.updateRememberedValue(pageSource)
        }
        val function = pageSource as Function0<*>
        composer.endGroup(false)
        val pagerState = PagerStates.remember(0, function, composer, 0, 3)
        composer.startReplaceGroup2(-1203062252)
        val controlState = state.controlState
        val controlChanged = composer.changed(controlState)
        var isEmpty = composer.rememberedValue()
        if (controlChanged || isEmpty === empty) {
            isEmpty = controlState is ControlStateEmpty
            composer.updateRememberedValue(isEmpty)
        }
        val equal = isEmpty as Boolean
        composer.endGroup(false)
        val background = (composer.consume(ColorScheme.local) as ColorSchemeMap).background
        // Top bar, bottom bar and pager content become composable lambdas; the pager content gets
        // the remembered pager state and the cached empty-control flag.
        ScaffoldLayout.scaffold(
            null,
            ComposableLambdaFactory.create(-30023843, TopBarContent(dispatch, 4), composer),
            ComposableLambdaFactory.create(-20253282, BottomBarContent(state, dispatch, 1), composer),
            null,
            null,
            0,
            background,
            0L,
            null,
            ComposableLambdaFactory.create(
                1736378600,
                SignaturePagerContent(pagerState, dispatch, state, equal, pages2),
                composer
            ),
            composer,
            805306800,
            441
        )
    }
    val updateScope = composer.endRestartGroup()
    // The restart lambda keeps the original arguments and ci, so a later recomposition repeats
    // this exact call.
    if (updateScope != null) {
        updateScope.updateScope = StateDispatchRestart(state, dispatch, ci, 7)
    }
}

fun addFormats(
    builder: FormatBuilder,
    otherFormats: Array<(FormatBuilder) -> Unit>,
    mainFormat: (FormatBuilder) -> Unit
) {
    // Alternatives run in array order, each on its own nested builder, and the main format is
    // built after them; an empty array gives a FormatGroup with an empty alternatives list.
    val list = ArrayList<FormatSpec>(otherFormats.size)
    val formats = otherFormats.size
    var i3 = 0
    while (i3 < formats) {
        val subBuilder = builder.nested()
        otherFormats[i3].invoke(subBuilder)
        list.add(FormatSpec(subBuilder.build().formats))
        i3++
    }
    val subBuilder2 = builder.nested()
    mainFormat.invoke(subBuilder2)
    val formatSpec = FormatSpec(subBuilder2.build().formats)
    builder.build().append(FormatGroup(formatSpec, list))
}

fun addZeroFormat(
    builder: FormatBuilder,
    onZero: String,
    format: (FormatBuilder) -> Unit
) {
    val build = builder.build()
    val subBuilder = builder.nested()
    format.invoke(subBuilder)
    val formatSpec = FormatSpec(subBuilder.build().formats)
    build.append(ZeroFormat(onZero, formatSpec))
}

fun collectFormats(builder: FormatBuilder): FormatList {
    return FormatList(builder.build().formats)
}

fun addLiteral(builder: FormatBuilder, value: String) {
    builder.build().append(LiteralFormat(value))
}
