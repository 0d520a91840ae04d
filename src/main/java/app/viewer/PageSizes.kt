package app.viewer

import app.mvi.Action

/**
 * Read-only page ratios keyed by page id (the reducer merges them into pageRatios); compared by
 * reference.
 */
class PageSizes(val sizes: Map<String, Float>) :
    Action
