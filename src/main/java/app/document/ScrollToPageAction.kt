package app.document

/**
 * Selects the page at index and scrolls the pager to it: the first commit's reducer (StateReducer
 * kinds 1 and 2) names it so, its put-signature flow `document.ScrollToIndex`.
 */
typealias ScrollToPageAction = document.ScrollToIndex
