/*
 * An action that carries a text string as its only payload.
 */
package app.pagestate

import app.mvi.Action

class TextAction(
  val text: String,
) : Action
