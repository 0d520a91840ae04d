/*
 * Renders a Compose transition's states side by side in one Layout, each keyed by contentKey, and
 * offers helpers that check for or run code on the main thread. The item list and content map are
 * remembered per transition and reconciled on every recomposition. The layout then draws each
 * item's stored composable. Size animation is switched on while the transition runs and a size
 * transform is present.
 */
package app.support

import android.os.Handler
import android.os.Looper
import androidx.collection.mutableScatterMapOf
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.createDeferredAnimation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntSize

@Composable
fun <S> renderItemsWithState(
    transition: Transition<S>,
    modifier: Modifier,
    transitionSpec: (e0.o_2) -> e0.y_2,
    contentAlignment: Alignment,
    contentKey: (S) -> Any?,
    content: @Composable AnimatedContentScope.(S) -> Unit
) {
    val layoutDirection = LocalLayoutDirection.current
    val rootScope = remember(transition) { e0.o_2(transition, contentAlignment, layoutDirection) }
    val items = remember(transition) { mutableStateListOf(transition.currentState) }
    // Composable content for each state that is currently shown
    val contentMap = remember(transition) { mutableScatterMapOf<S, @Composable () -> Unit>() }
    // Items are reset to the current state alone when it is missing, and again once the transition
    // has settled, so only one state is left drawn at rest.
    items.apply {
        if (!contains(transition.currentState)) {
            clear()
            add(transition.currentState)
        }
        if (transition.currentState == transition.targetState) {
            if (size != 1 || get(0) != transition.currentState) {
                clear()
                add(transition.currentState)
            }
            if (contentMap.size != 1 || contentMap.containsKey(transition.currentState)) {
                contentMap.clear()
            }
            rootScope.b = contentAlignment
            rootScope.c = layoutDirection
        }
    }
    // A new target whose contentKey matches a shown item replaces that item in place, so the key
    // block keeps its slot. Otherwise the target is appended and drawn alongside.
    if (transition.currentState != transition.targetState && !items.contains(transition.targetState)) {
        var foundIndex: Int? = null
        for ((index, item) in items.withIndex()) {
            if (contentKey(item) == contentKey(transition.targetState)) {
                foundIndex = index
                break
            }
        }
        if (foundIndex == null) {
            items.add(transition.targetState)
        } else {
            items[foundIndex] = transition.targetState
        }
    }
    // The map is rebuilt from items whenever either end of the transition lacks content, giving
    // each shown state its own AnimatedItemContent lambda.
    if (!contentMap.containsKey(transition.targetState) || !contentMap.containsKey(transition.currentState)) {
        contentMap.clear()
        for (index in 0 until items.size) {
            val stateForContent = items[index]
            contentMap[stateForContent] = {
                AnimatedItemContent(transition, stateForContent, transitionSpec, rootScope, items, content)
            }
        }
    }
    // The transform is recomputed only when the transition segment changes, so each segment keeps
    // one spec.
    val contentTransform = remember(rootScope, transition.segment) { transitionSpec(rootScope) }
    val shouldAnimateSize = remember(rootScope) { mutableStateOf(false) }
    val sizeTransform = rememberUpdatedState(contentTransform.d)
    // Once switched on, size animation stays on until the transition settles, even if the
    // transform later becomes null.
    if (rootScope.a.currentState == rootScope.a.targetState) {
        shouldAnimateSize.value = false
    } else if (sizeTransform.value != null) {
        shouldAnimateSize.value = true
    }
    var sizeModifier: Modifier = Modifier
    if (shouldAnimateSize.value) {
        val sizeAnimation = rootScope.a.createDeferredAnimation(IntSize.VectorConverter)
        sizeModifier = remember(sizeAnimation) {
            val transform = sizeTransform.value
            // Clipping applies when the transform is null or its a is true.
            val base = if (transform == null || transform.a) Modifier.clipToBounds() else Modifier
            base.then(e0.m_2(rootScope, sizeAnimation, sizeTransform))
        }
    } else {
        rootScope.f = null
    }
    val measurePolicy = remember { e0.f_2(rootScope) }
    Layout(modifier = modifier.then(sizeModifier), measurePolicy = measurePolicy) {
        for (item in items) {
            key(contentKey(item)) {
                contentMap[item]?.invoke()
            }
        }
    }
}

fun assertMainThread() {
    ConditionChecks.check("Not in application's main thread", isMainThread())
}

fun isMainThread(): Boolean = Looper.getMainLooper().thread == Thread.currentThread()

/**
 * On the main thread the runnable runs synchronously. Elsewhere it is posted to the main looper,
 * and a refused post fails the check.
 */
fun runOnMainThread(runnable: Runnable) {
    if (isMainThread()) {
        runnable.run()
    } else {
        ConditionChecks.check("Unable to post to main thread", Handler(Looper.getMainLooper()).post(runnable))
    }
}
