package app.bitmap

import app.mvi.Action

/**
 * The crop screen's page image: [load] reads it and finds the document's corners in it, [get]
 * hands those corners to the screen as an action.
 */
interface BitmapGateway {
    suspend fun load()

    suspend fun get(): Action
}
