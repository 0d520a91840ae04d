// Minified kotlinx-serialization module names in the first commit's compiled code (app.di4.ConfigBlock 24).
package Yh

import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

object e_2 {
    val a: SerializersModule = EmptySerializersModule()
}
