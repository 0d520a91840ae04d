/*
 * Runs the shared swipe animation in the forward direction.
 */
package animation

internal suspend fun SwipeController.animateForward() {
    animate(Direction.FORWARD)
}
