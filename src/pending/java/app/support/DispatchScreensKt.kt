/*
 * Compose helpers that turn taps into actions on an ActionDispatcher, plus a span-type check for
 * Android Spanned text.
 */
package app.support

import android.text.Spanned
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.camera.ui.LinkText
import app.camera.ui.TextProvider
import app.mainscreen.ClickLambda
import app.mvi.ActionDispatcher
import app.screens.PageListLambda

@Composable
fun DispatchScaffold(dispatch: ActionDispatcher) {
    Scaffold(content = PageListLambda(dispatch, 2))
}

@Composable
fun ActionButtons(
    modifier: Modifier,
    dispatch: ActionDispatcher
) {
    val textStyle = MaterialTheme.typography.l
    val color = MaterialTheme.colorScheme.A

    // The line is built from six pieces in reading order: text, a link, a space, a joining word, a
    // space and a second link. Each click callback is remembered per dispatcher.
    val signTerms = TextProvider(stringResource(2131887008))
    val disputeLabel = stringResource(2131887172)
    val onDisputeClick = remember(dispatch) { ClickLambda(dispatch, 11) }
    val dispute = LinkText(onDisputeClick, disputeLabel)
    val space = TextProvider(" ")
    val conjunction = TextProvider(stringResource(2131886119))
    val trailingSpace = TextProvider(" ")
    val secondLinkLabel = stringResource(2131887158)
    val onSecondLinkClick = remember(dispatch) { ClickLambda(dispatch, 12) }
    LinkedText(
        modifier, textStyle, color, 3,
        arrayOf(signTerms, dispute, space, conjunction, trailingSpace, LinkText(onSecondLinkClick, secondLinkLabel))
    )
}

/**
 * nextSpanTransition from -1 returns the first span boundary of that type, or the limit. A
 * 5-character text with a span at 2..4 gives 2, so true. Empty text gives 0, which equals its
 * length, so false.
 */
internal fun hasSpanOfType(text: Spanned, type: Class<*>): Boolean {
    return text.nextSpanTransition(-1, text.length, type) != text.length
}
