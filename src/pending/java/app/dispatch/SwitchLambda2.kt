/*
 * Holds one reusable one-argument function object that runs one of many unrelated callbacks,
 * chosen by the case code fixed at construction. The three fields never change after construction,
 * so each instance always runs the same branch. Each branch casts the stored value and the
 * argument to the types it expects, so a case code paired with the wrong stored value or argument
 * fails with ClassCastException. Most branches act for their side effect and return Unit. Codes 7,
 * 14, 15, 16, 17, 21, 28 and the fallback branch return a computed value instead.
 */
package app.dispatch

import text.selection.DisposableResult
import text.selection.OpticalZoomRange

import app.ui2.BottomSheetDefaults

import datastore.FileDataStore
import datastore.FinalState

import runtime.ChoreographerFrameClock
import runtime.Composition
import androidx.compose.runtime.MutableState
import runtime.Recomposer
import runtime.RecomposerState
import runtime.SnapshotMutationPolicy
import runtime.StateFactory

import app.util2.DescriptorFactory
import app.util2.SerializationTextFieldKt

import serialization.core.GeneratedDescriptor
import serialization.core.StringSerializer
import serialization.core.TripleSerializer

import android.os.CancellationSignal
import android.view.Choreographer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager

import graphics.LayerScope
import graphics.ReusableLayerScope
import graphics.TransformOrigins

import io.gallero.barcodescanner.BarcodeScanner

import kotlin.jvm.internal.Lambda

import coroutines.CancellableContinuation
import coroutines.CoroutineLauncher

import encoding.ByteFormat
import properties.PropertyHolder
import properties.PropertyReceiver
import properties.PropertyWriter
import tasks.Disposer
import animation.Animatable
import fonts.FontResolver
import fonts.TypefaceRequest
import events.Listener
import events.ListenerGroup
import descriptors.ClassDescriptor
import descriptors.ClassDescriptorBuilder
import descriptors.ContextualKind
import descriptors.EmptyBuilderAction
import descriptors.SerialDescriptor
import serializers.BaseSerializer
import serialization.internal.PolymorphicSerializer
import serializers.ProvidedSerializer
import cache.CachedValue
import snapshots.SnapshotMutableState
import snapshots.StateObserver
import saveable.SavePredicate
import saveable.SaveableRegistry
import saveable.Saver
import nodes.LayoutNode
import units.Density
import containers.MutableObjectIntMap
import futures.CallbackFuture
import json.JsonElement
import treeencoding.TreeEncoder
import layout.TransformProperties
import permissions.PermissionState
import activity.ResultLauncher

/**
 * Single-argument lambda whose body is selected by [caseIndex]; [captured] is the value the body closes over.
 */
class SwitchLambda2 : Lambda<Any?>, Function1<Any?, Any?> {

    /**
     * Selects the branch of invoke. Codes 0 to 28 each have a branch, and any other value falls to
     * the else branch.
     */
    @JvmField
    val caseIndex: Int

    /**
     * Type depends on caseIndex. For example, it is a CancellableContinuation for code 0 and a
     * Recomposer for code 9.
     */
    @JvmField
    val captured: Any?

    @JvmField
    val launcher: ResultLauncher?

    constructor(permissionState: PermissionState, launcher: ResultLauncher) : super(1) {
        // Code 29 has no branch of its own in invoke, so instances built by this constructor
        // always take the else branch, which hands the launcher to the permission state.
        caseIndex = 29
        captured = permissionState
        this.launcher = launcher
    }

    /**
     * Leaves launcher null. If this constructor is given a PermissionState and a code with no
     * branch of its own, the else branch writes null into that state's launcher.
     */
    constructor(captured: Any?, caseIndex: Int) : super(1) {
        this.caseIndex = caseIndex
        this.captured = captured
        this.launcher = null
    }

    /**
     * The argument's meaning is set by the branch: a completion cause, a builder, an index or a
     * layer scope, depending on caseIndex.
     */
    override fun invoke(arg: Any?): Any? = when (caseIndex) {
        // Resumes the continuation with Unit and ignores the argument.
        0 -> {
            (captured as CancellableContinuation).resumeWith(Result.success(Unit))
            Unit
        }
        1 -> {
            // Cancels the signal only when a non-null Throwable arrives. A null argument leaves
            // the signal untouched.
            if (arg as Throwable? != null) {
                (captured as CancellationSignal).cancel()
            }

            Unit
        }
        2 -> {
            // The Number is truncated to a byte before formatting. For example, 300 becomes 44.
            val stringBuilder = captured as StringBuilder
            stringBuilder.append(ByteFormat.format((arg as Number).toByte()))

            Unit
        }
        3 -> {
            PropertyWriter.write(arg as PropertyReceiver, (captured as PropertyHolder).value)

            Unit
        }
        4 -> {
            (captured as Disposer).dispose()

            Unit
        }
        // Scales the layer vertically by the ratio of two sizes computed from the animatable's
        // current value, for example scaled 120 over base 240 gives 0.5.
        5 -> {
            val layerScope = arg as LayerScope
            val animatable = captured as Animatable
            val floatValue = (animatable.currentValue() as Number).toFloat()
            val scaled = BottomSheetDefaults.scaledSize(layerScope, floatValue)
            val base = BottomSheetDefaults.baseSize(layerScope, floatValue)
            // A zero base would make the division produce infinity or NaN, so the scale falls back
            // to 1.
            val scale = if (base == 0.0f) 1.0f else scaled / base
            (layerScope as ReusableLayerScope).setScaleY(scale)
            layerScope.setTransformOrigin(BottomSheetDefaults.scaleOrigin)

            Unit
        }
        6 -> {
            // A non-null cause is published as a FinalState. The file's path is removed from the
            // shared active set whether or not a cause is present.
            val cause = arg as Throwable?
            if (cause != null) {
                val stateFlow = (captured as FileDataStore).stateFlow
                stateFlow.updateState(null, FinalState(cause))
            }

            // Access to activeFiles is guarded by the shared activeFilesLock.
            synchronized(FileDataStore.activeFilesLock) {
                FileDataStore.activeFiles.remove((captured as FileDataStore).file().absolutePath)
            }

            Unit
        }
        7 -> {
            // Resolves a copy of the request whose first field is null, keeping weight, style,
            // synthesis and cacheKey, and returns the resolved value.
            val request = arg as TypefaceRequest
            (captured as FontResolver).resolve(
                TypefaceRequest(null, request.weight, request.style, request.synthesis, request.cacheKey)
            ).getValue()
        }
        8 -> {
            // Unregisters the stored frame callback from the shared choreographer.
            ChoreographerFrameClock.choreographer.removeFrameCallback(captured as Choreographer.FrameCallback?)

            Unit
        }
        9 -> {
            val cause = arg as Throwable?
            val cancellation = CoroutineLauncher.cancellationException("Recomposer effect job completed", cause)
            val recomposer = captured as Recomposer
            synchronized(recomposer.stateLock) {
                val runnerJob = recomposer.runnerJob
                // With a running job, the state becomes ShuttingDown, the job is cancelled and a
                // completion handler is attached. Without one, the cancellation is stored as
                // closeCause and the state goes straight to ShutDown.
                if (runnerJob != null) {
                    recomposer.stateFlow.updateState(null, RecomposerState.ShuttingDown)
                    runnerJob.cancel(cancellation)
                    recomposer.workContinuation = null
                    runnerJob.invokeOnCompletion(OpticalZoomRange(recomposer, 21, cause))
                } else {
                    recomposer.closeCause = cancellation
                    recomposer.stateFlow.updateState(null, RecomposerState.ShutDown)
                }
            }

            Unit
        }
        10 -> {
            (captured as Composition).recordReadOf(arg)

            Unit
        }
        11 -> {
            // Calls every listener's handler with the same argument and that listener's own key.
            // The cast requires the listeners to be held in an ArrayList.
            for (listener in (captured as ListenerGroup).listeners as ArrayList<Listener>) {
                listener.handler.onValue(arg, listener.key)
            }

            Unit
        }
        12 -> {
            val builder = arg as ClassDescriptorBuilder
            // Sets the builder's annotations to an empty list and ignores the stored value.
            builder.annotations = emptyList()

            Unit
        }
        13 -> {
            val builder = arg as ClassDescriptorBuilder
            SerializationTextFieldKt.serializer(String)
            // Declares two elements in order, "type" as a string and "value". The value's
            // descriptor is contextual and named after the base class, for example
            // "kotlinx.serialization.Polymorphic<Shape>" for a base class Shape.
            builder.element("type", StringSerializer.descriptor, emptyList(), false)
            val serializer = captured as PolymorphicSerializer
            val valueDescriptor = DescriptorFactory.buildSerialDescriptor(
                "kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName() + ">",
                ContextualKind.INSTANCE,
                emptyArray<SerialDescriptor>(),
                EmptyBuilderAction.INSTANCE
            )
            builder.element("value", valueDescriptor, emptyList(), false)
            // Annotations are copied from the serializer after both elements are added.
            builder.annotations = serializer.annotations

            Unit
        }
        14 -> {
            // Returns "name: serialName" for the element at the index. For example, an element
            // "id" whose descriptor is named "kotlin.Int" gives "id: kotlin.Int". An index outside
            // the elements throws.
            val index = (arg as Number).toInt()
            (captured as ClassDescriptor).elementNames[index] + ": " + captured.elementDescriptors[index].serialName()
        }
        15 -> {
            val cachedValue = captured as CachedValue
            // Returns the cached value and ignores the argument.
            cachedValue.value
        }
        16 -> {
            val mutableState = arg as MutableState<*>
            // Only snapshot-backed states are accepted. Any other MutableState throws
            // IllegalArgumentException.
            if (mutableState !is SnapshotMutableState<*>) {
                val str = "Failed requirement.".toString()
                throw IllegalArgumentException(str)
            }
            var saved: Any? = null
            // A null value is stored as null without calling the saver. The new state keeps the
            // original state's mutation policy.
            if (mutableState.value != null) {
                saved = (captured as Saver).save(mutableState.value!!)
            }
            StateFactory.mutableStateOf(saved, mutableState.policy() as SnapshotMutationPolicy<Any?>)
        }
        17 -> {
            val predicate: SavePredicate? = (captured as SaveableRegistry).canBeSaved
            // With no predicate registered, every value counts as saveable.
            predicate?.test(arg) ?: true
        }
        18 -> {
            // A null manager yields no fragment, so nothing is removed.
            val fragment: Fragment? =
                (captured as FragmentManager?)?.findFragmentById((arg as FragmentContainerView).id)
            if (fragment != null) {
                val fragmentManager = captured as FragmentManager
                // Removal is skipped once state is saved, because committing a transaction after
                // that point throws IllegalStateException.
                if (!fragmentManager.isStateSaved) {
                    val transaction = fragmentManager.beginTransaction()
                    transaction.remove(fragment)
                    transaction.commitNow()
                }
            }

            Unit
        }
        // Applies the argument as the stored layout node's density.
        19 -> {
            (captured as LayoutNode).setDensity(arg as Density)

            Unit
        }
        20 -> {
            val builder = arg as ClassDescriptorBuilder
            // Copies the serializer's annotations onto the builder.
            builder.annotations = (captured as BaseSerializer).annotations

            Unit
        }
        21 -> {
            // Works like code 14, but looks up the element descriptor through
            // getElementDescriptor.
            val index = (arg as Number).toInt()
            (captured as GeneratedDescriptor).elementNames[index] + ": " + captured.getElementDescriptor(index).serialName()
        }
        22 -> {
            val builder = arg as ClassDescriptorBuilder
            val tripleSerializer = captured as TripleSerializer

            // The declaration order fixes the element indices: first is 0, second is 1 and third
            // is 2.
            builder.element("first", tripleSerializer.firstSerializer.getDescriptor(), emptyList(), false)
            builder.element("second", tripleSerializer.secondSerializer.getDescriptor(), emptyList(), false)
            builder.element("third", tripleSerializer.thirdSerializer.getDescriptor(), emptyList(), false)

            Unit
        }
        23 -> {
            val observer = captured as StateObserver
            // A paused observer records no reads. Otherwise currentMap and currentScope must be
            // set, or the non-null assertions throw.
            if (!observer.isPaused) {
                synchronized(observer.scopeMaps) {
                    val scopeMap = observer.currentMap!!
                    val scope = scopeMap.currentScope!!
                    val token = scopeMap.currentToken
                    var reads = scopeMap.currentScopeReads
                    if (reads == null) {
                        // First read in this scope: create and register its read map.
                        reads = MutableObjectIntMap()
                        scopeMap.currentScopeReads = reads
                        scopeMap.scopeToValues.put(scope, reads)
                    }
                    // Records the read against the current scope and token, using the scope's read
                    // map.
                    scopeMap.recordRead(arg, token, scope, reads)
                }
            }

            Unit
        }
        // Passes the argument, converted to Long, to the stored scanner's d method.
        24 -> {
            (captured as BarcodeScanner).d((arg as Number).toLong())

            Unit
        }
        25 -> {
            (captured as CallbackFuture).cancel(false)

            Unit
        }
        26 -> {
            val node = arg as JsonElement
            val encoder = captured as TreeEncoder
            // Stores the element under the tag on top of the encoder's tag stack.
            encoder.putElement(encoder.tagStack.last() as String, node)

            Unit
        }
        27 -> {
            val layerScope = arg as LayerScope
            val transform = captured as TransformProperties
            // NaN marks a property as unset, and each property is applied only when set. If only
            // one pivot is set, the other becomes 0.5. For example, pivotX 0 with pivotY unset
            // gives the origin (0, 0.5).
            if (!transform.pivotX.isNaN() || !transform.pivotY.isNaN()) {
                val pivotX = (if (!transform.pivotX.isNaN()) transform.pivotX else 0.5f)
                val pivotY = (if (!transform.pivotY.isNaN()) transform.pivotY else 0.5f)
                (layerScope as ReusableLayerScope).setTransformOrigin(TransformOrigins.of(pivotX, pivotY))
            }

            if (!transform.rotationX.isNaN()) {
                val rotationX = transform.rotationX
                (layerScope as ReusableLayerScope).setRotationX(rotationX)
            }

            if (!transform.rotationY.isNaN()) {
                val rotationY = transform.rotationY
                (layerScope as ReusableLayerScope).setRotationY(rotationY)
            }

            if (!transform.rotationZ.isNaN()) {
                val rotationZ = transform.rotationZ
                (layerScope as ReusableLayerScope).setRotationZ(rotationZ)
            }

            if (!transform.translationX.isNaN()) {
                val translationX = transform.translationX
                (layerScope as ReusableLayerScope).setTranslationX(translationX)
            }

            if (!transform.translationY.isNaN()) {
                val translationY = transform.translationY
                (layerScope as ReusableLayerScope).setTranslationY(translationY)
            }

            // translationZ is applied as the shadow elevation.
            if (!transform.translationZ.isNaN()) {
                val translationZ = transform.translationZ
                (layerScope as ReusableLayerScope).setShadowElevation(translationZ)
            }

            // If either scale is set, both are written, and a missing one becomes 1. For example,
            // scaleX 2 with scaleY unset gives (2, 1).
            if (!transform.scaleX.isNaN() || !transform.scaleY.isNaN()) {
                val scaleX = if (!transform.scaleX.isNaN()) transform.scaleX else 1.0f
                (layerScope as ReusableLayerScope).setScaleX(scaleX)
                val scaleY = if (!transform.scaleY.isNaN()) transform.scaleY else 1.0f
                layerScope.setScaleY(scaleY)
            }

            if (!transform.alpha.isNaN()) {
                val alpha = transform.alpha
                (layerScope as ReusableLayerScope).setAlpha(alpha)
            }

            Unit
        }
        28 -> {
            // Returns the stored value itself once it passes the ProvidedSerializer cast.
            captured as ProvidedSerializer
        }
        else -> {
            (captured as PermissionState).launcher = launcher
            // Returns a DisposableResult built from the stored PermissionState and the code 6.
            DisposableResult(captured, 6)
        }
    }
}
