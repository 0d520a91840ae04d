@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
// A minified ConstraintLayout-compose name: the dimension description built from a dp value or a
// symbol ("wrap", "spread").
package Y1

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.Dimension

fun DimensionDescription(value: Dp?, symbol: String?): Dimension =
    if (value != null) Dimension.value(value) else androidx.constraintlayout.compose.DimensionDescription(symbol!!)
