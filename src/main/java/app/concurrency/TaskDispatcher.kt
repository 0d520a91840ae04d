package app.concurrency

/**
 * Runs background work for a component; [MainThreadExecutor] is the one in use.
 */
interface TaskDispatcher
