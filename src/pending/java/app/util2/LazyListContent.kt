/*
 * Assembles a lazy list from lower-level parts: the latest pageContent passes through two chained
 * derived states into an item provider lambda. The measure policy, the semantics modifier and the
 * final r0.J.a call all share that lambda. Each helper object is remembered against exactly the
 * inputs it takes, so it is rebuilt only when one of them changes.
 */
package app.util2

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalGraphicsContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalScrollCaptureInProgress

@Composable
fun showLazyList(
    modifier: Modifier,
    state: LazyListState,
    contentPadding: PaddingValues,
    reverseLayout: Boolean,
    isVerticalLayout: Boolean,
    verticalArrangement: FlingBehavior,
    userScrollEnabled: Boolean,
    pageSize: Int,
    verticalAlignment: Alignment.Horizontal? = null,
    horizontalAlignment: Arrangement.Vertical? = null,
    verticalArragement: Alignment.Vertical? = null,
    horizontalArrangement: Arrangement.Horizontal? = null,
    pageContent: LazyListScope.() -> Unit
) {
    // The State object stays the same across recompositions while its value follows each new
    // pageContent, so the provider below needs no content key.
    val latestContent = rememberUpdatedState(pageContent)

    // Rebuilt only for a new state; content changes reach the provider through the derived states.
    val itemProviderLambda = remember(state) {
        val itemScope = p0.c_2()
        itemScope.a = mutableIntStateOf(Int.MAX_VALUE)
        itemScope.b = mutableIntStateOf(Int.MAX_VALUE)
        val intervalContentState = derivedStateOf(M0.Y_2.d, B0.Z_2(latestContent, 7))
        val itemProviderState = derivedStateOf(M0.Y_2.d, H0.c_2(intervalContentState, state, itemScope, 10))
        // Returning the property getter makes every caller read the current provider value instead
        // of one captured at remember time.
        itemProviderState::value
    }

    // Recreated only when the list state or the orientation flag changes.
    val semanticState = remember(state, isVerticalLayout) {
        p0.d_2(state, isVerticalLayout, 0)
    }

    val coroutineScope = rememberCoroutineScope()

    val graphicsContext = LocalGraphicsContext.current

    // Sticky headers are turned off while a scroll capture is in progress, and that change
    // re-creates the measure policy.
    val stickyHeadersEnabled = !LocalScrollCaptureInProgress.current

    // itemProviderLambda and coroutineScope are not keys: the first is remembered on state, which
    // is already a key, and rememberCoroutineScope returns the same scope for the whole
    // composition.
    val measurePolicy = remember(
        state, contentPadding, reverseLayout, isVerticalLayout, pageSize,
        verticalAlignment, verticalArragement, horizontalArrangement, horizontalAlignment,
        graphicsContext, stickyHeadersEnabled
    ) {
        p0.n_2(
            state,
            isVerticalLayout,
            contentPadding,
            reverseLayout,
            itemProviderLambda,
            horizontalAlignment,
            horizontalArrangement,
            stickyHeadersEnabled,
            pageSize,
            coroutineScope,
            graphicsContext,
            verticalAlignment,
            verticalArragement
        )
    }

    val orientation = if (isVerticalLayout) Orientation.Vertical else Orientation.Horizontal

    val semanticsModifier = androidx.compose.foundation.lazy.layout.c_2.a(
        modifier
            .then(state.l)
            .then(state.m),
        itemProviderLambda,
        semanticState,
        orientation,
        userScrollEnabled,
        reverseLayout
    )

    val beyondBoundsState = remember(state, pageSize) {
        p0.e_2(state, pageSize)
    }

    val layoutDirection = LocalLayoutDirection.current

    // verticalArrangement, which is a FlingBehavior, goes to scrollingContainer alongside state.g.
    r0.J.a(
        itemProviderLambda,
        r0.J.n(
            semanticsModifier,
            beyondBoundsState,
            state.o,
            reverseLayout,
            layoutDirection,
            orientation,
            userScrollEnabled
        )
            .then(state.n.k)
            .scrollingContainer(
                state,
                orientation,
                userScrollEnabled,
                reverseLayout,
                verticalArrangement,
                state.g,
                null
            ),
        state.p,
        measurePolicy
    )
}
