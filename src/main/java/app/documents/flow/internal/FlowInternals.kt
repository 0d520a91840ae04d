package app.documents.flow.internal

import kotlinx.coroutines.CancellationException

/**
 * A marker object that prints as its name.
 */
class Symbol(val symbol: String) {
    override fun toString(): String = "<$symbol>"
}

/**
 * Stands for "nothing seen yet" where null is a valid value or key.
 */
@JvmField
val NULL: Any = Symbol("NULL")

/**
 * Thrown by a collector to end collection once it needs no more values; [owner] is the collector
 * that threw, so the code that started the collection can tell its own abort from others.
 */
class StopCollectionException(@JvmField val owner: Any) :
    CancellationException("Flow was aborted, no more elements needed") {

    // Thrown on every early stop, so no stack trace is filled in.
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }
}
