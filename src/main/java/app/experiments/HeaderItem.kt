/*
 * Row type that titles a section of the preference list.
 */
package app.experiments

data class HeaderItem(
    val title: String,
) : ListItem()
