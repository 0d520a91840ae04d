package app.consent

/** The settings kept in the preferences DataStore, as DefinitionFactory kind 26 names them. */
typealias ApiClientProvider = settingsimpl.DataStoreSettingsRepository

/** The consent, push and notification-channel manager, as DefinitionFactory2 kind 7 names it. */
typealias NotificationController = ConsentManager
