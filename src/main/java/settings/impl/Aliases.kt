package settings.impl

/** The app's version info for settings, as DefinitionFactory kind 14 names it. */
typealias CameraViewModel = AppInfoAdapter
