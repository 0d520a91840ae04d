package action

/**
 * A deferred step that DocumentTask runs only when its flag is set.
 */
interface PendingAction {
    fun execute()
}
