package app.marker

/** What a drag on a marker does: nothing, move it, resize it or rotate it. */
enum class MovingState { Idle, Moving, Resizing, Rotating }
