package app.reducers

/**
 * How far the web view got with its page: PageEventListener reports each callback as one of these.
 */
enum class PageStatus {
    Loading,
    Done,
    Failed,
}
