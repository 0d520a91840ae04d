/*
 * Pointer-gesture helpers for Compose, plus a builder for Ktor type info. In runInScope each
 * gesture begins at the first press, even one another handler has already consumed, and calls
 * onStart once. It then feeds every pointer change, with its movement since the last event, to
 * block until no pointer is pressed. measureWithDensity runs block only for a press and release
 * that stay within the touch slop.
 */
package app.util2

import androidx.compose.foundation.gestures.awaitEachGesture as handlePointerEvents
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange
import io.ktor.util.reflect.TypeInfo as ReifiedTypeInfo
import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType

suspend fun PointerInputScope.runInScope(
    onStart: () -> Unit,
    block: (PointerInputChange, Offset) -> Unit,
) {
    handlePointerEvents {
        // With requireUnconsumed = false, a press consumed by another pointer handler still starts
        // the gesture.
        awaitFirstDown(requireUnconsumed = false)
        onStart()
        do {
            val event = awaitPointerEvent()
            // The release event is also delivered to block, because the loop checks for pressed
            // pointers only after each event has been handled.
            event.changes.forEach { change -> block(change, change.positionChange()) }
        } while (event.changes.any { it.pressed })
    }
}

suspend fun PointerInputScope.measureWithDensity(
    block: () -> Unit,
) {
    val touchSlop = viewConfiguration.touchSlop
    handlePointerEvents {
        val down = awaitFirstDown()
        val up = waitForUpOrCancellation()
        // Only a release close to the press position counts
        if (up != null && (up.position - down.position).getDistance() <= touchSlop) {
            block()
        }
    }
}

/**
 * The arguments are reordered here because the TypeInfo constructor takes the Java type before the
 * Kotlin type.
 */
fun typeInfoOf(kClass: KClass<*>, kType: KType?, reifiedType: Type): ReifiedTypeInfo =
    ReifiedTypeInfo(kClass, reifiedType, kType)
