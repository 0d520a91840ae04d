/*
 * One Function1 serves as four unrelated callbacks, and the kind chosen by the constructor selects
 * which one runs. Each constructor puts its arguments into the same six untyped fields, but gives
 * the fields different roles. invoke casts the fields back according to kind, so each field must
 * hold the type that kind's constructor stores there. Kind 1 handles a drag start. Kind 2 launches
 * CameraView and forwards the offset. Kind 3 builds a SignatureView from a Context. Kind 4 adds
 * one lazy-list item per viewer page.
 */
package animation

import android.content.Context
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import holder.SignedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import page.layout.ViewerComposableLambda
import page.layout.ViewerScreenState
import M0.d0_2
import app.mvi.ActionDispatcher
import app.screens.ListActionLambda
import signature.SignatureEvents
import signature.SignatureView

// One callback class for several uses; kind picks which one runs.
class ScrollCallbacks private constructor(
    private val kind: Int,
    private val scope: Any?,
    private val callback: Any?,
    private val state: Any?,
    private val resultState: Any?,
    private val interactionSource: Any?
) : Function1<Any?, Any?> {
    /**
     * Kind 1: the field named state holds the pressed flag, and resultState receives the drag
     * start that was created.
     */
    constructor(
        callback: Function1<Offset, Unit>,
        state: MutableState<Boolean>,
        scope: CoroutineScope,
        interactionSource: MutableInteractionSource?,
        resultState: MutableState<DragInteraction.Start?>
    ) : this(1, scope, callback, state, resultState, interactionSource)

    /**
     * Kind 2: a BaseCameraView is stored in the interactionSource field.
     */
    constructor(
        scope: CoroutineScope,
        callback: Function1<Offset, Unit>,
        interactionSource: BaseCameraView,
        state: MutableState<*>,
        resultState: MutableState<*>
    ) : this(2, scope, callback, state, resultState, interactionSource)

    /**
     * Kind 3: all four functions, including the one in the scope field, are passed to the
     * SignedListener.
     */
    constructor(
        state: SignatureEvents?,
        callback: Function0<*>,
        resultState: Function0<*>,
        scope: Function0<*>,
        interactionSource: Function0<*>
    ) : this(3, scope, callback, state, resultState, interactionSource)

    /**
     * Kind 4: the scope and interactionSource fields both hold a d0_2, used as page and offset.
     */
    constructor(
        callback: ViewerScreenState,
        resultState: ActionDispatcher,
        scope: d0_2,
        interactionSource: d0_2,
        state: MutableState<*>
    ) : this(4, scope, callback, state, resultState, interactionSource)

    /**
     * Returns the SignatureView for kind 3 and Unit for every other kind.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            1 -> {
                val point = p1 as Offset
                (state as MutableState<Boolean>).value = true
                // A new Start object is created on each drag. It is stored so that the matching
                // end or cancel can refer to this same instance.
                val value = DragInteraction.Start()
                (scope as CoroutineScope).launch {
                    // Emission runs in a launched coroutine, so resultState and the callback are
                    // set without waiting for it.
                    interactionStartEffect(
                        interactionSource as MutableInteractionSource?,
                        value
                    )
                }
                (resultState as MutableState<DragInteraction.Start?>).value =
                    value
                (callback as Function1<Offset, Unit>).invoke(point)
            }

            2 -> {
                val point = p1 as Offset
                (scope as CoroutineScope).launch {
                    // CameraView runs inside the coroutine, and the offset is forwarded right away
                    // without waiting for it.
                    CameraView(
                        interactionSource as BaseCameraView,
                        state as MutableState<*>,
                        resultState as MutableState<*>
                    )
                }
                (callback as Function1<Offset, Unit>).invoke(point)
            }

            3 -> {
                val signatureView = SignatureView(p1 as Context)
                val callback = callback as Function0<*>
                signatureView.setOnSignedListener(
                    SignedListener(callback, resultState as Function0<*>, scope as Function0<*>, interactionSource as Function0<*>)
                )
                // A saved signature is applied only when one was given; otherwise the view starts
                // empty.
                state?.let { state ->
                    signatureView.setSignature(state as SignatureEvents)
                }
                return signatureView
            }

            else -> {
                val list = (callback as ViewerScreenState).pages
                val count = list.size
                // The content type is built from the same page list that supplies the items.
                val contentType = ListActionLambda(list, 7)
                val itemContent = ViewerComposableLambda(
                    list = list,
                    click = resultState as ActionDispatcher,
                    page = scope as d0_2,
                    offset = interactionSource as d0_2,
                    dialog = state as MutableState<*>
                )
                (p1 as LazyListScope).items(
                    count,
                    null,
                    contentType,
                    itemContent
                )
            }
        }
        return Unit
    }
}
