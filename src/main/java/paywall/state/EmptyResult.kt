package paywall.state

import kotlinx.parcelize.Parcelize

/**
 * A purchase flow was launched and its result has not come yet.
 */
@Parcelize
internal data object EmptyResult : ConfigOption()
