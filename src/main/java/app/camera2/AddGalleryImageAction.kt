/*
 * Action carrying a list of untyped, possibly null entries in uris.
 */
package app.camera2

import app.mvi.Action

data class AddGalleryImageAction(val uris: List<Any?>) : Action
