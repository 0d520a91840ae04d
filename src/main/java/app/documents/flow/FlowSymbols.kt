package app.documents.flow

import app.documents.flow.internal.Symbol

/**
 * Stands for "no initial value" in a shared flow; unlike null it never equals a real value.
 */
@JvmField
val NO_VALUE: Any = Symbol("NO_VALUE")
