package app.viewer

import preference.PreferenceKey

/** A preference key's tag, under the name ValueSelector kind 4 reads it. */
val PreferenceKey.id: String get() = tag
