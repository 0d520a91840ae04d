package app.mvi

/**
 * Anything dispatched to a [Store2]: its reducer folds it into the state and its [Epic]s see it
 * afterwards.
 */
interface Action
