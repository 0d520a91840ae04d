/*
 * Suspends until collecting the flow that F0.D builds from updates and 2 completes.
 */
package animation

import Bh.F0
import kotlinx.coroutines.flow.collect

internal suspend fun SwipeController.awaitUpdate() = F0.D(updates, 2).collect()
