package app.consent

/** The settings kept in the preferences DataStore, as DefinitionFactory kind 26 names them. */
typealias ApiClientProvider = settingsimpl.DataStoreSettingsRepository
