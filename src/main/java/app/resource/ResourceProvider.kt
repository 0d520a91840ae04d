package app.resource

/**
 * The app's resource provider, as its Koin definitions hand it on: the settings screen's date
 * format holder (FeatureDefinitionFactory 22) resolves it from its scope, and the first commit's
 * definition (app.screens.ServiceDefinition 14) builds it with no arguments. No file
 * calls a member of it.
 */
class ResourceProvider
