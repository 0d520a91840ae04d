package io.gallero.sdk

/**
 * Width to height ratio of a page or finder, e.g. AspectRatio(320.0, 218.0) for a card.
 */
data class AspectRatio(@JvmField val width: Double, @JvmField val height: Double)
