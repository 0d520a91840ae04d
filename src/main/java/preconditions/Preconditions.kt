package preconditions

import app.tracing.Tracer

/**
 * What every document storage step requires before it touches the database or the files: it
 * runs off the main thread.
 */
fun checkPreconditions() {
    Tracer.trace()
    Tracer.ensureNotMainThread()
}
