package app.marker

/** An event of a marker's drag: OnDrag while the pointer moves, OnDragEnd when it is lifted. */
sealed class DragScope

/** The drag has ended; the marker goes back to Idle. */
object OnDragEnd : DragScope()

/** The same events under the name the first commit's OnDrag and ActionCoroutine give them. */
typealias DragState = DragScope
