package di

import app.zenlavel.Page

/** The page the cropping screen edits. */
class PageModule(val page: Page)
