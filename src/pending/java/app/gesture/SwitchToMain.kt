/*
 * Returns whatever h1_2.e yields for focusResult with h_2.Main, typed as Any?.
 */
package app.gesture

import l0.h1_2
import r1.B_2
import r1.h_2

suspend fun switchToMain(focusResult: B_2): Any? = h1_2.e(focusResult, h_2.Main)
