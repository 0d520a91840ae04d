package app.util2

import android.util.Property

/** A Float property of [T] for ObjectAnimator, read and written through [getValue]/[setValue]. */
abstract class FloatProperty<T> : Property<T, Float>(Float::class.javaObjectType, "value") {
    abstract fun getValue(polygonView: T): Float

    abstract fun setValue(polygonView: T, value: Float)

    override fun get(target: T): Float = getValue(target)

    override fun set(target: T, value: Float) = setValue(target, value)
}
