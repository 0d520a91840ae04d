/*
 * An empty class, used only as the receiver of the generated Koin module.
 */
package com.quarinix.feature.documentstorage.api

class DocumentStorageModule
