package app.settings2

import app.mvi.Action

/** The user agreed to send documents to analytics (upload consent). */
object SendDocumentToAnalyticsAction : Action
