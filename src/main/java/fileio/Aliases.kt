package fileio

/** The SDK's file IO store, as app.screens.ServiceDefinition 25 names what its component provides. */
typealias FileIOProcessor = image.export.BitmapFileStore
