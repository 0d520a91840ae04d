package app.pages

import app.cleaning.PageCleaner

/**
 * DeletePagesFlow reaches the draft storage and logger through this cleaner.
 */
internal class PageCleanerHolder(
    val cleaner: PageCleaner,
)
