/*
 * Immutable screen data: a nullable SharingState, the isCheckingSubs flag and an optional toast
 * error text.
 */
package app.cylador

import app.sharing.SharingState

data class QuabeTorScreenState(
    val sharingState: SharingState?,
    val isCheckingSubs: Boolean,
    val toastErrorMessage: String?
)
