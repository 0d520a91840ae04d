package app.screens

import app.di.storage.StorageComponent
import app.di5.Provider

// The SDK component's providers under the names ServiceDefinition's compiled code reads them by.

/** The page image provider (ServiceDefinition 19). */
val StorageComponent.pageImageProvider: Provider get() = directoryFileStorageProvider

/** The legacy page files (ServiceDefinition 20). */
val StorageComponent.pageFileStorage: Provider get() = pageFileStorageProvider

/** The file IO store (ServiceDefinition 25). */
val StorageComponent.fileIOProcessor: Provider get() = fileIOProcessorProvider

/** The Application (ServiceDefinition 25). */
val StorageComponent.application: Provider get() = applicationProvider
