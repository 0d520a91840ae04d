package app.zenlavel

/**
 * The type of the SDK's page file store that the PDF composers are handed.
 * No compiling code calls a member of it yet, so none is declared.
 */
class PageFileStorage
