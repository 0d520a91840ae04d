package io.gallero.sdk.core.contourdetector

/**
 * Aspect ratio in the form the native detector takes.
 */
data class PageAspectRatio(@JvmField val width: Double, @JvmField val height: Double)
