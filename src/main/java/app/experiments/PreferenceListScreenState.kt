/*
 * Holds the ordered header and value rows that the screen shows.
 */
package app.experiments

data class PreferenceListScreenState(
    val items: List<ListItem>,
)
