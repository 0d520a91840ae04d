/*
 * Applies text to a semantics receiver in a way chosen by mode and returns Unit. Mode 7 instead
 * compares a String receiver with text and returns the Boolean. Modes 0 and 6 do the same work, as
 * do modes 1 and 3, and as do mode 4 and any unlisted mode.
 */
package app.ui.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class TextPropertyLambda(val text: String, val mode: Int) : Function1<Any?, Any> {
  override fun invoke(receiver: Any?): Any = when (mode) {
    0 -> {
      (receiver as SemanticsPropertyReceiver).set(E1.q_2.E, text)
      Unit
    }
    1 -> {
      E1.s_2.e(receiver as SemanticsPropertyReceiver, text)
      Unit
    }
    2 -> {
      E1.q_2.e.a(receiver as SemanticsPropertyReceiver, text)
      Unit
    }
    3 -> {
      E1.s_2.e(receiver as SemanticsPropertyReceiver, text)
      Unit
    }
    4 -> {
      val semantics = receiver as SemanticsPropertyReceiver
      E1.s_2.e(semantics, text)
      E1.s_2.f(semantics, 5)
      Unit
    }
    5 -> {
      val semantics = receiver as SemanticsPropertyReceiver
      E1.q_2.e.a(semantics, text)
      E1.q_2.o.a(semantics, 0.0f)
      Unit
    }
    6 -> {
      (receiver as SemanticsPropertyReceiver).set(E1.q_2.E, text)
      Unit
    }
    // The receiver must be a String here; any other type throws ClassCastException.
    7 -> (receiver as String) == text
    else -> {
      val semantics = receiver as SemanticsPropertyReceiver
      E1.s_2.e(semantics, text)
      E1.s_2.f(semantics, 5)
      Unit
    }
  }
}
