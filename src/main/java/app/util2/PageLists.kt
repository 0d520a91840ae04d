package app.util2

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/** The pages a screen shows, as the immutable list its state holds. */
fun <T> List<T>.toPageList(): ImmutableList<T> = toImmutableList()
