/*
 * Passes the source and destination clips to animateBoth, in that order.
 */
package animation

internal suspend fun SwipeController.applyAnimation(
    fromUri: UriClip,
    toUri: UriClip
) {
    animateBoth(fromUri, toUri)
}
