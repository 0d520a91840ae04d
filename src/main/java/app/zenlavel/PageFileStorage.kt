package app.zenlavel

/**
 * The SDK's store of processed page files; the PDF composers are handed it when they are built.
 */
class PageFileStorage
