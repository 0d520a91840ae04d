/*
 * Undoes a registration when a Compose DisposableEffect leaves composition, with one branch for
 * each kind of registration, chosen by index. lifecycleOwner holds the object being acted on and
 * result holds the item or callback involved. Each branch casts both to the types it expects, so a
 * pairing that doesn't match the index throws ClassCastException. Most branches remove the item;
 * index 11 counts users down before detaching, and index 13 flushes a pending value to a callback.
 */
package app.screens

import C2.ViewCompat
import C2.ViewCompatHelper
import M0.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.RequestManager
import f0.CameraCallback
import f0.CameraHolder
import f0.ListenerRegistry
import f0.StateHolder
import f0.StateItem
import f0.StateValue
import g4.MessageEntry
import h4.EventManager
import io.gallero.sdk.ui.camera.GalleroCameraXView
import kotlin.jvm.internal.Ref
import n0.ResultBuilder
import n0.ResultCallback
import n0.ResultListener
import n0.ResultValue
import o0.ViewRootRegistry
import app.camera4.AbstractPreviewCallback
import r0.ListenerSet
import x0.ListenerList
import y1.ApplicationCallbacks
import y1.ContextCallbacks

class DisposeHandler(val lifecycleOwner: Any?, val index: Int, val result: Any?) : DisposableEffectResult {
    override fun dispose() {
        // observer is read from result and bitmapState from lifecycleOwner, and every branch uses
        // that pairing.
        val observer = result
        val bitmapState = lifecycleOwner
        when (index) {
            0 -> (bitmapState as RequestManager).clear(observer as BitmapTarget)
            1 -> (bitmapState as LifecycleOwner).lifecycle.removeObserver(observer as LifecycleObserver)
            2 -> {
                // When the ref no longer holds a view, there is nothing to detach, so dispose
                // returns early.
                val cameraView = (bitmapState as Ref.ObjectRef<*>).element as GalleroCameraXView? ?: return
                cameraView.removePreviewCallback(observer as AbstractPreviewCallback)
            }
            3 -> (bitmapState as RequestManager).clear(observer as BitmapTarget)
            4 -> (bitmapState as Lifecycle).removeObserver(observer as LifecycleObserver)
            5 -> (bitmapState as CameraHolder).callbacks.remove(observer as CameraCallback)
            6 -> (bitmapState as ListenerRegistry).children.remove(observer as ListenerRegistry)
            7 -> {
                val registry = bitmapState as ListenerRegistry
                val holder = observer as StateHolder
                // A null state value or a null item means nothing is there to remove, so removal
                // is skipped.
                val item = (holder.state.value as StateValue?)?.item ?: return
                registry.items.remove(item)
            }
            8 -> {
                val registry = bitmapState as ListenerRegistry
                registry.items.remove(observer as StateItem)
            }
            9 -> (bitmapState as MessageEntry).lifecycleRegistry.removeObserver(observer as LifecycleObserver)
            10 -> {
                // The list is read at dispose time, so entries added after the effect started are
                // marked as well.
                for (entry in (bitmapState as State<*>).value as List<MessageEntry>) {
                    (observer as EventManager).entryState().markDisposed(entry)
                }
            }
            11 -> {
                val registry = bitmapState as ViewRootRegistry
                // Counting down first means that with two users the first dispose leaves 1 and
                // returns, and the second reaches 0 and clears the inset callbacks and the attach
                // listener.
                registry.usageCount--
                // Only the last user detaches the view's listeners.
                if (registry.usageCount != 0) return
                val view = observer as View
                ViewCompatHelper.setInsetsAnimationCallback(view, null)
                ViewCompat.setInsetsListener(view, null)
                view.removeOnAttachStateChangeListener(registry.attachListener)
            }
            12 -> {
                val listenerSet = bitmapState as ListenerSet
                listenerSet.entries.add(observer)
            }
            13 -> {
                val valueState = bitmapState as MutableState<ResultValue?>
                // A null value means nothing is pending, and the state is left alone. Otherwise
                // the value is wrapped, sent to the callback when there is one, and the state is
                // cleared so the value is not emitted twice.
                val currentValue = valueState.value
                if (currentValue != null) {
                    val builtResult = ResultBuilder(currentValue)
                    val callback = observer as ResultCallback?
                    if (callback != null) {
                        (callback as ResultListener).emit(builtResult)
                    }
                    valueState.value = null
                }
            }
            14 -> {
                val listenerList = bitmapState as ListenerList
                listenerList.listeners.remove(observer as Function1<*, *>)
            }
            15 -> {
                val context = bitmapState as Context
                // Unregistering through applicationContext removes the callbacks from the
                // application-level registry, whichever Context was passed in; index 15 and the
                // default branch differ only in the callback type they cast to.
                context.applicationContext.unregisterComponentCallbacks(observer as ApplicationCallbacks)
            }
            else -> {
                val context = bitmapState as Context
                context.applicationContext.unregisterComponentCallbacks(observer as ContextCallbacks)
            }
        }
    }
}
