/*
 * Runs the shared swipe animation in the backward direction.
 */
package animation

internal suspend fun SwipeController.animateBackward() {
    animate(Direction.BACKWARD)
}
