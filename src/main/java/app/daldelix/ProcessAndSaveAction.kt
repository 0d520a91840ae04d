package app.daldelix

/**
 * Document.processAndSave as PageEditor gets it: runs a page edit under the shared document lock.
 */
typealias ProcessAndSaveAction = (() -> Unit) -> Unit
