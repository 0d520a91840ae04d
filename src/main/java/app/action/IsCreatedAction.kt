package app.action

import app.mvi.Action

/** The screen was created again (e.g. after a restore) and reloads the page's text. */
data object IsCreatedAction : Action
