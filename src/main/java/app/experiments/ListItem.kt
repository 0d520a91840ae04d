package app.experiments

/**
 * A row of the preference list: a section header or a preference with its value and source.
 */
sealed class ListItem
