package app.mvi

/**
 * Anything dispatched to a [Store2]: its reducer folds it into the state and its [Epic]s see it
 * afterwards.
 */
interface Action {
    /** The action nothing reduces: bindStateBackup's default when a screen names none. */
    object Empty : Action
}
